/*
 * Keyboard-state listener that only writes the keyboard height and the shown/hidden flag to the
 * error log on each change.
 */
package com.taldalia.game.listeners;

import android.util.Log;

import com.taldalia.game.customview.KeyboardLayout;

public final class ModifyPasswordKeyboardStateLogger implements KeyboardLayout.OnKeyboardStateChangedListener {
    @Override
    public final void onKeyboardStateChanged(int keyboardHeight, boolean isActive) {
        Log.e("onKeyboardStateChanged", "isActive:" + isActive + " keyboardHeight:" + keyboardHeight);
    }
}
