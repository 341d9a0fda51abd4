/*
 * Opens the configured default help link in a viewer app. When there is no link, or anything in
 * that path throws, it tries to open a QQ chat with the configured service number and falls back
 * to the contact service dialog if that fails.
 */
package com.taldalia.game.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.dialog.ContactServiceDialog;
import com.taldalia.game.ui.activity.AgreementRemindActivity;

public final class HelpLinkClick implements View.OnClickListener {
    public final AgreementRemindActivity activity;

    public HelpLinkClick(AgreementRemindActivity activity) {
        this.activity = activity;
    }

    /**
     * 有帮助链接时打开链接，否则尝试拉起QQ客服会话，失败时显示联系客服弹窗
     */
    @Override
    public void onClick(View v) {
        // Any exception here, such as no app to handle the link, drops into the same
        // QQ-then-dialog fallback as the empty-link case.
        try {
            if (!TextUtils.isEmpty(LeLanSDK
                    .getInstance().getLeLanInitInfo().getLelanDefaultHelpLink())) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(LeLanSDK
                        .getInstance().getLeLanInitInfo().getLelanDefaultHelpLink()));
                activity.self.startActivity(intent);
            } else {
                if (!openQQChat(activity, LeLanSDK.getInstance().getLeLanInitInfo().getLeLanKfQQNumber())) {
                    ContactServiceDialog dialog = new ContactServiceDialog(activity.self);
                    dialog.show();
                }
            }
        } catch (Exception e) {
            if (!openQQChat(activity, LeLanSDK.getInstance().getLeLanInitInfo().getLeLanKfQQNumber())) {
                ContactServiceDialog dialog = new ContactServiceDialog(activity.self);
                dialog.show();
            }
        }
    }

    /**
     * 拉起QQ会话，成功返回true
     */
    private static boolean openQQChat(Context context, String qqNumber) {
        try {
            // The number is appended as it is, with no check for an empty or null value.
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNumber;
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
