package com.taldalia.game;

import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;

import com.google.gson.JsonParser;
import com.taldalia.example.Device;
import com.taldalia.example.GameActivity;
import com.taldalia.game.bean.SelectPhone;
import com.taldalia.game.click.ZoneLauncher;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.floatmenu.FloatingWindowManager;
import com.taldalia.game.redfloat.RedFloatManager;
import com.taldalia.game.task.SdkApiTasks;
import com.taldalia.game.ui.activity.AccountCenter;
import com.taldalia.game.ui.activity.AgreementRemindActivity;
import com.taldalia.game.ui.activity.AutoLogin;
import com.taldalia.game.ui.activity.ShowLoginPromptActivity;
import com.taldalia.game.ui.activity.TryRequestActivity;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.AppFrontBackHelper;
import com.taldalia.game.utils.CaptchaUtils;
import com.taldalia.game.utils.CheckOrderUtils;
import com.taldalia.game.utils.DownloadUtils;
import com.taldalia.game.utils.GeneralUtils;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.SDKTimesUtils;
import com.taldalia.game.utils.UserUtils;
import com.taldalia.game.utils.VerifyCodeUtils;
import com.taldalia.game.utils.onekeylogin.OneKeyLoginUtils;
import com.taldalia.game.utils.strongUpdate.AppPreUpdateManager;
import com.taldalia.game.utils.strongUpdate.AppUpdateApiMananger;
import com.taldalia.game.utils.strongUpdate.AppUpdateCallManager;
import com.taldalia.game.utils.taskqueue.CouponShowTask;
import com.taldalia.game.utils.taskqueue.LoginTaskQueueManager;
import com.taldalia.game.utils.taskqueue.UpdateCheckTask;
import com.taldalia.stub.Request;
import com.taldalia.stub.State;
import com.taldalia.tool.util.GalleryUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;

/** The steps the tests share: a fresh device, the start and the agreement, the logins, the requests the stand-in got. */
public final class Flow {

    private static final String PLAYER = "webplayer";

    private Flow() {
    }

    /**
     * A fresh device and stand-in. The test JVM keeps the SDK's classes, so their static state
     * (singletons, flags, the screens' stack, the post-login queue, timers) is put back as at a start.
     */
    public static Device device() {
        // What a former test left under way (a request, an automatic login counting down) ends
        // first, and its answer is dropped unheard.
        for (long end = System.currentTimeMillis() + 5000; (Device.sdkWorking() || autoLoginCounting())
                && System.currentTimeMillis() < end; ) {
            LockSupport.parkNanos(20_000_000L);
        }
        ShadowPausedLooper.resetLoopers();
        Device d = new Device();
        d.server.reset();
        Object[][] made = {{LeLanSDK.class, "instance"}, {LoginTaskQueueManager.class, "instance"},
                {CheckOrderUtils.class, "instance"}, {AppPreUpdateManager.class, "instance"},
                {AppUpdateCallManager.class, "instance"}, {AppUpdateApiMananger.class, "appUpdateApiMananger"},
                {ZoneLauncher.class, "instance"}, {VerifyCodeUtils.class, "verifyCodeUtils"}, {GalleryUtils.class, "instance"},
                {TryRequestActivity.class, "pendingHandle"}, {TryRequestActivity.class, "activityRef"},
                {AccountCenter.class, "accountWebView"}, {LeLanSDK.class, "mSDKConfigInfo"}, {LeLanSDK.class, "mUpdateBean"},
                {LeLanConfig.class, "announcement"}, {FloatingWindowManager.class, "instance"}, {RedFloatManager.class, "mInstance"},
                {SdkApiTasks.class, "loginListener"}, {SdkApiTasks.class, "loginData"}};
        for (Object[] field : made) {
            ReflectionHelpers.setStaticField((Class<?>) field[0], (String) field[1], null);
        }
        LeLanSDK.scanStatus = false;
        LeLanSDK.scanMap.clear();
        LeLanConfig.AUTO_FLAG = true;
        LeLanConfig.login_token = "";
        LeLanConfig.game_token = "";
        LeLanConfig.is_real = false;
        LeLanConfig.IS_GROW_UP = false;
        LeLanConfig.is_help_dot = LeLanConfig.is_consult_dot = LeLanConfig.is_git_bag_dot = LeLanConfig.is_admin_dot = false;
        ReflectionHelpers.setStaticField(GeneralUtils.class, "lastClickTime", 0L);
        UpdateCheckTask.reset();
        CouponShowTask.reset();
        ActivityUtil.getInstance().mActivityStack.clear();
        renew(SDKTimesUtils.getInstance(), OneKeyLoginUtils.getInstance(),
                CaptchaUtils.getInstance(), AppFrontBackHelper.getInstance(), DownloadUtils.getInstance());
        return d;
    }

