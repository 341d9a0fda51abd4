package com.taldalia.game.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;

/** What the account lists show: the icon of an account's kind, when it last logged in, underlined links. */
public final class ShowUtils {

    private static final ShowUtils instance = new ShowUtils();

    private ShowUtils() {
    }

    public static ShowUtils getInstance() {
        return instance;
    }

    /** The icon of the account's user_type: 2 WeChat, 3 QQ, 5 phone, any other an account name. */
    public int showImgId(Context context, String userType) {
        String name;
        if ("2".equals(userType)) {
            name = "lelangf_user_type_wechat";
        } else if ("3".equals(userType)) {
            name = "lelangf_user_type_qq";
        } else if ("5".equals(userType)) {
            name = "lelangf_user_type_phone";
        } else {
            name = "lelangf_user_type_account";
        }
        return ResourceUtil.getDrawableId(context, name);
    }

    /** How long ago the login was, from its ts in seconds; "" when unknown. */
    public String showLastTimeDes(String loginTime) {
        long seconds;
        try {
            seconds = System.currentTimeMillis() / 1000 - Long.parseLong(loginTime);
        } catch (Exception e) {
            return "";
        }
        if (seconds < 60) {
            return "刚刚登录";
        } else if (seconds < 3600) {
            return seconds / 60 + "分钟前登录";
        } else if (seconds < 86400) {
            return seconds / 3600 + "小时前登录";
        }
        return seconds / 86400 + "天前登录";
    }

    public SpannableString underLineText(String text) {
        SpannableString spannable = new SpannableString(TextUtils.isEmpty(text) ? "" : text);
        spannable.setSpan(new UnderlineSpan(), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
