package com.taldalia.game;

import android.app.Application;

import com.taldalia.game.utils.AppFrontBackHelper;
import com.taldalia.game.utils.UploadEventUtils;

/**
 * Forwards app foreground/background transitions to the event upload, reporting
 * the two app-level status events ({@code appIsFront} / {@code appIsBackground}).
 */
public final class AppStatusReporter implements AppFrontBackHelper.OnAppStatusListener {

    public final Application application;

    public AppStatusReporter(Application application) {
        this.application = application;
    }

    @Override
    public final void onFront() {
        UploadEventUtils.getInstance().uploadEvent(
                application.getApplicationContext(), "appIsFront");
    }

    @Override
    public final void onBack() {
        UploadEventUtils.getInstance().uploadEvent(
                application.getApplicationContext(), "appIsBackground");
    }

}
