/*
 * Opens TimeListActivity from a user-adapter row, sending the row's srv_id and rid and starting it
 * from the adapter's context.
 */
package com.taldalia.game.listeners2;

import android.content.Intent;
import android.view.View;

import com.taldalia.game.bean.UserBean;
import com.taldalia.game.ui.activity.ecology.TimeListActivity;
import com.taldalia.game.view.UserAdapter;

public final class UserTimeListClickListener implements View.OnClickListener {
    public final UserAdapter adapter;
    public final UserBean.Data.ReturnList returnItem;

    public UserTimeListClickListener(UserAdapter adapter, UserBean.Data.ReturnList returnItem) {
        this.adapter = adapter;
        this.returnItem = returnItem;
    }

    @Override
    public final void onClick(View v) {
        Intent intent2 = new Intent(adapter.context, TimeListActivity.class);
        // Unlike the analysis listener, srv_id goes in with whatever type getSrv_id returns, while
        // the rid is sent as a String under the key uId.
        intent2.putExtra("srv_id", returnItem.getSrv_id());
        intent2.putExtra("uId", returnItem.getRid() + "");
        adapter.context.startActivity(intent2);
    }
}
