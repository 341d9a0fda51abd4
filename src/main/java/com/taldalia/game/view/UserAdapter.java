/*
 * Binds each row of a role list: name, id, power, level, total charge and loss days, plus two
 * action views. bindItem casts the row data to UserBean.Data.ReturnList, looks up views by
 * resource name and writes each value as text. The two action views each get a click listener
 * holding this adapter and the row's bean.
 */
package com.taldalia.game.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taldalia.game.bean.UserBean;
import com.taldalia.game.listeners2.UserAnalysisClickListener;
import com.taldalia.game.listeners2.UserTimeListClickListener;
import com.taldalia.game.ui.activity.ecology.UserListActivity;
import com.taldalia.game.utils.ResourceUtil;

import java.util.ArrayList;

public class UserAdapter extends BaseRecyclerViewAdapter {

    public final Context context;

    public UserAdapter(UserListActivity context, ArrayList list, int itemLayout) {
        super(context, list,  itemLayout);
        this.context = context;
    }

    @Override
    public final void bindItem(BaseViewHolder viewHolder, Object data, int position) {
        // Every list item must be a UserBean.Data.ReturnList, or this cast throws.
        UserBean.Data.ReturnList userBean = (UserBean.Data.ReturnList) data;
        if(context !=null) {
            // Ids come from ResourceUtil by name, so they only exist if the item layout defines
            // views with these names.
            TextView tv_roleName = (TextView) viewHolder.getView(ResourceUtil.getId(context, "tv_roleName"));
            TextView tv_roleId = (TextView) viewHolder.getView(ResourceUtil.getId(context, "tv_roleId"));
            TextView tv_power = (TextView) viewHolder.getView(ResourceUtil.getId(context, "tv_power"));
            TextView tv_roleLevel = (TextView) viewHolder.getView(ResourceUtil.getId(context, "tv_roleLevel"));
            TextView tv_charge = (TextView) viewHolder.getView(ResourceUtil.getId(context, "tv_charge"));
            TextView tv_lossTime = (TextView) viewHolder.getView(ResourceUtil.getId(context, "tv_lossTime"));
            // Declared as View because only click listeners are set on these two, even though the
            // lookup casts them to TextView.
            View tv_analysis = (TextView) viewHolder.getView(ResourceUtil.getId(context, "tv_analysis"));
            View tv_login = (TextView) viewHolder.getView(ResourceUtil.getId(context, "tv_login"));
            tv_roleName.setText(userBean.getName());
            // Concatenating with a string turns each value into text, so a numeric value never
            // reaches the setText overload that takes a resource id.
            tv_roleId.setText( userBean.getRid() +"");

            /**
             * 战力
             */
            tv_power.setText( userBean.getPower() +"");
            tv_roleLevel.setText( userBean.getLev() +"");
            /**
             * 累充
             */
            tv_charge.setText( userBean.getMoney() +"");
            tv_lossTime.setText( userBean.getLoss_day() +"");
            // Each listener holds this row's bean, so a click acts on the role shown in this row.
            tv_analysis.setOnClickListener(new UserAnalysisClickListener(this,userBean));
            tv_login.setOnClickListener(new UserTimeListClickListener(this,userBean));

        }
    }
}
