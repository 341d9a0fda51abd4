/*
 * Wraps backend endpoints in static calls that send a parameter map and turn the reply string into
 * a typed result bean. Requests go out either through PostHelper.postWithParams with the ApiClient
 * singleton, or straight through LeLanHttpUtils.LeLanHttpPost or LeLanHttpGet. A few methods
 * (init, buildPayUrl, obtainAnnouncement, checkUpdate) first add their own fields and signature.
 * If a reply is judged empty or invalid, a bean is built locally with code 10001 and the localized
 * lelangf_server_exception message; otherwise JsonUtils.fromJson parses it and the result is cast.
 * init is the only method here that writes shared state: it stores the server's rand string into
 * the static LeLanHttpUtils.randStr.
 */
package com.taldalia.game.api;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.helper.ResponseChecker;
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
import com.taldalia.game.bean.CommonParameter;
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
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.net.LeLanHttpUtils;
import com.taldalia.game.utils.CarrierManagerUtil;
import com.taldalia.game.utils.CheckEmulatorUtils;
import com.taldalia.game.utils.MobileInfoUtil;
import com.taldalia.game.utils.NativeUtils;
import com.taldalia.game.utils.NetAssistUtil;
import com.taldalia.game.utils.RSAAndroid;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.SensorUtils;
import com.taldalia.game.utils.ServerIdUtils;
import com.taldalia.game.utils.SharedPreferencesUtils;
import com.taldalia.game.utils.StringUtils;
import com.taldalia.game.utils.SystemUtil;
import com.taldalia.game.utils.TimeUtils;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.encryption.URLSortAndEncode;
import com.taldalia.game.utils.log.LeLanLog;
import com.sy.base.tracking.TrackingSDK;
import com.sy.log.SyLogManager;
import com.sywl.tools.ApplicationInformationUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds no per-instance state: every member is static, and the only field is the CommonParameter
 * reference taken once when the class is first loaded.
 */
public final class WebServerApi {

    /**
     * Read from the LeLanSDK singleton when the class is initialised, so WebServerApi must first
     * be touched only after LeLanSDK holds its CommonParameter. The reference is then kept for the
     * life of the process. buildPayUrl reads this field, while init fetches the parameter again on
     * every call.
     */
    public static final CommonParameter commonParameter = LeLanSDK.getInstance().getCommonParameter();

    /**
     * Posts the caller's map through PostHelper, using the real-name URL as both endpoint and tag.
     * A null or empty reply gives a local AuthenticationInfo with code 10001 instead of a parse,
     * so callers always inspect the code rather than catch an exception for a dead server.
     */
    public static AuthenticationInfo realNameAuth(Map<String, String> params) throws UnsupportedEncodingException {
        AuthenticationInfo authenticationInfo;
        DebugLog.log(new StringBuilder("LeLanProxy WebServerApi.ACTION_REAL_NAME"), UrlConfig.realNameUrl);
        String result = PostHelper.postWithParams(ApiClient.getInstance(), UrlConfig.realNameUrl, params, UrlConfig.realNameUrl);
        // TextUtils.isEmpty is true for both null and a zero-length string, so a request that
        // yields null never reaches the parser.
        if (TextUtils.isEmpty(result)) {
            authenticationInfo = new AuthenticationInfo();
            authenticationInfo.setCode(10001);
            authenticationInfo.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
        } else {
            // fromJson receives the endpoint URL as its first argument and its result is cast; the
            // cast holds only while fromJson yields an AuthenticationInfo for that key.
            authenticationInfo = (AuthenticationInfo) JsonUtils.fromJson(UrlConfig.realNameUrl, result);
        }
        return authenticationInfo;
    }

