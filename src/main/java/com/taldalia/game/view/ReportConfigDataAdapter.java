/*
 * Adapter for selectable report fields in AnalysisActivity. Each row is a CheckBox labelled with a
 * ReportBean field child's name. checkedMap holds the selected state per position; bindItem reads
 * it to set the check and the text color, then attaches a DataItemClickListener given this adapter
 * and the row position. OnItemCheckedListener is the callback type that ReportConfigDateAdapter
 * also uses.
 */
package com.taldalia.game.view;

import android.content.Context;
import android.widget.CheckBox;

import com.taldalia.game.bean.ReportBean;
import com.taldalia.game.ui.activity.ecology.AnalysisActivity;
import com.taldalia.game.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ReportConfigDataAdapter extends BaseRecyclerViewAdapter {
    public final HashMap<Integer, Boolean> checkedMap = new HashMap<>();
    public OnItemCheckedListener listener;
    public final Context context;

    public ReportConfigDataAdapter(AnalysisActivity context, ArrayList list, int layoutId) {
        super(context, list, layoutId);
        this.context = context;
        // The map is filled once from the initial list with only position 0 checked. Positions
        // added later have no entry.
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
        ReportBean.Data.FieldList.Child fieldList = (ReportBean.Data.FieldList.Child) t;
        if (context != null) {
            CheckBox tvshow = holder.getView(ResourceUtil.getId(context, "tv_show"));
            tvshow.setText(fieldList.getField_name());
            // A missing entry gives null, which is not TRUE, so that row binds as unchecked with
            // the main text color.
            if (Boolean.TRUE.equals(checkedMap.get(position))) {
                tvshow.setChecked(true);
                tvshow.setTextColor(context.getResources().getColorStateList(ResourceUtil.getColorId(context, "lelangf_blue_text")));
            } else {
                tvshow.setChecked(false);
                tvshow.setTextColor((context.getResources().getColorStateList(ResourceUtil.getColorId(context, "lelangf_main_text"))));
            }
            tvshow.setOnClickListener(new DataItemClickListener(this, position));
        }
    }

    public interface OnItemCheckedListener {
        void onItemChecked(int position);
    }
}
