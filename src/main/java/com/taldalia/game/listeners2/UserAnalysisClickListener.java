/*
 * Opens AnalysisActivity from a user-adapter row, passing the row's srv_id and rid as extras and
 * starting it from the adapter's context.
 */
package com.taldalia.game.listeners2;

import android.content.Intent;
import android.view.View;

import com.taldalia.game.bean.UserBean;
import com.taldalia.game.ui.activity.ecology.AnalysisActivity;
import com.taldalia.game.view.UserAdapter;

/**
 * 小号分析
 */
public final class UserAnalysisClickListener implements View.OnClickListener {
    public final UserAdapter adapter;
    public final UserBean.Data.ReturnList returnItem;

    public UserAnalysisClickListener(UserAdapter adapter, UserBean.Data.ReturnList returnItem) {
        this.adapter = adapter;
        this.returnItem = returnItem;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(adapter.context, AnalysisActivity.class);
        // Concatenating with an empty string stores both values as String extras whatever the
        // getters return, so the receiver must read them with getStringExtra.
        intent.putExtra("srv_id", "" + returnItem.getSrv_id());
        intent.putExtra("rid", "" + returnItem.getRid());
        adapter.context.startActivity(intent);
    }
}
