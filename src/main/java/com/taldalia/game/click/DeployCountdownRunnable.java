/*
 * Posted to the UI thread on each poll tick to write the elapsed deploy seconds into
 * DialogActivity's shared static hint view. For example, 7 makes the text end in "7s".
 */
package com.taldalia.game.click;

import com.taldalia.game.ui.activity.ecology.DialogActivity;

public final class DeployCountdownRunnable implements Runnable {

    public final int seconds;

    public DeployCountdownRunnable(int seconds) {
        this.seconds = seconds;
    }

    @Override
    public final void run() {
        DialogActivity.serverHintView.setText("部署服务器中…" + seconds + "s");
    }
}
