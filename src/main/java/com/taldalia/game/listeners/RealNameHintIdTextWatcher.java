/*
 * After each edit to RealNameHint's ID-number field, shows that field's clear icon while it is
 * focused and non-empty. In that case it also hides the name field's icon and takes focus off the
 * name field. The confirm button is turned on only when both fields hold text.
 */
package com.taldalia.game.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.taldalia.game.ui.activity.RealNameHint;
import com.taldalia.game.utils.ViewUtils;

public final class RealNameHintIdTextWatcher implements TextWatcher {

    public final RealNameHint hint;

    public RealNameHintIdTextWatcher(RealNameHint hint) {
        this.hint = hint;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String idNumber = editable.toString();
        if (hint.idNumberInput.hasFocus() && idNumber.length() > 0) {
            hint.idNumberClearIcon.setVisibility(View.VISIBLE);
            hint.nameClearIcon.setVisibility(View.GONE);
            hint.nameInput.clearFocus();
        } else {
            hint.idNumberClearIcon.setVisibility(View.GONE);
        }

        // The name length comes from TextLengthHelper. For example, ID "1" with an empty name
        // leaves the button off.
        if (idNumber.length() > 0 && TextLengthHelper.getTextLength(hint.nameInput) > 0) {
            ViewUtils.getInstance().blueTextView(hint.confirmButton, true);
        } else {
            ViewUtils.getInstance().blueTextView(hint.confirmButton, false);
        }
    }
}
