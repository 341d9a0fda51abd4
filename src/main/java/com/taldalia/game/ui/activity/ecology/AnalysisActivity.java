/*
 * Shows an analysis screen for one role on one server, whose ids arrive in the launching Intent as
 * "rid" and "srv_id". onCreate binds the views and, only when both ids are present, sends a signed
 * request for the report configuration; AnalysisReportConfigCallback receives the result.
 * requestReportAnalysis sends a second signed request for one field under one filter. Its listener
 * fills the role header views and hands day/value points, plus six derived axis labels, to the
 * StockPriceView chart. Both requests build the same base parameters, sort and encode them, append
 * a key and use the lowercase SHA-1 as "sign" before starting an LeLanAsyncTask.
 */
package com.taldalia.game.ui.activity.ecology;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.ReportAnalysisBean;
import com.taldalia.game.bean.ReportBean;
import com.taldalia.game.click.AnalysisFinishClickListener;
import com.taldalia.game.click.AnalysisReportConfigCallback;
import com.taldalia.game.click.TimeListClickListener;
import com.taldalia.game.click.ZoneLauncher;
import com.taldalia.game.listener.GetReportAnalysisListener;
import com.taldalia.game.task.ReportAnalysisCallback;
import com.taldalia.game.task.ReportAnalysisTask;
import com.taldalia.game.task.ReportConfigPostExecute;
import com.taldalia.game.task.ReportTask;
import com.taldalia.game.ui.activity.BaseActivity;
import com.taldalia.game.utils.NativeUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.asynctask.LeLanAsyncTask;
import com.taldalia.game.utils.encryption.URLSortAndEncode;
import com.taldalia.game.view.ReportConfigDataAdapter;
import com.taldalia.game.view.ReportConfigDateAdapter;
import com.taldalia.game.view.lineChartView.StockPriceView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 数据分析
 */
public class AnalysisActivity extends BaseActivity {

    /**
     * Self reference used wherever a Context or this activity is needed, including inside
     * anonymous classes.
     */
    public final AnalysisActivity context = this;
    /**
     * Read from the Intent in onCreate; requestReportAnalysis sends both, so it depends on
     * onCreate having set them.
     */
    public String rid, srvId;

    public RecyclerView dataRecyclerView;
    public ArrayList dataList;//数据列表
    public ReportConfigDataAdapter dataAdapter;

    public RecyclerView dateRecyclerView;
    public StockPriceView stockPriceView;

    //数据分析title
    public TextView titleView;
    public TextView roleNameView;
    public TextView roleIdView;
    public TextView rolePowerView;
    public TextView roleChargeView;
    public TextView roleOperationView;

    public TabLayout tabLayout;
    public ReportConfigDateAdapter dateAdapter;
    public ArrayList dateList;//日期

