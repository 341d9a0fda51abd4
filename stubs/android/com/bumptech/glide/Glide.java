/*
 * Stand-in for com.bumptech.glide.Glide (Glide is served only as an AAR that needs androidx):
 * with(context) starts an image request whose load(model).into(imageView) really fetches the
 * image (http/https URL over HttpURLConnection, data: URL, content:// or file:// URI, or a file
 * path) on a background thread, decodes it and sets it on the ImageView on the main thread. No
 * caching, resizing or transformations.
 */
package com.bumptech.glide;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Glide {
    /** Runs the fetches and decodes off the main thread. */
    static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "glide-load");
        thread.setDaemon(true);
        return thread;
    });

    private Glide() {
    }

    /** Requests tied to context: results for a destroyed Activity are dropped. */
    public static RequestManager with(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("You cannot start a load on a null Context");
        }
        return new RequestManager(context);
    }
}
