/*
 * Lists the opening times for a server in pages of 10. srv_id and uId come from the Intent.
 * loadTimeList sends a signed request for page pageNum, and its success listener appends the page
 * to timeList; on page 1 it creates the TimeAdapter, and on later pages it refreshes it. Scrolling
 * to the bottom of a full page advances pageNum and calls loadTimeList(true). A failed page moves
 * pageNum back.
 */
package com.taldalia.game.ui.activity.ecology;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.TimeBean;
import com.taldalia.game.click.TimeListCloseListener;
import com.taldalia.game.click.ZoneLauncher;
import com.taldalia.game.listener.GetTimeListInfoListener;
import com.taldalia.game.task.TimeListPostExecute;
import com.taldalia.game.task.TimeListTask;
import com.taldalia.game.ui.activity.BaseActivity;
import com.taldalia.game.utils.NativeUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.asynctask.LeLanAsyncTask;
import com.taldalia.game.utils.encryption.URLSortAndEncode;
import com.taldalia.game.view.TimeAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 开服时间列表
 */

public class TimeListActivity extends BaseActivity {


    public final TimeListActivity context = this;
    public TextView openAtView;
    public RecyclerView recyclerView;
    public TimeAdapter adapter;
    /**
     * Holds every loaded page; a new list is made only on a fresh load, and the adapter keeps this
     * same list.
     */
    public ArrayList timeList;
    /**
     * Page number starting at 1 and sent as page_num; it is raised before a load-more request and
     * lowered when that request fails.
     */
    public int pageNum = 1;
    public final int pageSize = 10;
    /**
     * Start as "" but are overwritten from the Intent on every load, so they can become null.
     */
    public String srvId = "", roleId = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(context, "lelangf_activity_time_list"));
        openAtView = findViewById(ResourceUtil.getId(context, "open_at"));
        ImageView closeImg = findViewById(ResourceUtil.getId(context, "close_img"));
        closeImg.setOnClickListener(new TimeListCloseListener(this));
        recyclerView = findViewById(ResourceUtil.getId(context, "recycleView"));
        loadTimeList(false);
        //设置上下滚动
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

    }


    public final void loadTimeList(boolean isLoadMore) {
        // The extras are read again on every call, load-more calls included.
        if (getIntent() != null) {
            srvId = getIntent().getStringExtra("srv_id");
            roleId = getIntent().getStringExtra("uId");
        }
        // With either id missing, only a toast is shown and nothing is sent; on the first call
        // timeList then stays unassigned.
        if (TextUtils.isEmpty(srvId) || TextUtils.isEmpty(roleId)) {
            ToastUtil.showInfo(this, "请传入srv_id和uId参数...");
            return;
        }
        // A fresh load starts an empty list, while a load-more keeps appending to the current one.
        if (!isLoadMore) {
            timeList = new ArrayList();
        }
        Log.e("AAA", "传入的数据" + srvId + "," + roleId);
        GetTimeListInfoListener listener = new GetTimeListInfoListener() {
            @Override
            public final void getTimeListInfoSuccess(TimeBean bean) {
                if (bean.getData() != null) {
                    openAtView.setText("开服时间:" + bean.getData().getOpen_at());
                    if (bean.getData().getReturn_list()!=null&&bean.getData().getReturn_list().size() > 0) {
                        timeList.addAll(bean.getData().getReturn_list());
                        // On page 1 the adapter is built around timeList itself, so later addAll
                        // calls followed by notifyDataSetChanged show the new rows.
                        if (pageNum == 1) {
                            adapter = new TimeAdapter(context, timeList, ResourceUtil.getLayoutId(context, "lelangf_time_item")
                                    , roleId, srvId);
                            recyclerView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        //滑动到底部时加载下一页
                        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);

                                if (!recyclerView.canScrollVertically(1)) { // 已经到底部
                                    // The next page is requested only when the list holds whole
                                    // pages. With size 20 on page 2, 20>=20 and 20%10==0, so page
                                    // 3 is fetched; with size 15 no request is made. After a final
                                    // full page (size 30, page 3), page 4 is asked for. If it
                                    // comes back empty, 30>=40 fails and the requests stop.
                                    if (timeList.size() > 0 && timeList.size() >= pageNum * pageSize && timeList.size() % pageSize == 0) {
                                        pageNum++;
                                        loadTimeList(true);
                                    }
                                }
                            }
                        });

                    }

                }

            }

            @Override
            public final void getTimeListInfoFail(String s) {
                // Stepping back lets the next bottom scroll ask for the same page again; page 1 is
                // never lowered.
                if (pageNum > 1) {//加载失败，页码回退
                    pageNum--;
                }
            }
        };
        try {
            HashMap requestParams = new HashMap<>();
            requestParams.put("appID", Util.getTaldaLiaAppID(this));
            requestParams.put("channelID", Util.getTaldaLiaChannelID(this));
            requestParams.put("subChannelID", Util.getTaldaLiaSubChannelID(this));
            // page_num and page_size go into the map before encoding, so the sign covers them.
            requestParams.put("page_num", "" + pageNum);
            requestParams.put("page_size", "" + pageSize);
            requestParams.put("srv_id", srvId);
            requestParams.put("product_name", ZoneLauncher.getInstance().productName);
            requestParams.put("ts", "" + System.currentTimeMillis() / 1000L);
            //参数排序编码后拼接密钥计算签名
            String encoded = URLSortAndEncode.encrypt(requestParams);
            String signSource = encoded.contains("%2A") ? encoded.replace("%2A", "*") : encoded;
            String signKey = NativeUtils.hfuLfj(LeLanSDK.getInstance().getContext(),
                    Util.getAppKey(LeLanSDK.getInstance().getContext()));
            requestParams.put("sign", NativeUtils.sha1Encrypt(LeLanSDK.getInstance().getContext(), signSource + signKey).toLowerCase());
            Log.e("AAA", requestParams.toString());
            // TimeListTask performs the request, and TimeListPostExecute routes its result to the
            // listener above.
            LeLanAsyncTask.newBuilder().setDoInBackground(new TimeListTask(requestParams))
                    .setPostExecute(new TimeListPostExecute(listener)).start(new Void[0]);
        } catch (Exception e) {
            System.out.println("getRoleListInfo:" + e.toString());
        }
    }

}