    public int selectedDataIndex, selectedDateIndex;
    /**
     * Reused chart buffers: cleared and refilled on every successful analysis response that has
     * points, then passed to stockPriceView.
     */
    public final ArrayList<StockPriceView.PriceItem> priceItems = new ArrayList<>();
    public final ArrayList<StockPriceView.AxisLabel> axisLabels = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(context, "lelangf_activity_analysis"));
        // Either extra may be absent, leaving rid or srvId null, which the emptiness check below
        // catches.
        if (getIntent() != null) {
            rid = getIntent().getStringExtra("rid");
            srvId = getIntent().getStringExtra("srv_id");
        }
        // When either id is null or empty, the layout is shown but every view field stays null and
        // no configuration request is sent.
        if (!TextUtils.isEmpty(rid) && !TextUtils.isEmpty(srvId)) {
            titleView = findViewById(ResourceUtil.getId(context, "tv_title"));
            roleNameView = findViewById(ResourceUtil.getId(context, "tv_role_name"));
            roleIdView = findViewById(ResourceUtil.getId(context, "tv_role_id"));
            rolePowerView = findViewById(ResourceUtil.getId(context, "tv_role_power"));
            roleChargeView = findViewById(ResourceUtil.getId(context, "tv_role_charge"));
            roleOperationView = findViewById(ResourceUtil.getId(context, "tv_role_operation"));
            tabLayout = findViewById(ResourceUtil.getId(context, "tablayout"));
            ImageView closeImg = findViewById(ResourceUtil.getId(context, "close_img"));
            closeImg.setOnClickListener(new AnalysisFinishClickListener(this));
            roleOperationView.setOnClickListener(new TimeListClickListener(this));
            dataRecyclerView = findViewById(ResourceUtil.getId(context, "data_recycleView"));
            dataList = new ArrayList();
            dateList = new ArrayList();
            //获取配表
            HashMap params = new HashMap<>();
            params.put("rid", rid);
            AnalysisReportConfigCallback reportConfigCallback = new AnalysisReportConfigCallback(this);
            try {
                HashMap requestParams = new HashMap<>();
                // Base parameters shared by every request in this package: app, channel and
                // sub-channel ids, product name, and a timestamp in whole seconds.
                requestParams.put("appID", Util.getTaldaLiaAppID(this));
                requestParams.put("channelID", Util.getTaldaLiaChannelID(this));
                requestParams.put("subChannelID", Util.getTaldaLiaSubChannelID(this));
                requestParams.put("product_name", ZoneLauncher.getInstance().productName);
                requestParams.put("ts", "" + System.currentTimeMillis() / 1000L);
                // Request-specific parameters are merged before encoding so that they are covered
                // by the sign.
                requestParams.putAll(params);
                //参数排序编码后拼接密钥计算签名
                String encoded = URLSortAndEncode.encrypt(requestParams);
                // Turns the encoded form of '*' back into a literal asterisk before signing; for
                // example "a%2Ab" becomes "a*b".
                String signSource = encoded.contains("%2A") ? encoded.replace("%2A", "*") : encoded;
                String signKey = NativeUtils.hfuLfj(LeLanSDK.getInstance().getContext(),
                        Util.getAppKey(LeLanSDK.getInstance().getContext()));
                // "sign" is put into the map only after encoding, so it is never part of its own
                // input.
                requestParams.put("sign", NativeUtils.sha1Encrypt(LeLanSDK.getInstance().getContext(), signSource + signKey).toLowerCase());
                // The request runs in the background, and ReportConfigPostExecute passes its
                // result to the callback, which holds this activity.
                LeLanAsyncTask.newBuilder().setDoInBackground(new ReportTask(requestParams))
                        .setPostExecute(new ReportConfigPostExecute(reportConfigCallback))
                        .start(new Void[0]);
            } catch (Exception e) {
                System.out.println("getRoleListInfo:" + e.toString());
            }


            dateRecyclerView = findViewById(ResourceUtil.getId(context, "date_recycleView"));
            stockPriceView = findViewById(ResourceUtil.getId(this, "stock_price"));
        }


    }


    /**
     * Fetches analysis values for one configuration field, child.getField_key(), under one filter
     * key/value pair, using the rid and srvId set in onCreate.
     */
    public final void requestReportAnalysis(ReportBean.Data.FieldList.Child child, ReportBean.Data.FilterFieldList filterFieldList) {
        //获取其它数据
        HashMap params = new HashMap<>();
        params.put("rid", rid);
        params.put("srv_id", srvId);
        params.put("filter_field_key", filterFieldList.getFilter_field_key());
        params.put("filter_field_val", filterFieldList.getFilter_field_val());
        params.put("field_key", child.getField_key());
        GetReportAnalysisListener l = new GetReportAnalysisListener() {
            @Override
            public final void getReportAnalysisSuccess(ReportAnalysisBean bean) {
                // The header is filled only when role_info exists; appending "" turns each value
                // into text, so a null name shows as "null".
                if (bean.getData() != null && bean.getData().getRole_info() != null) {
                    ReportAnalysisBean.Data.RoleInfo roleInfo = bean.getData().getRole_info();
                    roleIdView.setText(roleInfo.getRid() + "");
                    roleNameView.setText(roleInfo.getName() + "");
                    rolePowerView.setText(roleInfo.getPower() + "");
                    roleChargeView.setText(roleInfo.getMoney() + "");
                }
                // The chart is redrawn only when return_list has points; a missing or empty list
                // leaves the previous chart and labels unchanged.
                if (bean.getData() != null && bean.getData().getReturn_list() != null && bean.getData().getReturn_list().size() > 0) {
                    priceItems.clear();
                    axisLabels.clear();
                    // A separate copy of the values is sorted to find the maximum, while
                    // priceItems keep the server's order.
                    int arr[] = new int[bean.getData().getReturn_list().size()];


                    for (int i = 0; i < bean.getData().getReturn_list().size(); i++) {
                        ReportAnalysisBean.Data.ReturnList returnList = bean.getData().getReturn_list().get(i);
                        priceItems.add(new StockPriceView.PriceItem(returnList.getOpen_day() + "", returnList.getVal() + ""));
                        arr[i] = returnList.getVal();
                    }
                    Arrays.sort(arr);
                    for (int i = 0; i < arr.length; i++) {
                        Log.e("AAA", "排序后的数据" + arr[i]);
                    }

                    // The labels are 0, max/4, max/2, (max/4)*3, max and (max/4)*5, all in integer
                    // arithmetic. A maximum of 100 gives 0,25,50,75,100,125. The maximum is first
                    // rounded up to a multiple of four, so a maximum of 10 gives 0,3,6,9,12,15.
                    int count = arr[arr.length - 1];
                    if (count == 0) {
                        count = 4;//最大值为0时改用4，避免刻度全为0
                    }
                    count = (count + 3) / 4 * 4;
                    axisLabels.add(new StockPriceView.AxisLabel("0"));
                    axisLabels.add(new StockPriceView.AxisLabel(count / 4 + ""));
                    axisLabels.add(new StockPriceView.AxisLabel(count / 2 + ""));
                    axisLabels.add(new StockPriceView.AxisLabel(count / 4 * 3 + ""));
                    axisLabels.add(new StockPriceView.AxisLabel(count + ""));
                    axisLabels.add(new StockPriceView.AxisLabel(count / 4 * 5 + ""));

                    stockPriceView.setValue(priceItems, axisLabels);


                }
            }

            @Override
            public final void getReportAnalysisFail(String s) {

            }
        };
        // The signing steps are the same as in onCreate; only the extra parameters differ.
        try {
            HashMap requestParams = new HashMap<>();
            requestParams.put("appID", Util.getTaldaLiaAppID(this));
            requestParams.put("channelID", Util.getTaldaLiaChannelID(this));
            requestParams.put("subChannelID", Util.getTaldaLiaSubChannelID(this));
            requestParams.put("product_name", ZoneLauncher.getInstance().productName);
            requestParams.put("ts", "" + System.currentTimeMillis() / 1000L);
            requestParams.putAll(params);
            //参数排序编码后拼接密钥计算签名
            String encoded = URLSortAndEncode.encrypt(requestParams);
            String signSource = encoded.contains("%2A") ? encoded.replace("%2A", "*") : encoded;
            String signKey = NativeUtils.hfuLfj(LeLanSDK.getInstance().getContext(),
                    Util.getAppKey(LeLanSDK.getInstance().getContext()));
            requestParams.put("sign", NativeUtils.sha1Encrypt(LeLanSDK.getInstance().getContext(), signSource + signKey).toLowerCase());
            // ReportAnalysisCallback passes the parsed result, or the failure, to the listener
            // above.
            LeLanAsyncTask.newBuilder().setDoInBackground(new ReportAnalysisTask(requestParams))
                    .setPostExecute(new ReportAnalysisCallback(l)).start(new Void[0]);
        } catch (Exception e) {
            System.out.println("getRoleListInfo:" + e.toString());
        }
    }
}
