/*
 * Adapter for selectable filter fields in AnalysisActivity. Each row is a CheckBox labelled with a
 * FilterFieldList's name. checkedMap holds the selected state per position; bindItem reads it to
 * set the check and the text color, then attaches a DateItemClickListener given this adapter and
 * the row position. Its listener uses ReportConfigDataAdapter's callback interface.
 */
package com.taldalia.game.view;

import android.content.Context;
import android.widget.CheckBox;

import com.taldalia.game.bean.ReportBean;
import com.taldalia.game.ui.activity.ecology.AnalysisActivity;
import com.taldalia.game.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ReportConfigDateAdapter extends BaseRecyclerViewAdapter {
    public final Context context;
    public final HashMap<Integer, Boolean> checkedMap = new HashMap<>();
    public ReportConfigDataAdapter.OnItemCheckedListener listener;

    public ReportConfigDateAdapter(AnalysisActivity context, ArrayList list, int layoutId) {
        super(context, list, layoutId);
        this.context = context;
        // Only position 0 starts checked. The map is built once, so positions added later have no
        // entry and bind as unchecked.
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    checkedMap.put(i, true);
                } else {
                    checkedMap.put(i, false);
                }
            }
        }
    }


    @Override
    public final void bindItem(BaseViewHolder holder, Object t, int position) {
        // Items must be FilterFieldList instances; the raw list type leaves this cast unchecked
        // until it runs.
        ReportBean.Data.FilterFieldList filterFieldList = (ReportBean.Data.FilterFieldList) t;
        if (context != null) {
            CheckBox tvshow = holder.getView(ResourceUtil.getId(context, "tv_show"));
            tvshow.setText(filterFieldList.getFilter_field_name());
            if (Boolean.TRUE.equals(checkedMap.get(position))) {
                tvshow.setChecked(true);
                tvshow.setTextColor(context.getResources().getColorStateList(ResourceUtil.getColorId(context, "lelangf_blue_text")));
            } else {
                tvshow.setChecked(false);
                tvshow.setTextColor((context.getResources().getColorStateList(ResourceUtil.getColorId(context, "lelangf_main_text"))));
            }
            tvshow.setOnClickListener(new DateItemClickListener(this, position));
        }
    }

}
