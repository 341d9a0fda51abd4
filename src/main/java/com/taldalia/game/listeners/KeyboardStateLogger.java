/*
 * Logs every keyboard state change from `KeyboardLayout`, with the keyboard height and whether it
 * is active, at error level.
 */
package com.taldalia.game.listeners;

import android.util.Log;

import com.taldalia.game.customview.KeyboardLayout;

public final class KeyboardStateLogger implements KeyboardLayout.OnKeyboardStateChangedListener {
    @Override
    public final void onKeyboardStateChanged(int keyboardHeight, boolean isActive) {
        Log.e("onKeyboardStateChanged", "isActive:" + isActive + " keyboardHeight:" + keyboardHeight);
    }
}
