/*
 * Receives the outcome of an image-tool flow: code 0 with a path or URI, or code 1 with a message.
 */
package com.taldalia.tool.listener;

public interface ResultListener {
    void onResult(int code, String result);
}
