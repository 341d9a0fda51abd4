/*
 * Only logs soft-keyboard changes reported by KeyboardLayout, writing the height and active flag
 * at error level; it changes nothing in the layout.
 */
package com.taldalia.game.listeners;

import android.util.Log;

import com.taldalia.game.customview.KeyboardLayout;

public final class KeyboardStateListener implements KeyboardLayout.OnKeyboardStateChangedListener {

    @Override
    public void onKeyboardStateChanged(int keyboardHeight, boolean isActive) {
        Log.e("onKeyboardStateChanged", "isActive:" + isActive + " keyboardHeight:" + keyboardHeight);
    }
}
