/*
 * A drop-down list of saved accounts under an account field (AccountLogin builds one and keeps it
 * in accountListPopup): a row tap goes to the item listener; the remove listener is the owner's
 * handler for a row's deletion.
 */
package com.taldalia.game.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.taldalia.game.listener.RemoveUserinfoListner;
import com.taldalia.game.utils.DensityUtil;
import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.ResourceUtil;

public final class AccountListPopup<T> extends PopupWindow {

    public final Activity activity;
    public final ListView listView;
    public final RemoveUserinfoListner removeUserinfoListner;

    public AccountListPopup(Activity activity, AdapterView.OnItemClickListener onItemClickListener, RemoveUserinfoListner removeUserinfoListner) {
        super(LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity,
                        LayoutUtils.getInstance().transGoldLayoutName(activity, "lelangf_dropdownlist_popupwindow")), null),
                DensityUtil.dip2px(activity, 350f), ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        this.removeUserinfoListner = removeUserinfoListner;
        this.listView = getContentView().findViewById(ResourceUtil.getId(activity, "listView"));
        this.listView.setOnItemClickListener(onItemClickListener);
        setOutsideTouchable(true);
    }
}
