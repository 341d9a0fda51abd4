package com.taldalia.game.web;

import android.net.Uri;

import com.taldalia.example.Device;
import com.taldalia.example.GameActivity;
import com.taldalia.game.task.SdkApiTasks;
import com.taldalia.game.ui.activity.ShowLoginPromptActivity;
import com.taldalia.game.utils.LoginUtils;

import org.robolectric.Shadows;

import java.util.HashMap;
import java.util.Map;

/** The web area's tests start here: the example game, then a player logged in by the SDK's account login. */
final class WebFlow {

    static final String NAME = "webplayer";

    private WebFlow() {
    }

    /** Starts the game and logs NAME in (reset the stand-in before). */
    static GameActivity loggedIn(Device d) {
        d.server.state().accounts.put(NAME, "web-pass");
        GameActivity game = d.startGame();
        d.waitFor("the login flow", () -> d.top() != game);
        login(d, game);
        return game;
    }

    /** Logs NAME in from the login screen on top, as the account login screen sends it; the welcome then goes. */
    static void login(Device d, GameActivity game) {
        long before = logins(game);
        Map<String, String> params = new HashMap<>();
        params.put("name", NAME);
        params.put("password", "web-pass");
        SdkApiTasks.login(0, d.top(), LoginUtils.getInstance().loginToListen(d.top(), null, false, false), params);
        d.waitFor("the login", () -> logins(game) > before);
        d.advance(ShowLoginPromptActivity.SHOW_MS);
    }

    /** How many callbacks the game heard that start with code, e.g. "3 " a login, "5 " a switch of account. */
    static long heard(GameActivity game, String code) {
        return game.heard.stream().filter(h -> h.startsWith(code)).count();
    }

    private static long logins(GameActivity game) {
        return heard(game, "3 ");
    }

    /** The URL the top screen's WebView was last told to load. */
    static Uri loaded(Device d) {
        return Uri.parse(Shadows.shadowOf(d.webView()).getLastLoadedUrl());
    }

    /** Plays the top page's script calling its "android" bridge with an action and its message. */
    static void js(Device d, String action, String message) throws Exception {
        d.js("android", "getParamsFromInterface",
                "{\"action\":\"" + action + "\",\"message\":\"" + message + "\",\"navigation\":0}");
    }
}
