/*
 * Turns the text of a server reply into the bean of the endpoint it came from. The key is the
 * endpoint's URL, compared with the UrlConfig fields as they stand at the call (initUrls fills
 * them in only after this class may have been loaded), or UrlConfig.allbackInfoTag for the plain
 * Allbackinfo. An empty or unreadable reply gives a bean of the same type with code 10001 and the
 * lelangf_server_exception message, so every caller can cast the result and read its code.
 */
package com.taldalia.game.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.ActiveCodeLoginStatusBean;
import com.taldalia.game.bean.ActiveCodeStatusBean;
import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.bean.Announcement;
import com.taldalia.game.bean.Antiaddiction;
import com.taldalia.game.bean.AppLogBean;
import com.taldalia.game.bean.AppUpdateBean;
import com.taldalia.game.bean.AuthenticationInfo;
import com.taldalia.game.bean.Bindphone;
import com.taldalia.game.bean.CheckStatusBean;
import com.taldalia.game.bean.CouponBean;
import com.taldalia.game.bean.DeviceIdBean;
import com.taldalia.game.bean.LeLanInitInfo;
import com.taldalia.game.bean.LeLanInitInfoBuilder;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.bean.NumberVerifyInfo;
import com.taldalia.game.bean.QrCodeInfo;
import com.taldalia.game.bean.RealName;
import com.taldalia.game.bean.RefreshToken;
import com.taldalia.game.bean.RegisterInfo;
import com.taldalia.game.bean.ReportAnalysisBean;
import com.taldalia.game.bean.ReportBean;
import com.taldalia.game.bean.ResetPwdInfo;
import com.taldalia.game.bean.RhSettingConfigBean;
import com.taldalia.game.bean.SDKConfigInfo;
import com.taldalia.game.bean.SDKTimeBean;
import com.taldalia.game.bean.SphereMsgStatusBean;
import com.taldalia.game.bean.StartZoneBean;
import com.taldalia.game.bean.TimeBean;
import com.taldalia.game.bean.UpdateBean;
import com.taldalia.game.bean.UserBean;
import com.taldalia.game.bean.WebPayInit;
import com.taldalia.game.bean.ZfbAuthInfoBean;
import com.taldalia.game.bean.ZfbBindingBean;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.log.LeLanLog;

public final class JsonUtils {

    private static final int CODE_INVALID_REPLY = 10001;

    private JsonUtils() {
    }

