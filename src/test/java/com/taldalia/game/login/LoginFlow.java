package com.taldalia.game.login;

import com.google.gson.JsonParser;
import com.taldalia.example.Device;
import com.taldalia.example.GameActivity;
import com.taldalia.game.bean.SelectPhone;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.ui.activity.AgreementRemindActivity;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.UserUtils;
import com.taldalia.game.utils.taskqueue.CouponShowTask;
import com.taldalia.game.utils.taskqueue.LoginTaskQueueManager;
import com.taldalia.game.utils.taskqueue.UpdateCheckTask;
import com.taldalia.stub.Request;

import org.robolectric.RuntimeEnvironment;

/** The steps the login tests share: a fresh device and stand-in, the agreement, a login. */
final class LoginFlow {

    private LoginFlow() {
    }

    /** A fresh stand-in; the SDK's singletons are kept by the test JVM, so their state goes back too. */
    static Device device() {
        Device d = new Device();
        d.server.reset();
        LeLanConfig.AUTO_FLAG = true;
        ActivityUtil.getInstance().mActivityStack.clear();
        LoginTaskQueueManager.getInstance().clearTasks();
        UpdateCheckTask.reset();
        CouponShowTask.reset();
        return d;
    }

    /** Starts the game and accepts the agreement reminder; the login's first screen is then on top. */
    static GameActivity startAndAccept(Device d) {
        GameActivity game = d.startGame();
        d.waitFor("the agreement reminder", () -> d.top() instanceof AgreementRemindActivity);
        d.tap("tv_accept");
        d.waitFor("the login", () -> !(d.top() instanceof AgreementRemindActivity) && d.top() != game);
        return game;
    }

    /** An account the stand-in knows that logged in here before (its token saved on the device). */
    static void savedAccount(Device d, String name, String token) {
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

    static void loginWithPassword(Device d, String name, String password) {
        d.type("login_account_ed", name);
        d.type("account_login_psw", password);
        d.tap("promptly_login");
    }

    /** On the phone login screen: a code for the phone, and the login with it. */
    static void smsLogin(Device d, String phone) {
        d.type("sms_phone_ed", phone);
        d.tap("get_smscode_btn");
        d.waitFor("the code", () -> d.server.state().smsCodes.containsKey(phone));
        d.type("sms_code_edittext", d.server.state().smsCodes.get(phone));
        d.tap("smscode_login_btn");
    }

    /** Waits for the game to hear the login (callback 3) and gives the token of its login data. */
    static String loggedIn(Device d, GameActivity game) {
        d.waitFor("the game hearing the login", () -> !game.heard.isEmpty() && game.heard.get(game.heard.size() - 1).startsWith("3 "));
        String heard = game.heard.get(game.heard.size() - 1);
        return JsonParser.parseString(heard.substring(2)).getAsJsonObject().get("token").getAsString();
    }

    static Request last(Device d, String path) {
        Request found = null;
        for (Request r : d.server.state().requests) {
            if (r.path.equals(path)) {
                found = r;
            }
        }
        return found;
    }

    static boolean reached(Device d, String path) {
        return last(d, path) != null;
    }
}
