package com.taldalia.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.content.res.Configuration;

import com.google.gson.Gson;
import com.sy.base.tracking.TrackingSDK;
import com.sy.base.tracking.callback.InitCallback;
import com.taldalia.game.api.UrlConfig;
import com.taldalia.game.bean.CommonParameter;
import com.taldalia.game.bean.DeviceIdBean;
import com.taldalia.game.bean.LeLanInitInfo;
import com.taldalia.game.bean.LeLanPayParams;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.bean.RoleInfoBean;
import com.taldalia.game.bean.SDKConfigInfo;
import com.taldalia.game.bean.SphereMsgStatusBean;
import com.taldalia.game.bean.UpdateBean;
import com.taldalia.game.click.ZoneLauncher;
import com.taldalia.game.config.LeLanCode;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.dialog.SystemMaintenanceDialog;
import com.taldalia.game.dialog.ExitWarningDialog;
import com.taldalia.game.listener.GetDeviceIdListener;
import com.taldalia.game.listener.ILeLanSDKListener;
import com.taldalia.game.task.DeviceIdPostExecute;
import com.taldalia.game.task.DeviceIdTask;
import com.taldalia.game.task.QrCodeInfoCallback;
import com.taldalia.game.task.QrCodeInfoTask;
import com.taldalia.game.task.UpdateInfoTask;
import com.taldalia.game.task.SdkConfigPostExecute;
import com.taldalia.game.task.SdkConfigTask;
import com.taldalia.game.ui.activity.AgreementRemindActivity;
import com.taldalia.game.ui.activity.AutoLogin;
import com.taldalia.game.ui.activity.ForumActivity;
import com.taldalia.game.ui.activity.MainLoginActivity;
import com.taldalia.game.ui.activity.ScanLoginSwitchActivity;
import com.taldalia.game.ui.activity.UpdateActivity;
import com.taldalia.game.ui.activity.ecology.UserListActivity;
import com.taldalia.game.utils.AppFrontBackHelper;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.PayUtils;
import com.taldalia.game.utils.ProtocolControlUtils;
import com.taldalia.game.utils.ServerIdUtils;
import com.taldalia.game.utils.ThreadPoolManager;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.UserUtils;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.asynctask.LeLanAsyncTask;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.sdk.TaldaLiaSDK;

import java.util.HashMap;

/**
 * The SDK's entry point for the game: init (the game's Activity, its CommonParameter and its
 * listener), then the login flow, pay, the role the game reports, account switch and exit.
 * Results reach the game through ILeLanSDKListener.
 */
public final class LeLanSDK {

    private static volatile LeLanSDK instance;

    public static SDKConfigInfo mSDKConfigInfo;
    public static UpdateBean mUpdateBean;
    public static boolean scanStatus;
    public static HashMap<String, String> scanMap = new HashMap<>();

    public int indexTryTime = 0;
    public int maxTryTime = 3;

    private Activity context;
    private CommonParameter commonParameter;
    private ILeLanSDKListener listener;
    private LeLanInitInfo leLanInitInfo;
    private LoginData loginData;
    private SphereMsgStatusBean sphereMsgStatusBean;
    private RoleInfoBean roleInfoBean = new RoleInfoBean();
    private String loginZoneParams;

    public static LeLanSDK getInstance() {
        if (instance == null) {
            synchronized (LeLanSDK.class) {
                if (instance == null) {
                    instance = new LeLanSDK();
                }
            }
        }
        return instance;
    }

    /**
     * Starts the SDK from the game's Activity: tracking, the endpoints (the base URL comes from the
     * game's manifest meta-data LeLanBaseUrl), the app hooks, then the network init, which ends in
     * the login flow.
     */
    public void init(Activity activity, CommonParameter commonParameter, ILeLanSDKListener listener) {
        this.context = activity;
        this.commonParameter = commonParameter;
        this.listener = listener;
        TaldaLiaSDK.getInstance().setContext(activity.getApplicationContext());
        TrackingSDK.getInstance().init(activity, new InitCallback() {
            @Override
            public void onSuccess(String sessionId) {
                LeLanLog.d("tracking init success " + sessionId);
            }

            @Override
            public void onError(int code, String message) {
                LeLanLog.d("tracking init error " + code + " " + message);
            }
        });
        String baseUrl = Util.getStringDataFromXML(activity, "LeLanBaseUrl");
        UrlConfig.initUrls(baseUrl);
        LeLanCode.SERVER_TYPE = "https://api.gamesdk.example/".equals(baseUrl) ? 2001 : 2002;
        LeLanConfig.lelan_version = commonParameter.getSdkVer();
        LeLanConfig.screen_orientation = activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE ? 1002 : 1001;
        AppFrontBackHelper.getInstance().register(activity.getApplication(), new AppStatusReporter(activity.getApplication()));
        ThreadPoolManager.getInstence().putExecutableTasks(new SensorStarter(activity.getApplication()));
        ThreadPoolManager.getInstence().putExecutableTasks(new PackageScanTask(activity));
        indexTryTime = 0;
        initnetworkInternal(true, false);
    }

