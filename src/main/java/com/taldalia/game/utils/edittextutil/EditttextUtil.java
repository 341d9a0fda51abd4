package com.taldalia.game.utils.edittextutil;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.taldalia.game.listener.TouchListener;

/** Input fields of the SDK's screens. */
public final class EditttextUtil {

    private EditttextUtil() {
    }

    /**
     * A touch on the screen outside its fields and buttons (one that no view takes) hides the
     * soft keyboard and tells the listener, which drops the fields' focus and clear icons.
     */
    public static void setTouchListener(final Activity activity, final TouchListener listener) {
        activity.getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    listener.gettouchlistenersuccess(true);
                }
                return false;
            }
        });
    }
}
