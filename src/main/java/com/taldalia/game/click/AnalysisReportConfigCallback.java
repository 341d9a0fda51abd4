/*
 * Fills an AnalysisActivity with report configuration once it arrives. Each top-level field
 * becomes a tab, the filter fields fill a horizontal date grid, and the selected tab's children
 * fill a horizontal data grid. The activity's selectedDataIndex and selectedDateIndex hold the chosen data index
 * and date index. Every tab or item event resets an out-of-range index to 0 and then calls
 * requestReportAnalysis with the current child and filter pair. A failed config request is ignored
 * and leaves the screen unchanged.
 */
package com.taldalia.game.click;

import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;

import com.google.android.material.tabs.TabLayout;
import com.taldalia.game.bean.ReportBean;
import com.taldalia.game.listener.GetReportConfigListener;
import com.taldalia.game.ui.activity.ecology.AnalysisActivity;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.view.ReportConfigDataAdapter;
import com.taldalia.game.view.ReportConfigDateAdapter;

import java.util.ArrayList;
import java.util.List;

public final class AnalysisReportConfigCallback implements GetReportConfigListener {

    public final AnalysisActivity activity;

    public AnalysisReportConfigCallback(AnalysisActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void getReportConfigSuccess(ReportBean data) {
        // Returns without touching the screen when the payload is missing or its field list or
        // filter list has no entries.
        if (data.getData() == null || data.getData().getField_list() == null
                || data.getData().getFilter_field_list() == null
                || data.getData().getField_list().size() <= 0
                || data.getData().getFilter_field_list().size() <= 0) {
            return;
        }

        // Local copy of the field list captured by the tab listener below. Tab i is looked up here
        // by position, so it always maps to field i.
        final List fieldList = new ArrayList<ReportBean.Data.FieldList>();
        fieldList.addAll(data.getData().getField_list());
        for (int i = 0; i <fieldList.size(); i++) {
            ReportBean.Data.FieldList field = (ReportBean.Data.FieldList)fieldList.get(i);
            activity.tabLayout.addTab(activity.tabLayout.newTab().setText(field.getField_name()));
        }


        // dateList is appended to without being cleared, so it keeps any entries it already held.
        activity.dateList.addAll(data.getData().getFilter_field_list());

        activity.dateAdapter = new ReportConfigDateAdapter(activity.context, activity.dateList, ResourceUtil.getLayoutId(activity.context, "lelangf_tv_item"));

        // Works out ceil(size / 4) spans. For example, 10 filters give 10 / 4 = 2 remainder 2, so
        // 3 spans. The grid is horizontal, so spans are rows: 10 items over 3 rows fill 4 columns.
        int column;
        if (activity.dateList.size() % 4 == 0) {
            column = activity.dateList.size() / 4;
        } else {
            column = activity.dateList.size() / 4 + 1;
        }
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(activity, column);
        mGridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        activity.dateRecyclerView.setLayoutManager(mGridLayoutManager);
        activity.dateRecyclerView.setAdapter(activity.dateAdapter);
        // Date item taps make position the date index. The data index is reset to 0 if the current
        // data list is too short for it, and then the analysis is requested.
        activity.dateAdapter.listener = new ReportConfigDataAdapter.OnItemCheckedListener() {
            @Override
            public void onItemChecked(int position) {
                if(activity.dataList!=null && activity.dataList.size()<= activity.selectedDataIndex){
                    activity.selectedDataIndex=0;
                }
                activity.selectedDateIndex = position;
                if (activity.dataList == null || activity.dataList.isEmpty()) {
                    return;
                }
                Log.e("AAA", "mDateAdapter点击位置：" + activity.selectedDataIndex + "," + activity.selectedDateIndex);
                activity.requestReportAnalysis((ReportBean.Data.FieldList.Child) activity.dataList.get(activity.selectedDataIndex), (ReportBean.Data.FilterFieldList) activity.dateList.get(activity.selectedDateIndex));
            }
        };

        // Every tab selection rebuilds the data grid for that tab's children and requests analysis
        // for the remembered indexes.
        TabLayout.BaseOnTabSelectedListener tabListener = new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                ReportBean.Data.FieldList field = (ReportBean.Data.FieldList) fieldList.get(position);
                // dataList is cleared and refilled in place, so the date listener, which reads the
                // same list object, always sees the current tab's children.
                activity.dataList.clear();
                activity.dataList.addAll(field.getChild());
                // A new data adapter and grid are built on each selection, using the same
                // ceil(size / 4) span rule as the date grid.
                activity.dataAdapter = new ReportConfigDataAdapter(activity.context, activity.dataList, ResourceUtil.getLayoutId(activity.context, "lelangf_tv_item"));
                int column;
                if (activity.dataList.size() % 4 == 0) {
                    column = Math.max(1, activity.dataList.size() / 4);
                } else {
                    column = activity.dataList.size() / 4 + 1;
                }
                GridLayoutManager mGridLayoutManager = new GridLayoutManager(activity, column);
                mGridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
                activity.dataRecyclerView.setLayoutManager(mGridLayoutManager);
                activity.dataRecyclerView.setAdapter(activity.dataAdapter);
                // Resets remembered indexes that no longer fit. For example, if selectedDataIndex was 5
                // and the new tab has 3 children, it becomes 0.
                if(activity.dateList!=null && activity.dateList.size()<= activity.selectedDateIndex){
                    activity.selectedDateIndex=0;
                }
                if(activity.dataList!=null && activity.dataList.size()<= activity.selectedDataIndex){
                    activity.selectedDataIndex=0;
                }
                if (activity.dataList.isEmpty()) {
                    return;
                }
                activity.titleView.setText(((ReportBean.Data.FieldList.Child) activity.dataList.get(activity.selectedDataIndex)).getField_name() + "分析");
                activity.requestReportAnalysis((ReportBean.Data.FieldList.Child) activity.dataList.get(activity.selectedDataIndex), (ReportBean.Data.FilterFieldList) activity.dateList.get(activity.selectedDateIndex));
                // The item listener is attached again because a new adapter was just created.
                activity.dataAdapter.listener = new ReportConfigDataAdapter.OnItemCheckedListener() {
                    @Override
                    public void onItemChecked(int position) {
                        if(activity.dateList!=null && activity.dateList.size()<= activity.selectedDateIndex){
                            activity.selectedDateIndex=0;
                        }
                        // Data item taps update the title and selectedDataIndex to the tapped position.
                        // The date index is only reset if out of range, never set here.
                        activity.titleView.setText(((ReportBean.Data.FieldList.Child) activity.dataList.get(position)).getField_name() + "分析");
                        activity.selectedDataIndex = position;
                        activity.requestReportAnalysis((ReportBean.Data.FieldList.Child) activity.dataList.get(activity.selectedDataIndex), (ReportBean.Data.FilterFieldList) activity.dateList.get(activity.selectedDateIndex));
                    }
                };
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        activity.tabLayout.setOnTabSelectedListener(tabListener);

        // TabLayout selects the first tab added on its own, before this listener existed, and
        // selecting an already selected tab only reaches onTabReselected, which does nothing.
        // Selecting tab 1 and then tab 0 makes onTabSelected run for tab 0. With only one tab,
        // onTabSelected is called directly for it.
        if (activity.tabLayout.getTabAt(1) != null) {
            activity.tabLayout.getTabAt(1).select();
        } else if (activity.tabLayout.getTabAt(0) != null) {
            tabListener.onTabSelected(activity.tabLayout.getTabAt(0));
        }
        if (activity.tabLayout.getTabAt(0) != null) {
            activity.tabLayout.getTabAt(0).select();
        }

        // Requests the first child and first filter when both lists have entries. This can repeat
        // the request the tab handler has just sent.
        if (activity.dataList.size() > 0 && activity.dateList.size() > 0) {
            activity.requestReportAnalysis((ReportBean.Data.FieldList.Child) activity.dataList.get(0), (ReportBean.Data.FilterFieldList) activity.dateList.get(0));
        }
    }

    @Override
    public final void getReportConfgFail(String data) {

    }
}
