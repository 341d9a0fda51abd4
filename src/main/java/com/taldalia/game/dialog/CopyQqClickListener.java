/*
 * Copies the customer service QQ number to the clipboard, shows a confirmation toast and then
 * closes the ContactServiceDialog it was created for.
 */
package com.taldalia.game.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.ToastUtil;

public final class CopyQqClickListener implements View.OnClickListener {

    public final ContactServiceDialog dialog;

    /**
     * Instantiates a new Copy qq click listener.
     *
     * @param dialog the dialog
     */
    public CopyQqClickListener(ContactServiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ClipboardManager cm = (ClipboardManager) dialog.context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The number the dialog shows is copied. With none shown, the server error toast is
        // repeated and nothing is copied.
        if (TextUtils.isEmpty(dialog.qqNumber)) {
            ToastUtil.showInfo(dialog.context, dialog.context.getString(ResourceUtil.getStringId(dialog.context, "lelangf_server_exception_over")));
            dialog.dismiss();
            return;
        }
        ClipData mClipData = ClipData.newPlainText("Label", dialog.qqNumber);
        cm.setPrimaryClip(mClipData);
        ToastUtil.showInfo(dialog.context, "已复制企业客服QQ~");
        dialog.dismiss();
    }

}
