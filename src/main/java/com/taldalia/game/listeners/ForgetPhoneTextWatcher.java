/*
 * Strips spaces from the text this watcher sees and writes the result into ForgetActivity's
 * new-password field. Once that field has focus and holds text, it also takes focus off the phone
 * field.
 */
package com.taldalia.game.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.taldalia.game.ui.activity.ForgetActivity;

public final class ForgetPhoneTextWatcher implements TextWatcher {

    public final ForgetActivity activity;

    public ForgetPhoneTextWatcher(ForgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Splitting on a space and joining the pieces drops every space; for example, "ab c"
        // becomes "abc". The cursor is then placed at the position where the edit began.
        if (s.toString().contains(" ")) {
            String[] str = s.toString().split(" ");
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < str.length; i++) {
                sb.append(str[i]);

            }
            activity.newPasswordEdit.setText(sb.toString());
            activity.newPasswordEdit.setSelection(start);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String password = editable.toString();
        if (activity.newPasswordEdit.hasFocus() && password.length() > 0) {
            activity.phoneEdit.clearFocus();
        }
    }
}
