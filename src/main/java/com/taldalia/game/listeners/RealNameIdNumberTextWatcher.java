/*
 * Watches the ID-number field of a RealNameActivity and shows that field's clear button only while
 * the field has focus and holds text. When the button shows, the name field's clear button is
 * hidden and the name field loses focus, so only one clear button is visible at a time.
 */
package com.taldalia.game.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.taldalia.game.ui.activity.RealNameActivity;

public final class RealNameIdNumberTextWatcher implements TextWatcher {

    public final RealNameActivity activity;

    public RealNameIdNumberTextWatcher(RealNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        String edit = s.toString();
        // Any other case hides the ID clear button, including an emptied field or text changed
        // while the field is unfocused.
        if (activity.idNumberEdit.hasFocus() && edit.length() > 0) {
            activity.idNumberDeleteButton.setVisibility(View.VISIBLE);
            activity.nameDeleteButton.setVisibility(View.GONE);
            activity.nameEdit.clearFocus();
        } else {
            activity.idNumberDeleteButton.setVisibility(View.GONE);
        }
    }

}
