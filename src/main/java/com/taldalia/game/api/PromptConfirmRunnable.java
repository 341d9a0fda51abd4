/*
 * Completes a pending JavaScript prompt with a fixed reply string, so the page's prompt() call
 * returns that text.
 */
package com.taldalia.game.api;

import android.webkit.JsPromptResult;

public final class PromptConfirmRunnable implements Runnable {
    public final JsPromptResult result;

    public PromptConfirmRunnable(JsPromptResult result) {
        this.result = result;
    }

    @Override
    public void run() {
        result.confirm("我来自onJsPrompt");
    }
}
