package com.taldalia.game.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.taldalia.game.bean.SelectPhone;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The accounts saved on logging in, newest first, in two lists: the game's own (its preferences)
 * and the device's (a file on shared storage, seen by every game with this SDK, so it keeps no
 * passwords). The login screens offer both together.
 */
public final class UserUtils {

    private static final String APP_ACCOUNTS = "app_account_list";
    private static final String LOCAL_FILE = ".taldalia/account_list.json";
    private static final UserUtils instance = new UserUtils();

    private UserUtils() {
    }

    public static UserUtils getInstance() {
        return instance;
    }

    /** Keeps the game's accounts on the device too: those missing from the device list join its end. */
    public void keepLoginData(Context context) {
        List<SelectPhone> local = getLocalAccountInfoCache();
        int size = local.size();
        for (SelectPhone phone : getAppAccountInfoCache(context)) {
            if (indexOf(local, phone.getAccount_id()) < 0) {
                local.add(phone);
            }
        }
        if (local.size() > size) {
            writeLocal(local);
        }
    }

    /** The game's accounts, then the device's accounts that the game has not seen. */
    public List<SelectPhone> getSelecPhoneList(Context context) {
        List<SelectPhone> list = getAppAccountInfoCache(context);
        for (SelectPhone phone : getLocalAccountInfoCache()) {
            if (indexOf(list, phone.getAccount_id()) < 0) {
                list.add(phone);
            }
        }
        return list;
    }

    public List<SelectPhone> getAppAccountInfoCache(Context context) {
        return fromJson((String) SharedPreferencesUtils.getParam(context, APP_ACCOUNTS, "[]"));
    }

    public List<SelectPhone> getLocalAccountInfoCache() {
        File file = localFile();
        if (file == null || !file.exists()) {
            return new ArrayList<>();
        }
        try (FileInputStream in = new FileInputStream(file)) {
            return fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /** The saved record of that account, or null. */
    public SelectPhone getThisUser(Activity activity, String accountId) {
        List<SelectPhone> list = getSelecPhoneList(activity);
        int index = indexOf(list, accountId);
        return index < 0 ? null : list.get(index);
    }

    /** Puts the account first in both lists, in place of its older record. */
    public void saveLoginData(Context context, SelectPhone selectPhone) {
        List<SelectPhone> app = getAppAccountInfoCache(context);
        putFirst(app, selectPhone);
        SharedPreferencesUtils.setParam(context, APP_ACCOUNTS, new Gson().toJson(app));
        List<SelectPhone> local = getLocalAccountInfoCache();
        putFirst(local, selectPhone);
        writeLocal(local);
    }

    public void removeLocalUser(SelectPhone selectPhone) {
        if (selectPhone == null) {
            return;
        }
        List<SelectPhone> local = getLocalAccountInfoCache();
        int index = indexOf(local, selectPhone.getAccount_id());
        if (index >= 0) {
            local.remove(index);
            writeLocal(local);
        }
    }

    public void removeAppUser(Context context, SelectPhone selectPhone) {
        if (selectPhone == null) {
            return;
        }
        List<SelectPhone> app = getAppAccountInfoCache(context);
        int index = indexOf(app, selectPhone.getAccount_id());
        if (index >= 0) {
            app.remove(index);
            SharedPreferencesUtils.setParam(context, APP_ACCOUNTS, new Gson().toJson(app));
        }
    }

    /** Whether the last account that logged in here is a black-gold one (the gold skin). */
    public static boolean isBlackGoldUser(Context context) {
        if (context == null) {
            return false;
        }
        List<SelectPhone> app = getInstance().getAppAccountInfoCache(context);
        return !app.isEmpty() && app.get(0).getIsBlackGoldUser() == 1;
    }

    private static void putFirst(List<SelectPhone> list, SelectPhone selectPhone) {
        int index = indexOf(list, selectPhone.getAccount_id());
        if (index >= 0) {
            list.remove(index);
        }
        list.add(0, selectPhone);
    }

    private static int indexOf(List<SelectPhone> list, String accountId) {
        for (int i = 0; i < list.size(); i++) {
            if (!TextUtils.isEmpty(accountId) && accountId.equals(list.get(i).getAccount_id())) {
                return i;
            }
        }
        return -1;
    }

    private static List<SelectPhone> fromJson(String json) {
        try {
            List<SelectPhone> list = new Gson().fromJson(json, new TypeToken<List<SelectPhone>>() {
            }.getType());
            return list == null ? new ArrayList<>() : new ArrayList<>(list);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    private File localFile() {
        File dir = Environment.getExternalStorageDirectory();
        return dir == null ? null : new File(dir, LOCAL_FILE);
    }

    private void writeLocal(List<SelectPhone> list) {
        File file = localFile();
        if (file == null) {
            return;
        }
        try {
            file.getParentFile().mkdirs();
            JsonArray records = new Gson().toJsonTree(list).getAsJsonArray();
            for (JsonElement record : records) {
                record.getAsJsonObject().remove("password");
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(records.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