    private static boolean autoLoginCounting() {
        for (StackTraceElement[] frames : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : frames) {
                if (frame.getClassName().equals(AutoLogin.RunnableAutologin.class.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A singleton made once per JVM gets the (not final) fields of a new one. */
    private static void renew(Object... singletons) {
        try {
            for (Object singleton : singletons) {
                Constructor<?> make = singleton.getClass().getDeclaredConstructor();
                make.setAccessible(true);
                Object fresh = make.newInstance();
                for (Field f : singleton.getClass().getDeclaredFields()) {
                    if ((f.getModifiers() & (Modifier.STATIC | Modifier.FINAL)) == 0) {
                        f.setAccessible(true);
                        f.set(singleton, f.get(fresh));
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the game and accepts the agreement reminder; the login's first screen is then on top. */
    public static GameActivity start(Device d) {
        GameActivity game = d.startGame();
        accept(d, game);
        return game;
    }

    /** Once the SDK's first screen is up: the agreement reminder, due at a device's first start, is accepted. */
    public static void accept(Device d, GameActivity game) {
        d.waitFor("the login", () -> d.top() != game);
        if (d.top() instanceof AgreementRemindActivity) {
            d.tap("tv_accept");
            d.waitFor("the agreement to close", () -> !(d.top() instanceof AgreementRemindActivity));
        }
    }

    /** Ticks the consent box of the login screen on top, unless it is ticked (it keeps its state). */
    public static void consent(Device d) {
        if (!((CheckBox) d.find("privacy_checkbox")).isChecked()) {
            d.tap("rl_click_check");
        }
    }

    /** On the phone login screen: consent, a code for the phone, and the login with it. */
    public static void smsLogin(Device d, String phone) {
        consent(d);
        d.type("sms_phone_ed", phone);
        d.tap("get_smscode_btn");
        d.waitFor("the code", () -> d.server.state().smsCodes.containsKey(phone));
        d.type("sms_code_edittext", d.server.state().smsCodes.get(phone));
        d.tap("smscode_login_btn");
    }

    /** On the account login screen: the name and password, and the login button. */
    public static void accountLogin(Device d, String name, String password) {
        d.type("login_account_ed", name);
        d.type("account_login_psw", password);
        d.tap("promptly_login");
    }

    /** The game started, the agreement accepted, the phone logged in; the welcome gone, the game on top. */
    public static GameActivity playing(Device d, String phone) {
        realNameLater(d.server.state());
        GameActivity game = start(d);
        smsLogin(d, phone);
        loggedIn(d, game);
        toGame(d, game);
        return game;
    }

    /** Waits for the game to hear the login (callback 3) and gives the token of its login data. */
    public static String loggedIn(Device d, GameActivity game) {
        d.waitFor("the game hearing the login", () -> !game.heard.isEmpty() && game.heard.get(game.heard.size() - 1).startsWith("3 "));
        String heard = game.heard.get(game.heard.size() - 1);
        return JsonParser.parseString(heard.substring(2)).getAsJsonObject().get("token").getAsString();
    }

    /** The welcome after a login closes on its own; then the game is on top. */
    public static void toGame(Device d, GameActivity game) {
        d.advance(ShowLoginPromptActivity.SHOW_MS);
        d.waitFor("the game", () -> d.top() == game);
    }

    /**
     * For tests whose job comes after the login: the game started and PLAYER logged in from the
     * login screen as the account login sends it (SdkApiTasks.login); the welcome then goes.
     */
    public static GameActivity playingByApi(Device d) {
        d.server.state().accounts.put(PLAYER, "web-pass");
        realNameLater(d.server.state());
        GameActivity game = start(d);
        apiLogin(d, game);
        return game;
    }

    /** Logs PLAYER in again from the login screen on top. */
    public static void apiLogin(Device d, GameActivity game) {
        long before = heard(game, "3 ");
        Map<String, String> params = new HashMap<>();
        params.put("name", PLAYER);
        params.put("password", "web-pass");
        SdkApiTasks.login(0, d.top(), LoginUtils.getInstance().loginToListen(d.top(), null, false, false), params);
        d.waitFor("the login", () -> heard(game, "3 ") > before);
        d.advance(ShowLoginPromptActivity.SHOW_MS);
    }

    /** An account the stand-in knows that logged in here before (its token saved on the device). */
    public static void savedAccount(Device d, String name, String token) {
        d.server.state().accounts.put(name, "pw-" + name);
        d.server.state().tokens.put(token, name);
        d.server.state().accountIds.put(name, "9" + name.length());
        SelectPhone phone = new SelectPhone();
        phone.setAccount_id("9" + name.length());
        phone.setName(name);
        phone.setShow_name(name);
        phone.setToken(token);
        phone.setUser_type("4");
        phone.setLogin_time(String.valueOf(System.currentTimeMillis() / 1000 - 120));
        UserUtils.getInstance().saveLoginData(RuntimeEnvironment.getApplication(), phone);
    }

    /** The init (set before the start) lets an unverified account into the game: real name neither forced nor asked at login. */
    public static void realNameLater(State st) {
        st.init.put("LeLanCardauthname", "hidden");
        st.init.put("LeLanAuthName", "gentle");
    }

    /** The minors' no-play window of the init: from `from` to `to` hours from now. */
    public static void nonageWindow(State st, int from, int to) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        st.init.put("LelanNonage_time_st", format.format(new Date(System.currentTimeMillis() + from * 3600_000L)));
        st.init.put("LelanNonage_time_end", format.format(new Date(System.currentTimeMillis() + to * 3600_000L)));
    }

    /** How many callbacks the game heard that start with code, e.g. "3 " a login, "5 " a switch of account. */
    public static long heard(GameActivity game, String code) {
        return game.heard.stream().filter(h -> h.startsWith(code)).count();
    }

    /** The requests the stand-in got whose path ends so, in order. */
    public static List<Request> requests(Device d, String path) {
        List<Request> found = new ArrayList<>();
        for (Request r : d.server.state().requests) {
            if (r.path.endsWith(path)) {
                found.add(r);
            }
        }
        return found;
    }

    public static Request last(Device d, String path) {
        List<Request> found = requests(d, path);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    public static boolean reached(Device d, String path) {
        return last(d, path) != null;
    }

    /** The last intent the SDK sent to an app outside it (browser, dialer...). */
    public static Intent lastOutside(Device d) {
        return d.outside.get(d.outside.size() - 1);
    }

    /** The URL the top screen's WebView was last told to load. */
    public static Uri loaded(Device d) {
        return Uri.parse(Shadows.shadowOf(d.webView()).getLastLoadedUrl());
    }

    /** Plays the top page's script calling its "android" bridge with an action and its message. */
    public static void js(Device d, String action, String message) throws Exception {
        d.js("android", "getParamsFromInterface",
                "{\"action\":\"" + action + "\",\"message\":\"" + message + "\",\"navigation\":0}");
    }
}
