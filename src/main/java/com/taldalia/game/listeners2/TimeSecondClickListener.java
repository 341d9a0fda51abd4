/*
 * Same flow as the first-level listener, but for the second entry of the row's back list. It
 * builds the same JSON fields and starts the zone with the adapter's context as the Activity.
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
 * 2保留区 第二层点击
 */
public final class TimeSecondClickListener implements View.OnClickListener {
    public final TimeAdapter adapter;
    public final List backList;

    public TimeSecondClickListener(TimeAdapter adapter, List backList) {
        this.adapter = adapter;
        this.backList = backList;
    }

    @Override
    public final void onClick(View view) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("srv_id", adapter.serverId);
            // Index 1 needs at least two entries; with fewer, get throws and the catch below logs it
            // and the tap does nothing.
            jsonObject.put("date_time", ((TimeBean.Data.ReturnList.BackList) backList.get(1)).getBack_timestamp());
            jsonObject.put("uID", LeLanSDK.getInstance().getLoginData().getData().getAccount_id());
            jsonObject.put("rid", adapter.roleId);
            ZoneLauncher.getInstance().startZone((android.app.Activity) adapter.context, jsonObject.toString());
       } catch (Exception e) {
            Log.e("TimeSecondClickListener", "zone launch failed", e);
       }
    }
}
