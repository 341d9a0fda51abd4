/*
 * Handles a tap on the first entry of a row's back list: builds a JSON object from the adapter's
 * serverId and roleId, that entry's back timestamp and the logged-in account id, and passes its
 * string to ZoneLauncher. The adapter's context is cast to an Activity for the launch.
 */
package com.taldalia.game.listeners2;

import android.util.Log;
import android.view.View;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.TimeBean;
import com.taldalia.game.click.ZoneLauncher;
import com.taldalia.game.view.TimeAdapter;

import java.util.List;

import org.json.JSONObject;

/**
 * 1保留区第一层元素点击
 */
public final class TimeFirstClickListener implements View.OnClickListener {
    public final TimeAdapter adapter;
    public final List backList;

    public TimeFirstClickListener(TimeAdapter adapter, List backList) {
        this.adapter = adapter;
        this.backList = backList;
    }

    @Override
    public final void onClick(View view) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("srv_id", adapter.serverId);
            // Index 0 is read here, so an empty list throws, and the catch below then logs it and
            // the tap does nothing.
            jsonObject.put("date_time", ((TimeBean.Data.ReturnList.BackList) backList.get(0)).getBack_timestamp());
            jsonObject.put("uID", LeLanSDK.getInstance().getLoginData().getData().getAccount_id());
            jsonObject.put("rid", adapter.roleId);
            ZoneLauncher.getInstance().startZone((android.app.Activity) adapter.context, jsonObject.toString());
        } catch (Exception e) {
            Log.e("TimeFirstClickListener", "zone launch failed", e);
        }
    }
}
