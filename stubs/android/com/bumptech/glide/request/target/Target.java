/*
 * Stand-in for com.bumptech.glide.request.target.Target (Glide is served only as an AAR that needs
 * androidx): what a loaded image is delivered to (here, the ImageView given to into()).
 */
package com.bumptech.glide.request.target;

public interface Target<R> {
    /** Shows the loaded resource. */
    void onResourceReady(R resource);
}
