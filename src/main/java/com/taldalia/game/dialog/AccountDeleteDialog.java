/*
 * Asks whether to delete a saved account: the confirm button (DeleteAccountClickListener) closes
 * the dialog and tells the callback, the close button (CloseClickListener) only closes it.
 */
package com.taldalia.game.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.taldalia.game.utils.ResourceUtil;

public final class AccountDeleteDialog extends Dialog {

    public final DeleteCallback callback;

    public AccountDeleteDialog(Activity activity, DeleteCallback callback) {
        super(activity);
        this.callback = callback;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, "lelangf_dialog_account_delete"), null);
        setContentView(view);
        view.findViewById(ResourceUtil.getId(activity, "delete_account_confirm")).setOnClickListener(new DeleteAccountClickListener(this));
        view.findViewById(ResourceUtil.getId(activity, "delete_account_close")).setOnClickListener(new CloseClickListener(this));
    }

    public interface DeleteCallback {
        void deleteaccountsuccess();
    }
}