    /** One network init attempt; with retry, a failure is tried again up to maxTryTime times. */
    public void initnetworkInternal(boolean retry, boolean isRetry) {
        LeLanLog.d("initnetwork start retry=" + retry + " isRetry=" + isRetry);
        NetworkInitializer initializer = new NetworkInitializer(this, retry);
        LeLanAsyncTask.newBuilder().setDoInBackground(initializer).setPostExecute(initializer).start();
    }

    public void initnetworkNoRetry() {
        initnetworkInternal(false, false);
    }

    /**
     * The init reply was good: fetch the SDK config and the version info, whose answer opens the
     * login. A reply with a maintenance notice shows it instead and goes no further.
     */
    void onInitSuccess(LeLanInitInfo initInfo, NetworkInitializer initializer) {
        this.leLanInitInfo = initInfo;
        if (!TextUtils.isEmpty(initInfo.getLeLanMainTainBrief())) {
            SystemMaintenanceDialog dialog = new SystemMaintenanceDialog(context);
            dialog.setmOnExitDialogListener(new ActionCallbackAdapter(dialog, context));
            dialog.show();
            return;
        }
        HashMap<String, String> configParams = new HashMap<>();
        configParams.put("type", "captcha");
        LeLanAsyncTask.newBuilder().setDoInBackground(new SdkConfigTask(configParams))
                .setPostExecute(new SdkConfigPostExecute(new SdkConfigListenerImpl(initializer))).start();
        LeLanAsyncTask.newBuilder().setDoInBackground(new UpdateInfoTask(new HashMap<String, String>()))
                .setPostExecute(new com.taldalia.game.task.UpdateInfoCallback(new UpdateInfoCallback())).start();
        sendCallback(1, "");
    }

