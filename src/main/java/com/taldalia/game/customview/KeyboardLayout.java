package com.taldalia.game.customview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** A layout that tells its listener when the soft keyboard shows or hides, and how tall it is. */
public class KeyboardLayout extends RelativeLayout {

    private OnKeyboardStateChangedListener listener;
    private boolean keyboardActive;

    public KeyboardLayout(Context context) {
        this(context, null);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getViewTreeObserver().addOnGlobalLayoutListener(this::checkKeyboard);
    }

    public void setKeyboardListener(OnKeyboardStateChangedListener listener) {
        this.listener = listener;
    }

    // The keyboard covers the bottom of the window: more than a quarter of the screen hidden
    // means it is up (a navigation bar alone hides less).
    private void checkKeyboard() {
        Rect visible = new Rect();
        getWindowVisibleDisplayFrame(visible);
        int screenHeight = getRootView().getHeight();
        int hidden = screenHeight - visible.bottom;
        boolean active = hidden > screenHeight / 4;
        if (active != keyboardActive) {
            keyboardActive = active;
            if (listener != null) {
                listener.onKeyboardStateChanged(active ? hidden : 0, active);
            }
        }
    }

    public interface OnKeyboardStateChangedListener {
        void onKeyboardStateChanged(int keyboardHeight, boolean isActive);
    }
}
