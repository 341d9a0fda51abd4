/*
 * Watches the name field on the RealNameHint screen and acts only in afterTextChanged. It switches
 * the clear icons and focus between the name and ID-number fields. Through ViewUtils, it enables
 * the confirm button only when both fields hold text.
 */
package com.taldalia.game.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.taldalia.game.ui.activity.RealNameHint;
import com.taldalia.game.utils.ViewUtils;

public final class RealNameTextWatcher implements TextWatcher {
    public final RealNameHint hint;

    public RealNameTextWatcher(RealNameHint hint) {
        this.hint = hint;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String inputName = s.toString();
        // The name clear icon shows only while the name field is focused and non-empty. The
        // ID-number icon and focus are dropped only in that case; otherwise just the name icon is
        // hidden.
        if (this.hint.nameInput.hasFocus() && inputName.length() > 0) {
            this.hint.nameClearIcon.setVisibility(View.VISIBLE);
            this.hint.idNumberClearIcon.setVisibility(View.GONE);
            this.hint.idNumberInput.clearFocus();
        } else {
            this.hint.nameClearIcon.setVisibility(View.GONE);
        }
        // Confirm button is enabled only when both fields have content
        if (inputName.length() > 0 && TextLengthHelper.getTextLength(this.hint.idNumberInput) > 0) {
            ViewUtils.getInstance().blueTextView(this.hint.confirmButton, true);
        } else {
            ViewUtils.getInstance().blueTextView(this.hint.confirmButton, false);
        }
    }
}
