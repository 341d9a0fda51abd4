/*
 * Stand-in for com.bumptech.glide.load.DataSource (Glide is served only as an AAR that needs
 * androidx): where a loaded image came from, handed to RequestListener.onResourceReady.
 */
package com.bumptech.glide.load;

public enum DataSource {
    /** A file, content URI or data: URL on the device. */
    LOCAL,
    /** Fetched over the network. */
    REMOTE
}