    public static Object fromJson(String key, String json) {
        Class<?> type = beanType(key);
        Object bean = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                bean = type == LeLanInitInfo.class
                        ? initInfo(json) : new Gson().fromJson(json, type);
            } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
                LeLanLog.e("JsonUtils unreadable reply for " + key + ": " + e.getMessage());
            }
        }
        return bean != null ? bean : invalidReply(type);
    }

    /**
     * The init reply keeps its switches under data; they are read into the bean under their own
     * names, and the outer code and message are added.
     */
    private static LeLanInitInfo initInfo(String json) {
        JsonObject reply = JsonParser.parseString(json).getAsJsonObject();
        JsonElement data = reply.get("data");
        LeLanInitInfo info = data != null && data.isJsonObject()
                ? new Gson().fromJson(data, LeLanInitInfo.class) : new LeLanInitInfo();
        JsonElement code = reply.get("code");
        JsonElement message = reply.get("message");
        info.setCode(code != null && code.isJsonPrimitive() ? code.getAsInt() : 0);
        info.setMessage(message != null && message.isJsonPrimitive()
                ? message.getAsString() : null);
        return info;
    }

    private static Object invalidReply(Class<?> type) {
        String message = serverExceptionMessage();
        if (type == LeLanInitInfo.class) {
            return new LeLanInitInfoBuilder().setCode(CODE_INVALID_REPLY).setResult(false)
                    .setMessage(message).createLeLanInitInfo();
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("code", CODE_INVALID_REPLY);
        reply.addProperty("message", message);
        return new Gson().fromJson(reply, type);
    }

    private static String serverExceptionMessage() {
        Context context = LeLanSDK.getInstance().getContext();
        if (context == null) {
            return "server exception";
        }
        return context.getString(ResourceUtil.getStringId(context, "lelangf_server_exception"));
    }

    private static Class<?> beanType(String key) {
        if (key == null || UrlConfig.allbackInfoTag.equals(key)) {
            return Allbackinfo.class;
        }
        if (key.equals(UrlConfig.initUrl)) {
            return LeLanInitInfo.class;
        }
        if (isOneOf(key, UrlConfig.loginUrl, UrlConfig.phoneRegLoginUrl, UrlConfig.phoneRegUrl,
                UrlConfig.loginByTokenUrl, UrlConfig.oneKeyLoginUrl, UrlConfig.qqLoginUrl,
                UrlConfig.wechatLoginUrl, UrlConfig.taptapLoginUrl)) {
            return LoginData.class;
        }
        if (key.equals(UrlConfig.createAccountUrl)) {
            return RegisterInfo.class;
        }
        if (isOneOf(key, UrlConfig.resetPwdUrl, UrlConfig.changePwdByNameUrl)) {
            return ResetPwdInfo.class;
        }
        if (isOneOf(key, UrlConfig.phoneBindUrl, UrlConfig.oneKeyBindPhoneUrl)) {
            return Bindphone.class;
        }
        if (key.equals(UrlConfig.realNameUrl)) {
            return AuthenticationInfo.class;
        }
        if (key.equals(UrlConfig.cardInfoUrl)) {
            return RealName.class;
        }
        if (key.equals(UrlConfig.refreshTokenUrl)) {
            return RefreshToken.class;
        }
        if (key.equals(UrlConfig.getAgeUrl)) {
            return Antiaddiction.class;
        }
        if (key.equals(UrlConfig.getDurationUrl)) {
            return SDKTimeBean.class;
        }
        if (key.equals(UrlConfig.captchaImgUrl)) {
            return NumberVerifyInfo.class;
        }
        if (key.equals(UrlConfig.sdkCfgUrl)) {
            return SDKConfigInfo.class;
        }
        if (key.equals(UrlConfig.alipayOauthUrl)) {
            return ZfbAuthInfoBean.class;
        }
        if (key.equals(UrlConfig.alipayBindUrl)) {
            return ZfbBindingBean.class;
        }
        if (key.equals(UrlConfig.activationTestCheckUrl)) {
            return ActiveCodeStatusBean.class;
        }
        if (key.equals(UrlConfig.activationAccountCheckUrl)) {
            return ActiveCodeLoginStatusBean.class;
        }
        if (key.equals(UrlConfig.deviceIdUrl)) {
            return DeviceIdBean.class;
        }
        if (key.equals(UrlConfig.payInitUrl)) {
            return WebPayInit.class;
        }
        if (key.equals(UrlConfig.messageStatusUrl)) {
            return SphereMsgStatusBean.class;
        }
        if (key.equals(UrlConfig.popUpUrl)) {
            return Announcement.class;
        }
        if (key.equals(UrlConfig.versionUpdateUrl)) {
            return UpdateBean.class;
        }
        if (key.equals(UrlConfig.sdkUpdateUrl)) {
            return AppUpdateBean.class;
        }
        if (key.equals(UrlConfig.sdkUpdateReportUrl)) {
            return AppLogBean.class;
        }
        if (key.equals(UrlConfig.couponPopUpUrl)) {
            return CouponBean.class;
        }
        if (key.equals(UrlConfig.startZoneUrl)) {
            return StartZoneBean.class;
        }
        if (key.equals(UrlConfig.statusSelectUrl)) {
            return CheckStatusBean.class;
        }
        if (key.equals(UrlConfig.rolePageUrl)) {
            return UserBean.class;
        }
        if (key.equals(UrlConfig.externalPageUrl)) {
            return TimeBean.class;
        }
        if (key.equals(UrlConfig.reportConfigUrl)) {
            return ReportBean.class;
        }
        if (key.equals(UrlConfig.reportAnalyzeUrl)) {
            return ReportAnalysisBean.class;
        }
        if (key.equals(UrlConfig.qrcodeInfoUrl)) {
            return QrCodeInfo.class;
        }
        if (key.equals(UrlConfig.distributeConfigUrl)) {
            return RhSettingConfigBean.class;
        }
        // payQueryUrl, checkAdultUrl, qrCodeLoginUrl, setDurationUrl, agreementLogUrl and any
        // other endpoint answer with a plain code and message.
        return Allbackinfo.class;
    }

    private static boolean isOneOf(String key, String... urls) {
        for (String url : urls) {
            if (key.equals(url)) {
                return true;
            }
        }
        return false;
    }
}
