/*
 * Watches text changes for the real-name screen and acts only after the text changes. It shows the
 * name clear button while the name field is focused and non-empty. In that state it also hides the
 * ID-number clear button and drops the ID-number field's focus.
 */
package com.taldalia.game.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.taldalia.game.ui.activity.RealNameActivity;

public final class RealNameIdTextWatcher implements TextWatcher {

    public final RealNameActivity realNameActivity;

    public RealNameIdTextWatcher(RealNameActivity realNameActivity) {
        this.realNameActivity = realNameActivity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String str = s.toString();
        // Both conditions are needed. Clearing the text, or a change while the name field lacks
        // focus, hides the name clear button.
        if (realNameActivity.nameEdit.hasFocus() && str.length() > 0) {
            realNameActivity.nameDeleteButton.setVisibility(View.VISIBLE);
            realNameActivity.idNumberDeleteButton.setVisibility(View.GONE);
            realNameActivity.idNumberEdit.clearFocus();
        } else {
            realNameActivity.nameDeleteButton.setVisibility(View.GONE);
        }
    }
}
