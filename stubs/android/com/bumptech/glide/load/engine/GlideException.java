/*
 * Stand-in for com.bumptech.glide.load.engine.GlideException (Glide is served only as an AAR that
 * needs androidx): why an image load failed, handed to RequestListener.onLoadFailed.
 */
package com.bumptech.glide.load.engine;

public final class GlideException extends Exception {
    public GlideException(String message) {
        super(message);
    }

    public GlideException(String message, Throwable cause) {
        super(message, cause);
    }
}
