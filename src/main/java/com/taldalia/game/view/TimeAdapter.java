/*
 * Binds each row of a time list: a date label plus up to two buttons, one for each entry of that
 * row's back list. bindItem casts the row data to TimeBean.Data.ReturnList and fills the views
 * looked up by resource name. It then attaches click listeners that receive this adapter and the
 * whole back list.
 */
package com.taldalia.game.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taldalia.game.bean.TimeBean;
import com.taldalia.game.listeners2.TimeFirstClickListener;
import com.taldalia.game.listeners2.TimeSecondClickListener;
import com.taldalia.game.ui.activity.ecology.TimeListActivity;
import com.taldalia.game.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class TimeAdapter extends BaseRecyclerViewAdapter {
    public final String serverId;
    public final String roleId;
    public final Context context;

    public TimeAdapter(TimeListActivity context, ArrayList list, int itemLayout,String roleId,String serverId) {
        super(context, list,  itemLayout);
        this.context = context;
        this.roleId = roleId;
        this.serverId = serverId;
    }

    @Override
    public final void bindItem(BaseViewHolder viewHolder, Object data, int position) {
        // Every item in the list must be a ReturnList, or this cast throws.
        TimeBean.Data.ReturnList timeBean = (TimeBean.Data.ReturnList) data;
        if(context !=null) {
            // View ids are resolved by name at runtime through ResourceUtil instead of through R
            // constants.
            TextView tv_time = (TextView) viewHolder.getView(ResourceUtil.getId(context, "tv_time"));
            TextView tv_query_one = (TextView) viewHolder.getView(ResourceUtil.getId(context, "tv_query_one"));
            TextView tv_query_two = (TextView) viewHolder.getView(ResourceUtil.getId(context, "tv_query_two"));
            tv_time.setText(timeBean.getBack_date());
            List<TimeBean.Data.ReturnList.BackList> backList = timeBean.getBack_list();
            // With two or more entries only the first two are shown. With one entry the second
            // button becomes INVISIBLE and keeps its space. With none, both buttons are GONE.
            tv_query_one.setVisibility(View.VISIBLE);
            tv_query_two.setVisibility(View.VISIBLE);
            if (backList.size()>1){
                tv_query_one.setText("切换到"+ backList.get(0).getHour() + "点");
                tv_query_two.setText("切换到"+ backList.get(1).getHour() + "点");
            }else if (backList.size() == 1){
                tv_query_one.setText("切换到"+ backList.get(0).getHour() + "点");
                tv_query_two.setVisibility(View.INVISIBLE);
            }else {
                tv_query_one.setVisibility(View.GONE);
                tv_query_two.setVisibility(View.GONE);
            }
            // Listeners are attached even to hidden buttons, and each gets the full list rather
            // than a single entry.
            tv_query_one.setOnClickListener(new TimeFirstClickListener(this, backList));
            tv_query_two.setOnClickListener(new TimeSecondClickListener(this, backList));
        }
    }
}