    /**
     * Opens the login flow at its first screen: the agreement reminder while one is due, the
     * automatic login while a saved account may log in by itself, else the main login screen.
     */
    public void login(Context ctx) {
        Class<?> first = MainLoginActivity.class;
        if (ctx instanceof Activity && !ProtocolControlUtils.getInstance().showProtocol((Activity) ctx).isEmpty()) {
            first = AgreementRemindActivity.class;
        } else if (LeLanConfig.AUTO_FLAG && !UserUtils.getInstance().getSelecPhoneList(ctx).isEmpty()) {
            first = AutoLogin.class;
        }
        Intent intent = new Intent(ctx, first);
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    /** Opens the login; with checkUpdate, first the update prompt when the version check found one due. */
    public void newLogin(boolean checkUpdate) {
        UpdateBean.DataBean update = mUpdateBean != null && mUpdateBean.getCode() == 0 ? mUpdateBean.getData() : null;
        if (checkUpdate && update != null && !TextUtils.isEmpty(update.getUpdate_url()) && !TextUtils.isEmpty(update.getUpdate_content())) {
            Intent intent = new Intent(context, UpdateActivity.class);
            intent.putExtra("update_content", update.getUpdate_content());
            intent.putExtra("update_url", update.getUpdate_url());
            intent.putExtra("isForce", update.getIs_force() == 1);
            context.startActivity(intent);
            return;
        }
        login(context);
    }

    /** Pays the game's order: real name and the minor's limits first, then the cashier; the game hears 6. */
    public void pay(Activity activity, LeLanPayParams payParams) {
        PayUtils.getInstance().isRealPay(activity, payParams);
    }

    /** Opens the game's forum page for the logged-in player; jsonParams (a JSON object, or null) go into its query. */
    public void openForum(Activity activity, String jsonParams) {
        Intent intent = new Intent(activity, ForumActivity.class);
        intent.putExtra("json_params", jsonParams);
        activity.startActivity(intent);
    }

    /**
     * The game's scanner read the login QR code another device shows (content): the code is checked,
     * then the scan screen confirms it for the logged-in account or another one.
     */
    public void scanLogin(Activity activity, String content) {
        HashMap<String, String> params = new HashMap<>();
        params.put("qrcode_content", content);
        params.put("token", LeLanConfig.login_token);
        LeLanAsyncTask.newBuilder().setDoInBackground(new QrCodeInfoTask(params))
                .setPostExecute(new QrCodeInfoCallback(info -> {
                    if (info == null || info.getCode() != 0) {
                        ToastUtil.showInfo(activity, info == null ? LanguageUtil.showString(activity, "lelangf_server_exception") : info.getMessage());
                        return;
                    }
                    Intent intent = new Intent(activity, ScanLoginSwitchActivity.class);
                    intent.putExtra("content", content);
                    intent.putExtra("currentAccount", loginData == null ? "" : loginData.getData().getAccount_id());
                    activity.startActivity(intent);
                })).start();
    }

    /** The game's exit: asks the player; confirming tells the game (ILeLanSDKListener.exit) and ends the game. */
    public void exit(Activity activity) {
        ExitWarningDialog.WarningBuilder builder = new ExitWarningDialog.WarningBuilder(activity);
        builder.messageView.setText(LanguageUtil.showString(activity, "lelangf_back_show"));
        builder.positiveClickListener = new ExitClickListener(listener, activity);
        builder.create().show();
    }

    /**
     * Switches account: the game hears so (with the zone params of a zone start that led here, once),
     * the login data is dropped and the login flow opens again.
     */
    public void onSwitch(Activity activity) {
        loginData = null;
        sendCallback(5, loginZoneParams == null ? "" : loginZoneParams);
        loginZoneParams = null;
        login(activity);
    }

    /** Asks the backend for the server-side device id, kept by ServerIdUtils. */
    public void getServerDeviceId(Context ctx) {
        LeLanAsyncTask.newBuilder().setDoInBackground(new DeviceIdTask(new HashMap<String, String>()))
                .setPostExecute(new DeviceIdPostExecute(new DeviceIdCallback())).start();
    }

    public void sendCallback(int code, String message) {
        if (listener != null) {
            listener.callback(code, message);
        }
    }

    public void sendCallback(int code, Object data) {
        sendCallback(code, new Gson().toJson(data));
    }

    public Activity getContext() {
        return context;
    }

    public ILeLanSDKListener getListener() {
        return listener;
    }

    public CommonParameter getCommonParameter() {
        return commonParameter;
    }

    public LeLanInitInfo getLeLanInitInfo() {
        return leLanInitInfo;
    }

    public LoginData getLoginData() {
        return loginData;
    }

    public void setLoginData(LoginData loginData) {
        this.loginData = loginData;
    }

    public SDKConfigInfo getmSDKConfigInfo() {
        return mSDKConfigInfo;
    }

    public void setmSDKConfigInfo(SDKConfigInfo sdkConfigInfo) {
        mSDKConfigInfo = sdkConfigInfo;
    }

    public SphereMsgStatusBean getSphereMsgStatusBean() {
        return sphereMsgStatusBean;
    }

    public void setSphereMsgStatusBean(SphereMsgStatusBean sphereMsgStatusBean) {
        this.sphereMsgStatusBean = sphereMsgStatusBean;
    }

    public UpdateBean getUpdateData() {
        return mUpdateBean;
    }

    /** The role the game reports after entering a server. */
    public RoleInfoBean getRoleInfoBean() {
        return roleInfoBean;
    }

    public void setRoleInfoBean(RoleInfoBean roleInfoBean) {
        this.roleInfoBean = roleInfoBean;
    }

    public void setLoginZoneParams(String loginZoneParams) {
        this.loginZoneParams = loginZoneParams;
    }

    /**
     * Opens the role list of a server (account backtrack): the roles, their analysis and the time
     * points a role can be switched to. zoneParams (JSON) go with every zone start.
     */
    public void openRoleList(Activity activity, String srvId, String productName, String zoneParams) {
        ZoneLauncher launcher = ZoneLauncher.getInstance();
        launcher.serverId = srvId;
        launcher.productName = productName;
        launcher.zoneParams = zoneParams;
        activity.startActivity(new Intent(activity, UserListActivity.class));
    }

    /** Keeps the device id that the backend gives for this device. */
    public static final class DeviceIdCallback implements GetDeviceIdListener {
        @Override
        public void getDeviceIdSuccess(DeviceIdBean deviceIdBean) {
            if (deviceIdBean != null && deviceIdBean.getCode() == 0 && deviceIdBean.getData() != null) {
                ServerIdUtils.getInstance().saveServerId(getInstance().getContext(), deviceIdBean.getData().getServer_dev_str());
            }
        }
    }
}
