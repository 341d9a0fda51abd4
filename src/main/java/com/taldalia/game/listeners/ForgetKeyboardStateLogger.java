/*
 * Receives keyboard show/hide changes from KeyboardLayout and only logs the visibility flag and
 * height at error level; no UI changes.
 */
package com.taldalia.game.listeners;

import android.util.Log;

import com.taldalia.game.customview.KeyboardLayout;

public final class ForgetKeyboardStateLogger implements KeyboardLayout.OnKeyboardStateChangedListener {
    @Override
    public void onKeyboardStateChanged(int height, boolean isShow) {

        Log.e("onKeyboardStateChanged", "isActive:"+isShow + " keyboardHeight:"+height);
    }
}