    /**
     * Posts the caller's map to refreshTokenUrl through PostHelper and returns a RefreshToken. The
     * fallback sets the message before the code, the reverse of realNameAuth; the resulting bean
     * is the same.
     */
    public static RefreshToken refreshToken(Map<String, String> params) throws UnsupportedEncodingException {
        RefreshToken refreshToken;
        DebugLog.log(new StringBuilder("LeLanProxy WebServerApi.ACTION_REFRESH_TOKEN"), UrlConfig.refreshTokenUrl);
        String result = PostHelper.postWithParams(ApiClient.getInstance(), UrlConfig.refreshTokenUrl, params, UrlConfig.refreshTokenUrl);
        if (TextUtils.isEmpty(result) || result.equals("")) {
            refreshToken = new RefreshToken();
            refreshToken.setMessage(LeLanSDK.getInstance().getContext().getString(
                    ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(),
                            "lelangf_server_exception")));
            refreshToken.setCode(10001);
        } else {
            refreshToken = (RefreshToken) JsonUtils.fromJson(UrlConfig.refreshTokenUrl, result);
        }
        return refreshToken;
    }

    /**
     * Fetches payment settings from payInitUrl through PostHelper; an empty reply becomes a
     * WebPayInit with code 10001, and anything else is parsed under the payInitUrl key.
     */
    public static WebPayInit getPaySetting(Map<String, String> params) throws UnsupportedEncodingException {
        WebPayInit payInit;
        DebugLog.log(new StringBuilder("LeLanProxy WebServerApi.ACTION_PAY_SETTING"), UrlConfig.payInitUrl);
        String result = PostHelper.postWithParams(ApiClient.getInstance(), UrlConfig.payInitUrl, params, UrlConfig.payInitUrl);
        if (TextUtils.isEmpty(result) || result.equals("")) {
            payInit = new WebPayInit();
            payInit.setCode(10001);
            payInit.setMessage(LeLanSDK.getInstance().getContext().getString(
                    ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(),
                            "lelangf_server_exception")));
        } else {
            payInit = (WebPayInit) JsonUtils.fromJson(UrlConfig.payInitUrl, result);
        }
        return payInit;
    }

    /**
     * Builds a signed query string for a payment page and sends nothing itself. Defaults go in
     * first and the caller's map is merged after them, so any caller key with the same name
     * replaces a default; for example, passing is_visitor=0 overrides the fixed 1. The signature
     * covers every entry present before sign is added, so sign itself is never part of the signed
     * text.
     */
    public static String buildPayUrl(Map<String, String> params) throws UnsupportedEncodingException {
        HashMap<String, String> buildParams = new HashMap<>();
        CommonParameter commonParameter = WebServerApi.commonParameter;
        buildParams.put("project_id", commonParameter.getProjectId());
        buildParams.put("app_id", commonParameter.getAppId());
        buildParams.put("is_visitor", "1");
        buildParams.put("dev_str", ApplicationInformationUtils.getInstance().getDevStr(LeLanSDK.getInstance().getContext()));
        buildParams.put("sdk_ver", commonParameter.getSdkVer());
        // ts is in whole seconds: 1234567 ms divided by 1000 gives 1234 after integer truncation.
        buildParams.put("ts", (System.currentTimeMillis() / 1000) + "");
        buildParams.put("pay_ver", "v2");
        buildParams.putAll(params);
        Log.e("LeLanProxy", "getpayur: params  >>>>  " + buildParams.toString());
        // NativeUtils.getSign takes the sorted, encoded text from URLSortAndEncode.encrypt
        // together with the app secret. Unlike init, no %2A replacement is done here, so an
        // asterisk stays in its encoded form in the signed text. Any key put into the map after
        // this line, other than sign, would travel unsigned.
        String sign = NativeUtils.getSign(LeLanSDK.getInstance().getContext(),
                URLSortAndEncode.encrypt(buildParams), commonParameter.getApp_secret());
        Log.e("LeLanProxy", "getpayur: sign  >>>>  " + sign);
        buildParams.put("sign", sign);

        // The finished map, sign included, is turned into URL parameters by
        // StringUtils.getUrlParamsByMap; that string is the only result.
        return StringUtils.getUrlParamsByMap(buildParams);
    }

    /**
     * Posts the caller's map unchanged through LeLanHttpUtils, bypassing PostHelper and ApiClient,
     * and logs the raw reply twice before checking it. The result is parsed under rolePageUrl into
     * a UserBean.
     */
    public static UserBean getRoleInfo(HashMap<String, String> params) {
        String result = LeLanHttpUtils.LeLanHttpPost(UrlConfig.rolePageUrl, params);
        LeLanLog.d("LeLanProxy WebServerApi.ACTION_ROLE_INFO_URL result=" + result);
        Log.e("ACTION_ROLE_INFO_URL", "LeLanProxy WebServerApi.ACTION_ROLE_INFO_URL result=" + result);
        UserBean userBean;
        if (TextUtils.isEmpty(result)) {
            userBean = new UserBean();
            userBean.setMessage(LeLanSDK.getInstance().getContext().getString(
                    ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            userBean.setCode(10001);
        } else {
            userBean = (UserBean) JsonUtils.fromJson(UrlConfig.rolePageUrl, result);
        }
        return userBean;
    }

    /**
     * Queries the status endpoint statusSelectUrl with the caller's map through a direct
     * LeLanHttpUtils post. An empty reply becomes a CheckStatusBean with code 10001.
     */
    public static CheckStatusBean checkRhSetting(HashMap<String, String> params) {
        String result = LeLanHttpUtils.LeLanHttpPost(UrlConfig.statusSelectUrl, params);
        LeLanLog.d("LeLanProxy WebServerApi.ACTION_RH_SETTING_URL result=" + result);
        Log.e("AAA", "LeLanProxy WebServerApi.ACTION_RH_SETTING_URL result=" + result);
        CheckStatusBean checkStatus;
        if (TextUtils.isEmpty(result)) {
            checkStatus = new CheckStatusBean();
            checkStatus.setMessage(LeLanSDK.getInstance().getContext().getString(
                    ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            checkStatus.setCode(10001);
        } else {
            checkStatus = (CheckStatusBean) JsonUtils.fromJson(UrlConfig.statusSelectUrl, result);
        }
        return checkStatus;
    }

    /**
     * Posts to distributeConfigUrl and lets ResponseChecker.isInvalidResponse, given the log
     * prefix and the reply, decide on the fallback instead of a plain emptiness test. Its verdict
     * alone chooses between the local 10001 bean and parsing.
     */
    public static RhSettingConfigBean getRhSettingConfig(Map<String, String> params) {
        String result = LeLanHttpUtils.LeLanHttpPost(UrlConfig.distributeConfigUrl, params);
        RhSettingConfigBean config;
        if (ResponseChecker.isInvalidResponse("LeLanProxy WebServerApi.ACTION_RH_SETTING_URL result=", result, result)) {
            config = new RhSettingConfigBean();
            config.setMessage(LeLanSDK.getInstance().getContext().getString(
                    ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            config.setCode(10001);
        } else {
            config = (RhSettingConfigBean) JsonUtils.fromJson(UrlConfig.distributeConfigUrl, result);
        }
        return config;
    }

    /**
     * Posts directly to externalPageUrl and returns a TimeBean. The local variable is named
     * userBean, but it only ever holds a TimeBean.
     */
    public static TimeBean getTimeList(HashMap<String, String> params) {
        String result = LeLanHttpUtils.LeLanHttpPost(UrlConfig.externalPageUrl, params);
        LeLanLog.d("LeLanProxy WebServerApi.ACTION_TIME_LIST_INFO_URL result=" + result);
        Log.e("ACTION_ROLE_INFO_URL", "LeLanProxy WebServerApi.ACTION_TIME_LIST_INFO_URL result=" + result);
        TimeBean userBean;
        if (TextUtils.isEmpty(result)) {
            userBean = new TimeBean();
            userBean.setMessage(LeLanSDK.getInstance().getContext().getString(
                    ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            userBean.setCode(10001);
        } else {
            userBean = (TimeBean) JsonUtils.fromJson(UrlConfig.externalPageUrl, result);
        }
        return userBean;
    }

    /**
     * Posts directly to reportConfigUrl, logs the reply, and returns a ReportBean, parsed under
     * reportConfigUrl or built locally with code 10001.
     */
    public static ReportBean getReportConfig(HashMap<String, String> params) {
        String result = LeLanHttpUtils.LeLanHttpPost(UrlConfig.reportConfigUrl, params);
        LeLanLog.d("LeLanProxy WebServerApi.ACTION_REPORT_CONFIG_URL result=" + result);
        Log.e("ACTION_ROLE_INFO_URL", "LeLanProxy WebServerApi.ACTION_REPORT_CONFIG_URL result=" + result);
        ReportBean userBean;
        if (TextUtils.isEmpty(result)) {
            userBean = new ReportBean();
            userBean.setMessage(LeLanSDK.getInstance().getContext().getString(
                    ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            userBean.setCode(10001);
        } else {
            userBean = (ReportBean) JsonUtils.fromJson(UrlConfig.reportConfigUrl, result);
        }
        return userBean;
    }

    /**
     * Sends the caller's map to reportAnalyzeUrl through LeLanHttpUtils and returns a
     * ReportAnalysisBean. It uses the same emptiness test as the other direct posts above.
     */
    public static ReportAnalysisBean reportAnalysis(HashMap<String, String> params) {
        String result = LeLanHttpUtils.LeLanHttpPost(UrlConfig.reportAnalyzeUrl, params);
        LeLanLog.d("LeLanProxy WebServerApi.ACTION_REPORT_ANALYSIS_URL result=" + result);
        Log.e("ACTION_ROLE_INFO_URL", "LeLanProxy WebServerApi.ACTION_REPORT_ANALYSIS_URL result=" + result);
        ReportAnalysisBean bean;
        if (TextUtils.isEmpty(result)) {
            bean = new ReportAnalysisBean();
            bean.setMessage(LeLanSDK.getInstance().getContext().getString(
                    ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            bean.setCode(10001);
        } else {
            bean = (ReportAnalysisBean) JsonUtils.fromJson(UrlConfig.reportAnalyzeUrl, result);
        }
        return bean;
    }

    /**
     * Posts directly to startZoneUrl and returns a StartZoneBean. The reply is logged before the
     * emptiness check decides between parsing and the 10001 fallback.
     */
    public static StartZoneBean getStartZone(HashMap<String, String> params) {
        String result = LeLanHttpUtils.LeLanHttpPost(UrlConfig.startZoneUrl, params);
        LeLanLog.d("LeLanProxy WebServerApi.ACTION_START_ZONE_URL result=" + result);
        Log.e("AAA", result);
        StartZoneBean bean;
        if (TextUtils.isEmpty(result)) {
            bean = new StartZoneBean();
            bean.setMessage(LeLanSDK.getInstance().getContext().getString(
                    ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            bean.setCode(10001);
        } else {
            bean = (StartZoneBean) JsonUtils.fromJson(UrlConfig.startZoneUrl, result);
        }
        return bean;
    }

    /**
     * Performs SDK initialisation. It gathers device, network and app fields into an inner map,
     * signs that map, serializes it to JSON and RSA-encrypts it. It then posts only the ciphertext
     * plus three plain fields to initUrl. On a parsed reply it stores the server rand string in
     * LeLanHttpUtils.randStr. It always ends by calling LeLanSDK.getServerDeviceId, whatever the
     * reply.
     */
    public static LeLanInitInfo init() throws UnsupportedEncodingException {
        LeLanInitInfo lelanInitInfo;
        // This default is never returned: both branches below reassign lelanInitInfo before the
        // return.
        lelanInitInfo = new LeLanInitInfoBuilder().createLeLanInitInfo();
        HashMap<String, String> p = new HashMap<>();
        //channel_id特殊处理取json中的值
        p.put("channel_id", (LeLanConfig.channel_id == 0 ? Util.getChannelIdFromJSON(LeLanSDK.getInstance().getContext()) : LeLanConfig.channel_id) + "");

        String result;
        String url;
        url = UrlConfig.initUrl;
        String tag = UrlConfig.initUrl;

        ApiClient.getInstance();

        // Fetched again here rather than read from the static field, so init uses whatever
        // CommonParameter the SDK holds at call time.
        CommonParameter commonParameter = LeLanSDK.getInstance().getCommonParameter();
        HashMap<String, String> params = new HashMap<>();
        params.putAll(p);

        String projectId = commonParameter.getProjectId();
        String appId = commonParameter.getAppId();

        //读取自测demo配置,为true时不上传project_id和app_id
        boolean demoEmpty = false;
        // Any failure reading or casting the preference is swallowed and leaves demoEmpty false,
        // so project_id and app_id are sent by default.
        try {
            demoEmpty = (boolean) SharedPreferencesUtils.getParam(LeLanSDK.getInstance().getContext(), "demo_empty_project_app_id", false);
        } catch (Exception e) {
        }
        params.put("source_mod", "sdk");
        params.put("os_type", "1");
        // The emulator check wins: a device that is both an emulator and a pad is reported as
        // simulator; otherwise it is tablet or phone.
        params.put("device_type", CheckEmulatorUtils.isEmulator(LeLanSDK.getInstance().getContext()) ? "simulator" : SystemUtil.isPad(LeLanSDK.getInstance().getContext()) ? "tablet" : "phone");
        params.put("os_ver", SystemUtil.getSystemVersion());
        params.put("carrier", CarrierManagerUtil.getCellularOperatorType(LeLanSDK.getInstance().getContext()));
        params.put("network", String.valueOf(NetAssistUtil.getNetworkType(LeLanSDK.getInstance().getContext())));
        params.put("oaid", Util.getOaid());
        // A null or empty IMEI is sent as an empty string. Otherwise MobileInfoUtil.getIMEI is
        // called a second time for the value.
        params.put("imei", TextUtils.isEmpty(MobileInfoUtil.getIMEI(LeLanSDK.getInstance().getContext())) ?
                "" : (MobileInfoUtil.getIMEI(LeLanSDK.getInstance().getContext())));
        //加入mac地址
        params.put("mac", SystemUtil.getMac(LeLanSDK.getInstance().getContext()));
        // When the demo flag is set, project_id and app_id are left out of the signed and
        // encrypted inner map only; the outer request built below still carries app_id.
        if (!demoEmpty) {
            params.put("project_id", projectId);
            params.put("app_id", appId);
        }
        params.put("is_visitor", "1");
        params.put("android_id", Util.getAndroidID(LeLanSDK.getInstance().getContext()));
        params.put("dev_str", ApplicationInformationUtils.getInstance().getDevStr(LeLanSDK.getInstance().getContext()));
        params.put("sdk_ver", commonParameter.getSdkVer());
        // Unlike buildPayUrl and checkUpdate, ts here comes from TimeUtils.getCurrentTime with the
        // context rather than from System.currentTimeMillis.
        params.put("ts", "" + TimeUtils.getCurrentTime(LeLanSDK.getInstance().getContext()));
        params.put("server_dev_str", ServerIdUtils.getInstance().getServerId(LeLanSDK.getInstance().getContext()));
        params.put("gyroscope", SensorUtils.sensorData);
        params.put("versionName", Util.getVersionName(LeLanSDK.getInstance().getContext()));
        params.put("json_type", "1");
        String sessionId = TrackingSDK.getInstance().getSessionId();
        // The TrackingSDK session id is copied in as rh_session_id, so it is covered by the
        // signature and the encryption like the device fields.
        params.put("rh_session_id", sessionId);
        // URL encoding turns an asterisk into %2A. Replacing it before signing means the signed
        // text carries a literal asterisk; for example, a%2Ab becomes a*b. replace already handles
        // every occurrence, so the contains test only skips the call when there is none.
        String s = URLSortAndEncode.encrypt(params);
        if (s.contains("%2A")) {
            s = s.replace("%2A", "*");
        }
        // Signed over every entry added above; sign goes into the map only afterwards, so it never
        // signs itself.
        String sign = NativeUtils.getSign(LeLanSDK.getInstance().getContext(), s, commonParameter.getApp_secret());

        // Put into the same map that is serialized next, so the encrypted JSON carries the
        // signature alongside the fields it covers.
        params.put("sign", sign);
        Gson gson = new Gson();
        // The key string is read from the XML resource named LeLanPublicKey and passed through
        // NativeUtils.hfuLfj before it reaches RSAAndroid.
        String rsaKey = NativeUtils.hfuLfj(LeLanSDK.getInstance().getContext(),
                Util.getStringDataFromXML(LeLanSDK.getInstance().getContext(),
                        "LeLanPublicKey"));
        // The whole inner map, sign included, becomes one JSON object via Gson and is encrypted
        // with RSAAndroid.encryptByPublicKey; only this ciphertext carries the device fields.
        String encrypt_params = RSAAndroid.encryptByPublicKey(gson.toJson(params), rsaKey);
        // Hands the plain parameters, the key and the ciphertext to SyLogManager under the init
        // URL tag as extra log text.
        SyLogManager.getInstance().setExpandParamsMsg(tag, "\nlelanEncryptionParams=" + params +
                "\nRSAKey=" + rsaKey +
                "\nencrypt_params=" + encrypt_params);
        // The outer request has four fields: app_id, sdk_ver, dev_str and encrypt_params. It is
        // posted directly through LeLanHttpUtils rather than PostHelper.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("app_id", commonParameter.getAppId());
        requestParams.put("sdk_ver", commonParameter.getSdkVer());
        requestParams.put("dev_str", ApplicationInformationUtils.getInstance().getDevStr(LeLanSDK.getInstance().getContext()));
        requestParams.put("encrypt_params", encrypt_params);

        result = LeLanHttpUtils.LeLanHttpPost(url, requestParams);
        // On a null or empty reply the builder produces a failed result (code 10001, result
        // false), and randStr keeps whatever value it already had.
        if (TextUtils.isEmpty(result) || result.equals("")) {
            lelanInitInfo = new LeLanInitInfoBuilder().setCode(10001)
                    .setResult(false).setMessage(LeLanSDK.getInstance().getContext().getString(
                            ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(),
                                    "lelangf_server_exception"))).createLeLanInitInfo();
        } else {
            // randStr is static state shared through LeLanHttpUtils. It is overwritten only when
            // parsing returns a non-null bean, and then with whatever getLelanRandStr returns.
            lelanInitInfo = (LeLanInitInfo) JsonUtils.fromJson(UrlConfig.initUrl, result);
            if (lelanInitInfo != null) {
                LeLanHttpUtils.randStr = lelanInitInfo.getLelanRandStr();
            }
            DebugLog.log(new StringBuilder("Update randStr: "), LeLanHttpUtils.randStr);
        }
        // Called on both the success and the failure path, after randStr has been handled and
        // before the result is returned.
        LeLanSDK.getInstance().getServerDeviceId(LeLanSDK.getInstance().getContext());
        return lelanInitInfo;
    }

    /**
     * Chooses the endpoint by type: 0 is account login (loginUrl), 1 phone login
     * (phoneRegLoginUrl), 2 SMS registration login (phoneRegUrl), 3 token login (loginByTokenUrl)
     * and 4 one-key login (oneKeyLoginUrl). Every branch posts through PostHelper with the URL as
     * tag. Any other type sends nothing and returns null, so callers must handle null as well as
     * code 10001.
     */
    public static LoginData loginByType(Map<String, String> params, int type) throws UnsupportedEncodingException {
        LoginData loginData = null;
        DebugLog.log(new StringBuilder("LeLanProxy WebServerApi.ACTION_ACCOUNT_LOGOUT"), UrlConfig.loginUrl);
        if (type == 0) { // 账户登陆
            String result = PostHelper.postWithParams(ApiClient.getInstance(), UrlConfig.loginUrl, params, UrlConfig.loginUrl);
            // Only the account branch logs its raw reply here.
            Log.e("LeLanProxy", "alllogin: result  >>>  " + result);
            if (TextUtils.isEmpty(result) || result.equals("")) {
                loginData = new LoginData();
                loginData.setCode(10001);
                loginData.setMessage(LeLanSDK.getInstance().getContext().getString(
                        ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(),
                                "lelangf_server_exception")));
            } else {
                loginData = (LoginData) JsonUtils.fromJson(UrlConfig.loginUrl, result);
            }
        } else if (type == 1) {//手机号登录
            String result = PostHelper.postWithParams(ApiClient.getInstance(), UrlConfig.phoneRegLoginUrl, params, UrlConfig.phoneRegLoginUrl);
            if (TextUtils.isEmpty(result) || result.equals("")) {
                loginData = new LoginData();
                loginData.setCode(10001);
                loginData.setMessage(LeLanSDK.getInstance().getContext().getString(
                        ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(),
                                "lelangf_server_exception")));
            } else {
                loginData = (LoginData) JsonUtils.fromJson(UrlConfig.phoneRegLoginUrl, result);
            }
        } else if (type == 2) {//短信注册登录
            String result = PostHelper.postWithParams(ApiClient.getInstance(), UrlConfig.phoneRegUrl, params, UrlConfig.phoneRegUrl);
            if (TextUtils.isEmpty(result) || result.equals("")) {
                loginData = new LoginData();
                loginData.setCode(10001);
                loginData.setMessage(LeLanSDK.getInstance().getContext().getString(
                        ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(),
                                "lelangf_server_exception")));
            } else {
                loginData = (LoginData) JsonUtils.fromJson(UrlConfig.phoneRegUrl, result);
            }
        } else if (type == 3) {//根据token登录
            String result = PostHelper.postWithParams(ApiClient.getInstance(), UrlConfig.loginByTokenUrl, params, UrlConfig.loginByTokenUrl);
            if (TextUtils.isEmpty(result) || result.equals("")) {
                loginData = new LoginData();
                loginData.setMessage(LeLanSDK.getInstance().getContext().getString(
                        ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(),
                                "lelangf_server_exception")));
                loginData.setCode(10001);
            } else {
                loginData = (LoginData) JsonUtils.fromJson(UrlConfig.loginByTokenUrl, result);
            }
        } else if (type == 4) {//一键登录
            String result = PostHelper.postWithParams(ApiClient.getInstance(), UrlConfig.oneKeyLoginUrl, params, UrlConfig.oneKeyLoginUrl);
            // This branch alone asks ResponseChecker.isInvalidResponse; the other four branches
            // test emptiness with TextUtils.
            if (ResponseChecker.isInvalidResponse("onekeylogin result is ", result, result) || result.equals("")) {
                loginData = new LoginData();
                loginData.setCode(10001);
                loginData.setMessage(LeLanSDK.getInstance().getContext().getString(
                        ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(),
                                "lelangf_server_exception")));
            } else {
                loginData = (LoginData) JsonUtils.fromJson(UrlConfig.oneKeyLoginUrl, result);
            }
        }
        return loginData;
    }

    /**
     * Posts the scan-login confirmation directly to qrCodeLoginUrl through LeLanHttpUtils, not
     * PostHelper. ResponseChecker decides between a 10001 Allbackinfo and parsing.
     */
    public static Allbackinfo scanVerifyLogin(HashMap<String, String> params) throws UnsupportedEncodingException {
        String result = LeLanHttpUtils.LeLanHttpPost(UrlConfig.qrCodeLoginUrl, params);
        Allbackinfo allbackinfo;
        if (ResponseChecker.isInvalidResponse("LeLanProxy WebServerApi.ACTION_SACN_VERIFY_LOGIN result=", result, result)) {
            allbackinfo = new Allbackinfo();
            allbackinfo.setMessage(LeLanSDK.getInstance().getContext().getString(
                    ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            allbackinfo.setCode(10001);
        } else {
            allbackinfo = (Allbackinfo) JsonUtils.fromJson(UrlConfig.qrCodeLoginUrl, result);
        }
        return allbackinfo;
    }

    /**
     * QQ login through PostHelper to qqLoginUrl. It returns the same LoginData type as
     * loginByType, but with ResponseChecker as the failure test.
     */
    public static LoginData qqLogin(Map<String, String> params) {
        LoginData loginData;
        String result = PostHelper.postWithParams(ApiClient.getInstance(), UrlConfig.qqLoginUrl, params, UrlConfig.qqLoginUrl);
        if (ResponseChecker.isInvalidResponse("LeLanProxy WebServerApi.ACTION_QQ_LOGIN result=", result, result)) {
            loginData = new LoginData();
            loginData.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            loginData.setCode(10001);
        } else {
            loginData = (LoginData) JsonUtils.fromJson(UrlConfig.qqLoginUrl, result);
        }
        return loginData;
    }

    /**
     * Tap login through PostHelper to taptapLoginUrl, handled exactly like qqLogin apart from the
     * endpoint and log prefix.
     */
    public static LoginData tapLogin(Map<String, String> params) {
        LoginData loginData;
        String result = PostHelper.postWithParams(ApiClient.getInstance(), UrlConfig.taptapLoginUrl, params, UrlConfig.taptapLoginUrl);
        if (ResponseChecker.isInvalidResponse("LeLanProxy WebServerApi.ACTION_TAP_LOGIN result=", result, result)) {
            loginData = new LoginData();
            loginData.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            loginData.setCode(10001);
        } else {
            loginData = (LoginData) JsonUtils.fromJson(UrlConfig.taptapLoginUrl, result);
        }
        return loginData;
    }

    /**
     * WeChat login through PostHelper to wechatLoginUrl. An invalid reply gives a 10001 LoginData;
     * a valid one is parsed under wechatLoginUrl.
     */
    public static LoginData wechatLogin(Map<String, String> params) {
        LoginData loginData;
        String result = PostHelper.postWithParams(ApiClient.getInstance(), UrlConfig.wechatLoginUrl, params, UrlConfig.wechatLoginUrl);
        if (ResponseChecker.isInvalidResponse("LeLanProxy WebServerApi.ACTION_WECHAT_LOGIN result=", result, result)) {
            loginData = new LoginData();
            loginData.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            loginData.setCode(10001);
        } else {
            loginData = (LoginData) JsonUtils.fromJson(UrlConfig.wechatLoginUrl, result);
        }
        return loginData;
    }

    /**
     * Reads the online duration from getDurationUrl through PostHelper and returns an SDKTimeBean.
     * ResponseChecker picks the fallback.
     */
    public static SDKTimeBean getOnlineTime(Map<String, String> params) throws UnsupportedEncodingException {
        SDKTimeBean sdkTimeBean;
        DebugLog.log(new StringBuilder("LeLanProxy WebServerApi.ACTION_GET_ONLINE_TIME  "), UrlConfig.getDurationUrl);
        String result = PostHelper.postWithParams(ApiClient.getInstance(), UrlConfig.getDurationUrl, params, UrlConfig.getDurationUrl);
        if (ResponseChecker.isInvalidResponse("LeLanProxy WebServerApi.ACTION_GET_ONLINE_TIME result=", result, result)) {
            sdkTimeBean = new SDKTimeBean();
            sdkTimeBean.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            sdkTimeBean.setCode(10001);
        } else {
            sdkTimeBean = (SDKTimeBean) JsonUtils.fromJson(UrlConfig.getDurationUrl, result);
        }
        return sdkTimeBean;
    }

    /**
     * Writes the online duration to setDurationUrl through PostHelper. The reply is parsed into
     * the generic Allbackinfo under the setDurationUrl key.
     */
    public static Allbackinfo setOnlineTime(Map<String, String> params) throws UnsupportedEncodingException {
        Allbackinfo allbackinfo;
        String result = PostHelper.postWithParams(ApiClient.getInstance(), UrlConfig.setDurationUrl, params, UrlConfig.setDurationUrl);
        if (ResponseChecker.isInvalidResponse("LeLanProxy WebServerApi.ACTION_SETTING_ONLINE_TIME result=", result, result)) {
            allbackinfo = new Allbackinfo();
            allbackinfo.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            allbackinfo.setCode(10001);
        } else {
            allbackinfo = (Allbackinfo) JsonUtils.fromJson(UrlConfig.setDurationUrl, result);
        }
        return allbackinfo;
    }

    /**
     * Requests Alipay OAuth data from alipayOauthUrl through PostHelper and returns a
     * ZfbAuthInfoBean, or a 10001 bean when ResponseChecker rejects the reply.
     */
    public static ZfbAuthInfoBean getZfbAuthInfo(Map<String, String> params) {
        ZfbAuthInfoBean authInfoBean;
        String result = PostHelper.postWithParams(ApiClient.getInstance(), UrlConfig.alipayOauthUrl, params, UrlConfig.alipayOauthUrl);
        if (ResponseChecker.isInvalidResponse("LeLanProxy WebServerApi.ACTION_ZFB_AUTHINFO result=", result, result)) {
            authInfoBean = new ZfbAuthInfoBean();
            authInfoBean.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            authInfoBean.setCode(10001);
        } else {
            authInfoBean = (ZfbAuthInfoBean) JsonUtils.fromJson(UrlConfig.alipayOauthUrl, result);
        }
        return authInfoBean;
    }

    /**
     * Posts the Alipay binding request to alipayBindUrl through PostHelper and returns a
     * ZfbBindingBean built the same way.
     */
    public static ZfbBindingBean zfbBinding(Map<String, String> params) {
        ZfbBindingBean bindingBean;
        String result = PostHelper.postWithParams(ApiClient.getInstance(), UrlConfig.alipayBindUrl, params, UrlConfig.alipayBindUrl);
        if (ResponseChecker.isInvalidResponse("LeLanProxy WebServerApi.ACTION_ZFB_BINDING result=", result, result)) {
            bindingBean = new ZfbBindingBean();
            bindingBean.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            bindingBean.setCode(10001);
        } else {
            bindingBean = (ZfbBindingBean) JsonUtils.fromJson(UrlConfig.alipayBindUrl, result);
        }
        return bindingBean;
    }

    /**
     * Fetches the image captcha from captchaImgUrl through PostHelper and returns a
     * NumberVerifyInfo, parsed under the captcha URL.
     */
    public static NumberVerifyInfo getNumberVerifyCode(Map<String, String> params) {
        NumberVerifyInfo verifyInfo;
        String result = PostHelper.postWithParams(ApiClient.getInstance(), UrlConfig.captchaImgUrl, params, UrlConfig.captchaImgUrl);
        if (ResponseChecker.isInvalidResponse("LeLanProxy WebServerApi.ACTION_GET_NUMBER_VERIFY_CODE result=", result, result)) {
            verifyInfo = new NumberVerifyInfo();
            verifyInfo.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            verifyInfo.setCode(10001);
        } else {
            verifyInfo = (NumberVerifyInfo) JsonUtils.fromJson(UrlConfig.captchaImgUrl, result);
        }
        return verifyInfo;
    }

    /**
     * Reads the stored real-name card data from cardInfoUrl through PostHelper. The failure test
     * is the plain emptiness check, not ResponseChecker.
     */
    public static RealName getRealNameData(Map<String, String> params) throws UnsupportedEncodingException {
        RealName realName;
        DebugLog.log(new StringBuilder("LeLanProxy WebServerApi.ACTION_GET_REAL_NAME_DATA"), UrlConfig.cardInfoUrl);
        String result = PostHelper.postWithParams(ApiClient.getInstance(), UrlConfig.cardInfoUrl, params, UrlConfig.cardInfoUrl);
        if (TextUtils.isEmpty(result) || result.equals("")) {
            realName = new RealName();
            realName.setCode(10001);
            realName.setMessage(LeLanSDK.getInstance().getContext().getString(
                    ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(),
                            "lelangf_server_exception")));
        } else {
            realName = (RealName) JsonUtils.fromJson(UrlConfig.cardInfoUrl, result);
        }
        return realName;
    }

    /**
     * Posts to sendSmsUrl, but parses with UrlConfig.allbackInfoTag as the fromJson key rather
     * than the endpoint URL, giving the generic Allbackinfo.
     */
    public static Allbackinfo getVerifyCode(Map<String, String> params) throws UnsupportedEncodingException {
        Allbackinfo allbackinfo;
        DebugLog.log(new StringBuilder("LeLanProxy WebServerApi.ACTION_GET_VERIFY_CODE"), UrlConfig.sendSmsUrl);
        String result = PostHelper.postWithParams(ApiClient.getInstance(), UrlConfig.sendSmsUrl, params, UrlConfig.sendSmsUrl);
        if (TextUtils.isEmpty(result) || result.equals("")) {
            allbackinfo = new Allbackinfo();
            allbackinfo.setCode(10001);
            allbackinfo.setMessage(LeLanSDK.getInstance().getContext().getString(
                    ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(),
                            "lelangf_server_exception")));
        } else {
            allbackinfo = (Allbackinfo) JsonUtils.fromJson(UrlConfig.allbackInfoTag, result);
        }
        return allbackinfo;
    }

    /**
     * Same flow as getVerifyCode, sent to sendSmsBarUrl instead; parsing also uses allbackInfoTag.
     */
    public static Allbackinfo specialGetVerifyCode(Map<String, String> params) throws UnsupportedEncodingException {
        Allbackinfo allbackinfo;
        DebugLog.log(new StringBuilder("LeLanProxy WebServerApi.ACTION_SPECIAL_GET_VERIFY_CODE"), UrlConfig.sendSmsBarUrl);
        String result = PostHelper.postWithParams(ApiClient.getInstance(), UrlConfig.sendSmsBarUrl, params, UrlConfig.sendSmsBarUrl);
        if (TextUtils.isEmpty(result) || result.equals("")) {
            allbackinfo = new Allbackinfo();
            allbackinfo.setCode(10001);
            allbackinfo.setMessage(LeLanSDK.getInstance().getContext().getString(
                    ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(),
                            "lelangf_server_exception")));
        } else {
            allbackinfo = (Allbackinfo) JsonUtils.fromJson(UrlConfig.allbackInfoTag, result);
        }
        return allbackinfo;
    }

    /**
     * Creates an account by posting to createAccountUrl through PostHelper. The returned
     * RegisterInfo comes from the parse inside the else branch or from the 10001 fallback.
     */
    public static RegisterInfo register(Map<String, String> params) throws UnsupportedEncodingException {
        RegisterInfo registerInfo;
        DebugLog.log(new StringBuilder("LeLanProxy WebServerApi.ACTION_ACCOUNT_REGISTER"), UrlConfig.createAccountUrl);
        String result = PostHelper.postWithParams(ApiClient.getInstance(), UrlConfig.createAccountUrl, params, UrlConfig.createAccountUrl);
        RegisterInfo preParsedInfo = (RegisterInfo) JsonUtils.fromJson(UrlConfig.createAccountUrl, result);
        if (TextUtils.isEmpty(result) || result.equals("")) {
            registerInfo = new RegisterInfo();
            registerInfo.setCode(10001);
            registerInfo.setMessage(LeLanSDK.getInstance().getContext().getString(
                    ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(),
                            "lelangf_server_exception")));
        } else {
            registerInfo = (RegisterInfo) JsonUtils.fromJson(UrlConfig.createAccountUrl, result);
        }
        return registerInfo;
    }

    /**
     * One-key phone binding through PostHelper to oneKeyBindPhoneUrl. An empty reply gives a
     * Bindphone with code 10001.
     */
    public static Bindphone oneKeyBinding(Map<String, String> params) throws UnsupportedEncodingException {
        Bindphone bindphone;
        DebugLog.log(new StringBuilder("LeLanProxy WebServerApi.ACTION_ONE_KEY_TO_BINDING"), UrlConfig.oneKeyBindPhoneUrl);
        String result = PostHelper.postWithParams(ApiClient.getInstance(), UrlConfig.oneKeyBindPhoneUrl, params, UrlConfig.oneKeyBindPhoneUrl);
        if (TextUtils.isEmpty(result) || result.equals("")) {
            bindphone = new Bindphone();
            bindphone.setCode(10001);
            bindphone.setMessage(LeLanSDK.getInstance().getContext().getString(
                    ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(),
                            "lelangf_server_exception")));
        } else {
            bindphone = (Bindphone) JsonUtils.fromJson(UrlConfig.oneKeyBindPhoneUrl, result);
        }
        return bindphone;
    }

    /**
     * Phone binding with the caller's own fields, through PostHelper to phoneBindUrl, returning
     * the same Bindphone type as oneKeyBinding.
     */
    public static Bindphone phoneBinding(Map<String, String> params) throws UnsupportedEncodingException {
        Bindphone bindphone;
        DebugLog.log(new StringBuilder("LeLanProxy WebServerApi.ACTION_PHONE_BINDING"), UrlConfig.phoneBindUrl);
        String result = PostHelper.postWithParams(ApiClient.getInstance(), UrlConfig.phoneBindUrl, params, UrlConfig.phoneBindUrl);
        if (TextUtils.isEmpty(result) || result.equals("")) {
            bindphone = new Bindphone();
            bindphone.setCode(10001);
            bindphone.setMessage(LeLanSDK.getInstance().getContext().getString(
                    ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(),
                            "lelangf_server_exception")));
        } else {
            bindphone = (Bindphone) JsonUtils.fromJson(UrlConfig.phoneBindUrl, result);
        }
        return bindphone;
    }

    /**
     * Changes the password by account name at changePwdByNameUrl through PostHelper. The raw reply
     * is logged before the emptiness test.
     */
    public static ResetPwdInfo findPassword(Map<String, String> params) throws UnsupportedEncodingException {
        ResetPwdInfo pwdInfo;
        DebugLog.log(new StringBuilder("LeLanProxy WebServerApi.ACTION_PASSWORD_RESET"), UrlConfig.changePwdByNameUrl);
        String result = PostHelper.postWithParams(ApiClient.getInstance(), UrlConfig.changePwdByNameUrl, params, UrlConfig.changePwdByNameUrl);
        Log.e("LeLanProxy", "findpassword:result  >>>>>> " + result);
        if (TextUtils.isEmpty(result) || result.equals("")) {
            pwdInfo = new ResetPwdInfo();
            pwdInfo.setCode(10001);
            pwdInfo.setMessage(LeLanSDK.getInstance().getContext().getString(
                    ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(),
                            "lelangf_server_exception")));
        } else {
            pwdInfo = (ResetPwdInfo) JsonUtils.fromJson(UrlConfig.changePwdByNameUrl, result);
        }

        return pwdInfo;
    }

    /**
     * Requests the reset-password verification step at resetPwdUrl. It shares ResetPwdInfo and the
     * log text with findPassword, but is parsed under resetPwdUrl.
     */
    public static ResetPwdInfo getResetPasswordCode(Map<String, String> params) throws UnsupportedEncodingException {
        ResetPwdInfo pwdInfo;
        DebugLog.log(new StringBuilder("LeLanProxy WebServerApi.ACTION_GET_VERIFY_CODE_RESET_PASSWORD"), UrlConfig.resetPwdUrl);
        String result = PostHelper.postWithParams(ApiClient.getInstance(), UrlConfig.resetPwdUrl, params, UrlConfig.resetPwdUrl);
        Log.e("LeLanProxy", "findpassword:result  >>>>>> " + result);
        if (TextUtils.isEmpty(result) || result.equals("")) {
            pwdInfo = new ResetPwdInfo();
            pwdInfo.setCode(10001);
            pwdInfo.setMessage(LeLanSDK.getInstance().getContext().getString(
                    ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(),
                            "lelangf_server_exception")));
        } else {
            pwdInfo = (ResetPwdInfo) JsonUtils.fromJson(UrlConfig.resetPwdUrl, result);
        }

        return pwdInfo;
    }

    /**
     * Checks an activation code at activationTestCheckUrl through PostHelper and returns an
     * ActiveCodeStatusBean; ResponseChecker decides on the fallback.
     */
    public static ActiveCodeStatusBean checkActiveCode(Map<String, String> params) {
        ActiveCodeStatusBean codeStatusBean;
        String result = PostHelper.postWithParams(ApiClient.getInstance(), UrlConfig.activationTestCheckUrl, params, UrlConfig.activationTestCheckUrl);
        if (ResponseChecker.isInvalidResponse("LeLanProxy WebServerApi.ACTION_CHECK_ACTIVECODE result=", result, result)) {
            codeStatusBean = new ActiveCodeStatusBean();
            codeStatusBean.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            codeStatusBean.setCode(10001);
        } else {
            codeStatusBean = (ActiveCodeStatusBean) JsonUtils.fromJson(UrlConfig.activationTestCheckUrl, result);
        }
        return codeStatusBean;
    }

    /**
     * Checks the activation state for the account at activationAccountCheckUrl and returns an
     * ActiveCodeLoginStatusBean. It uses the same log prefix as checkActiveCode.
     */
    public static ActiveCodeLoginStatusBean checkActiveCodeLogin(Map<String, String> params) {
        ActiveCodeLoginStatusBean codeStatusBean;
        String result = PostHelper.postWithParams(ApiClient.getInstance(), UrlConfig.activationAccountCheckUrl, params, UrlConfig.activationAccountCheckUrl);
        if (ResponseChecker.isInvalidResponse("LeLanProxy WebServerApi.ACTION_CHECK_ACTIVECODE result=", result, result)) {
            codeStatusBean = new ActiveCodeLoginStatusBean();
            codeStatusBean.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            codeStatusBean.setCode(10001);
        } else {
            codeStatusBean = (ActiveCodeLoginStatusBean) JsonUtils.fromJson(UrlConfig.activationAccountCheckUrl, result);
        }
        return codeStatusBean;
    }

    /**
     * Posts through PostHelper to deviceActUrl, with deviceActUrl also as the tag, and parses the
     * reply with allbackInfoTag into an Allbackinfo.
     */
    public static Allbackinfo verifyToken(Map<String, String> params) throws UnsupportedEncodingException {
        Allbackinfo allbackinfo;
        DebugLog.log(new StringBuilder("LeLanProxy WebServerApi.ACTION_VERIFY_TOKEN  "), UrlConfig.verifyTokenUrl);
        String result = PostHelper.postWithParams(ApiClient.getInstance(), UrlConfig.deviceActUrl, params, UrlConfig.deviceActUrl);
        if (ResponseChecker.isInvalidResponse("getfacilityinfo  result   >>>>>  ", result, result)) {
            allbackinfo = new Allbackinfo();
            allbackinfo.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            allbackinfo.setCode(10001);
        } else {
            allbackinfo = (Allbackinfo) JsonUtils.fromJson(UrlConfig.allbackInfoTag, result);
        }
        return allbackinfo;
    }

    /**
     * Queries an order's payment state at payQueryUrl through PostHelper. A rejected reply gives
     * an Allbackinfo with code 10001.
     */
    public static Allbackinfo queryPayOrder(Map<String, String> params) {
        Allbackinfo queryInfo;
        String result = PostHelper.postWithParams(ApiClient.getInstance(), UrlConfig.payQueryUrl, params, UrlConfig.payQueryUrl);
        if (ResponseChecker.isInvalidResponse("LeLanProxy WebServerApi.ACTION_QUERY_PAY_ORDER result=", result, result)) {
            queryInfo = new Allbackinfo();
            queryInfo.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            queryInfo.setCode(10001);
        } else {
            queryInfo = (Allbackinfo) JsonUtils.fromJson(UrlConfig.payQueryUrl, result);
        }
        return queryInfo;
    }

    /**
     * Signs the caller's map in place and sends it as a GET to popUpUrl. The sign is sha1Encrypt
     * over the URLSortAndEncode output with the processed app key appended directly, then
     * lowercased. Because the caller's map gains sign, passing the same map again would fold the
     * old sign into the new signed text.
     */
    public static Announcement obtainAnnouncement(Map<String, String> params) throws UnsupportedEncodingException {
        Announcement ancInfo;
        DebugLog.log(new StringBuilder("LeLanProxy WebServerApi.ACTION_OBTAIN_ANNCOUNTEMENT  "), UrlConfig.popUpUrl);

        ApiClient.getInstance();
        // The same %2A to asterisk step as in init, applied to the text before the key is
        // appended.
        String s = URLSortAndEncode.encrypt(params);
        if (s.contains("%2A")) {
            s = s.replace("%2A", "*");
        }
        String appKey = Util.getAppKey(LeLanSDK.getInstance().getContext());
        // The value from Util.getAppKey is replaced by the output of NativeUtils.hfuLfj, and only
        // that output is appended.
        appKey = NativeUtils.hfuLfj(LeLanSDK.getInstance().getContext(), appKey);

        params.put("sign", NativeUtils.sha1Encrypt(LeLanSDK.getInstance().getContext(), s + appKey).toLowerCase());

        String result = LeLanHttpUtils.LeLanHttpGet(UrlConfig.popUpUrl, params);
        if (ResponseChecker.isInvalidResponse("LeLanProxy WebServerApi.ACTION_INIT result=", result, result)) {
            ancInfo = new Announcement();
            ancInfo.setCode(10001);
            ancInfo.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
        } else {
            ancInfo = (Announcement) JsonUtils.fromJson(UrlConfig.popUpUrl, result);
        }
        LeLanLog.d("obtainAnnouncementInfo  result = " + ancInfo.getCode());
        return ancInfo;
    }

    /**
     * Queries the age data for anti-addiction rules at getAgeUrl through PostHelper and returns an
     * Antiaddiction, or a 10001 bean on an empty reply.
     */
    public static Antiaddiction queryAge(Map<String, String> params) throws UnsupportedEncodingException {
        Antiaddiction antiaddiction;
        DebugLog.log(new StringBuilder("LeLanProxy WebServerApi.ACTION_GET_AGE"), UrlConfig.getAgeUrl);
        String result = PostHelper.postWithParams(ApiClient.getInstance(), UrlConfig.getAgeUrl, params, UrlConfig.getAgeUrl);
        if (TextUtils.isEmpty(result) || result.equals("")) {
            antiaddiction = new Antiaddiction();
            antiaddiction.setCode(10001);
            antiaddiction.setMessage(LeLanSDK.getInstance().getContext().getString(
                    ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(),
                            "lelangf_server_exception")));
        } else {
            antiaddiction = (Antiaddiction) JsonUtils.fromJson(UrlConfig.getAgeUrl, result);
        }
        return antiaddiction;
    }

    /**
     * Reads message status from messageStatusUrl through PostHelper into a SphereMsgStatusBean.
     * ResponseChecker chooses the fallback.
     */
    public static SphereMsgStatusBean getSphereMsgStatus(Map<String, String> params) throws UnsupportedEncodingException {
        SphereMsgStatusBean sphereMsgInfo;
        DebugLog.log(new StringBuilder("LeLanProxy WebServerApi.readSphereMsgStatus  "), UrlConfig.messageStatusUrl);
        String result = PostHelper.postWithParams(ApiClient.getInstance(), UrlConfig.messageStatusUrl, params, UrlConfig.messageStatusUrl);
        if (ResponseChecker.isInvalidResponse("readSphereMsgStatus  result   >>>>>  ", result, result)) {
            sphereMsgInfo = new SphereMsgStatusBean();
            sphereMsgInfo.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            sphereMsgInfo.setCode(10001);
        } else {
            sphereMsgInfo = (SphereMsgStatusBean) JsonUtils.fromJson(UrlConfig.messageStatusUrl, result);
        }
        return sphereMsgInfo;
    }

    /**
     * Posts the minor-payment check to checkAdultUrl through PostHelper and parses the reply into
     * an Allbackinfo under that URL.
     */
    public static Allbackinfo noGrowPayCheck(Map<String, String> params) throws UnsupportedEncodingException {
        Allbackinfo allbackinfo;
        String result = PostHelper.postWithParams(ApiClient.getInstance(), UrlConfig.checkAdultUrl, params, UrlConfig.checkAdultUrl);
        if (ResponseChecker.isInvalidResponse("LeLanProxy WebServerApi.ACTION_NO_GROW_PAY_CHECK result=", result, result)) {
            allbackinfo = new Allbackinfo();
            allbackinfo.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            allbackinfo.setCode(10001);
        } else {
            allbackinfo = (Allbackinfo) JsonUtils.fromJson(UrlConfig.checkAdultUrl, result);
        }
        return allbackinfo;
    }

    /**
     * Posts directly to qrcodeInfoUrl through LeLanHttpUtils. The parsed branch returns early, but
     * both paths return the same variable.
     */
    public static QrCodeInfo getQrCodeInfo(Map<String, String> params) throws UnsupportedEncodingException {
        QrCodeInfo qrCodeInfo;
        String result = LeLanHttpUtils.LeLanHttpPost(UrlConfig.qrcodeInfoUrl, params);
        if (ResponseChecker.isInvalidResponse("LeLanProxy WebServerApi.ACTION_GET_QR_CODE_INFO result=", result, result)) {
            qrCodeInfo = new QrCodeInfo();
            qrCodeInfo.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            qrCodeInfo.setCode(10001);
        } else {
            qrCodeInfo = (QrCodeInfo) JsonUtils.fromJson(UrlConfig.qrcodeInfoUrl, result);
            return qrCodeInfo;

        }
        return qrCodeInfo;
    }

    /**
     * Writes fixed request fields into the caller's map, replacing any entries of the same name,
     * then signs and posts directly to versionUpdateUrl. Here app_id and channel_id are literal
     * constants, not values from CommonParameter. The signed text is the sorted encoding followed
     * by the output of NativeUtils.hfuSILfz. Unlike obtainAnnouncement, the sign is not
     * lowercased.
     */
    public static UpdateBean checkUpdate(Map<String, String> params) {
        UpdateBean updateInfo;
        LeLanSDK.getInstance().getCommonParameter();
        params.put("sdk_version", LeLanConfig.lelan_version);
        params.put("app_id", "374");
        params.put("channel_id", "11089");
        params.put("device_id", ApplicationInformationUtils.getInstance().getDevStr(LeLanSDK.getInstance().getContext()));
        params.put("model_type", SystemUtil.getSystemModel());
        params.put("ext", "");
        params.put("os_type", "1");
        // Seconds by integer division, as in buildPayUrl.
        params.put("ts", System.currentTimeMillis() / 1000 + "");

        String data = URLSortAndEncode.encrypt(params) + NativeUtils.hfuSILfz(LeLanSDK.getInstance().getContext());

        // The %2A replacement runs after the hfuSILfz suffix is appended, so it applies to the
        // whole signed text, suffix included.
        if (data.contains("%2A")) {
            data = data.replace("%2A", "*");
        }
        params.put("sign", NativeUtils.sha1Encrypt(LeLanSDK.getInstance().getContext(), data));
        String result = LeLanHttpUtils.LeLanHttpPost(UrlConfig.versionUpdateUrl, params);
        if (ResponseChecker.isInvalidResponse("LeLanProxy WebServerApi.ACTION_VERSION_UPDATE result=", result, result)) {
            updateInfo = new UpdateBean();
            updateInfo.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            updateInfo.setCode(10001);
        } else {
            updateInfo = (UpdateBean) JsonUtils.fromJson(UrlConfig.versionUpdateUrl, result);
        }
        return updateInfo;
    }

    /**
     * Posts the caller's map directly to couponPopUpUrl and returns a CouponBean, or a 10001 bean
     * when ResponseChecker rejects the reply.
     */
    public static CouponBean getCoupon(Map<String, String> params) {
        CouponBean couponBean;
        String result = LeLanHttpUtils.LeLanHttpPost(UrlConfig.couponPopUpUrl, params);
        if (ResponseChecker.isInvalidResponse("LeLanProxy WebServerApi.ACTION_COUPON_URL result=", result, result)) {
            couponBean = new CouponBean();
            couponBean.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            couponBean.setCode(10001);
        } else {
            couponBean = (CouponBean) JsonUtils.fromJson(UrlConfig.couponPopUpUrl, result);
        }
        return couponBean;
    }

    /**
     * Lets ApiClient.signedParams expand the caller's map for deviceIdUrl, copies that result into
     * a new HashMap, and posts the copy directly through LeLanHttpUtils rather than PostHelper.
     */
    public static DeviceIdBean getDeviceId(Map<String, String> params) {
        DeviceIdBean deviceIdBean;
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.putAll(ApiClient.getInstance().signedParams(UrlConfig.deviceIdUrl, params));
        String result = LeLanHttpUtils.LeLanHttpPost(UrlConfig.deviceIdUrl, paramsMap);

        if (ResponseChecker.isInvalidResponse("LeLanProxy WebServerApi.ACTION_GET_DEVICEID result=", result, result)) {
            deviceIdBean = new DeviceIdBean();
            deviceIdBean.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            deviceIdBean.setCode(10001);
        } else {
            deviceIdBean = (DeviceIdBean) JsonUtils.fromJson(UrlConfig.deviceIdUrl, result);
        }
        return deviceIdBean;
    }

    /**
     * Fetches the SDK configuration from sdkCfgUrl through PostHelper. An SDKConfigInfo is parsed,
     * or built locally with code 10001.
     */
    public static SDKConfigInfo getSdkConfig(Map<String, String> params) {
        SDKConfigInfo configInfo;
        String result = PostHelper.postWithParams(ApiClient.getInstance(), UrlConfig.sdkCfgUrl, params, UrlConfig.sdkCfgUrl);
        if (ResponseChecker.isInvalidResponse("LeLanProxy WebServerApi.ACTION_GET_SDK_CONFIG result=", result, result)) {
            configInfo = new SDKConfigInfo();
            configInfo.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            configInfo.setCode(10001);
        } else {
            configInfo = (SDKConfigInfo) JsonUtils.fromJson(UrlConfig.sdkCfgUrl, result);
        }
        return configInfo;
    }

    /**
     * Posts directly to sdkUpdateUrl and returns an AppUpdateBean. This is a separate endpoint and
     * bean type from checkUpdate's versionUpdateUrl.
     */
    public static AppUpdateBean getAppUpdate(Map<String, String> params) {
        AppUpdateBean updateInfo;
        String result = LeLanHttpUtils.LeLanHttpPost(UrlConfig.sdkUpdateUrl, params);
        if (ResponseChecker.isInvalidResponse("LeLanProxy WebServerApi.ACTION_APP_UPDATE_URL result=", result, result)) {
            updateInfo = new AppUpdateBean();
            updateInfo.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            updateInfo.setCode(10001);
        } else {
            updateInfo = (AppUpdateBean) JsonUtils.fromJson(UrlConfig.sdkUpdateUrl, result);
        }
        return updateInfo;
    }

    /**
     * Uploads the agreement-consent log to agreementLogUrl with a direct post. The reply is parsed
     * into an Allbackinfo under that URL.
     */
    public static Allbackinfo uploadAgreementLog(Map<String, String> params) {
        Allbackinfo allbackinfo;
        String result = LeLanHttpUtils.LeLanHttpPost(UrlConfig.agreementLogUrl, params);
        if (ResponseChecker.isInvalidResponse("LeLanProxy WebServerApi.ACTION_APP_UPLOAD_AGREEMENT_LOG_URL result=", result, result)) {
            allbackinfo = new Allbackinfo();
            allbackinfo.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            allbackinfo.setCode(10001);
        } else {
            allbackinfo = (Allbackinfo) JsonUtils.fromJson(UrlConfig.agreementLogUrl, result);
        }
        return allbackinfo;
    }

    /**
     * Posts directly to sdkUpdateReportUrl and returns an AppLogBean, with the same
     * ResponseChecker fallback as the other direct posts.
     */
    public static AppLogBean getAppLog(Map<String, String> params) {
        AppLogBean appLogBean;
        String result = LeLanHttpUtils.LeLanHttpPost(UrlConfig.sdkUpdateReportUrl, params);
        if (ResponseChecker.isInvalidResponse("LeLanProxy WebServerApi.ACTION_APP_UPDATE_LOG_URL result=", result, result)) {
            appLogBean = new AppLogBean();
            appLogBean.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            appLogBean.setCode(10001);
        } else {
            appLogBean = (AppLogBean) JsonUtils.fromJson(UrlConfig.sdkUpdateReportUrl, result);
        }
        return appLogBean;
    }

}
