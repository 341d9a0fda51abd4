/*
 * Runs a request off the main thread: start() runs the IDoInBackground on a new thread, then posts
 * its result to the IPostExecute on the main thread through a Handler on the main Looper.
 */
package com.taldalia.game.utils.asynctask;

import android.os.Handler;
import android.os.Looper;

public final class LeLanAsyncTask implements IPublishProgress {

    private final IDoInBackground doInBackground;
    private final IPostExecute postExecute;

    private LeLanAsyncTask(Builder builder) {
        this.doInBackground = builder.doInBackground;
        this.postExecute = builder.postExecute;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    private void execute(final Object[] params) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Object result = doInBackground.doInBackground(LeLanAsyncTask.this, params);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        postExecute.onPostExecute(result);
                    }
                });
            }
        }, "LeLanAsyncTask").start();
    }

    public static final class Builder {
        private IDoInBackground doInBackground;
        private IPostExecute postExecute;

        public Builder setDoInBackground(IDoInBackground doInBackground) {
            this.doInBackground = doInBackground;
            return this;
        }

        public Builder setPostExecute(IPostExecute postExecute) {
            this.postExecute = postExecute;
            return this;
        }

        public void start(Void... params) {
            new LeLanAsyncTask(this).execute(params);
        }
    }
}
