/*
 * Stand-in for com.bumptech.glide.request.RequestListener (Glide is served only as an AAR that
 * needs androidx): told on the main thread how a load ended. Returning true means the listener
 * handled it and the target is left untouched.
 */
package com.bumptech.glide.request;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

public interface RequestListener<R> {
    boolean onLoadFailed(GlideException e, Object model, Target<R> target, boolean isFirstResource);

    boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource, boolean isFirstResource);
}
