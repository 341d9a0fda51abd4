/*
 * Shows a searchable, paged list of users for the server held by ZoneLauncher, 20 per page.
 * loadUserList sends a signed request with keyword, page_num and page_size. On success it appends
 * the page to userList, then on the UI thread creates or refreshes the UserAdapter and adds a
 * bottom-scroll listener that asks for the next page. The search button gets a
 * UserListSearchListener that holds this activity, and keyword is a public field sent with every
 * request.
 */
package com.taldalia.game.ui.activity.ecology;

import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.UserBean;
import com.taldalia.game.click.UserListCloseListener;
import com.taldalia.game.click.UserListSearchListener;
import com.taldalia.game.click.ZoneLauncher;
import com.taldalia.game.listener.GetRoleListInfoListener;
import com.taldalia.game.task.RoleListPostExecute;
import com.taldalia.game.task.UserInfoTask;
import com.taldalia.game.ui.activity.BaseActivity;
import com.taldalia.game.utils.NativeUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.asynctask.LeLanAsyncTask;
import com.taldalia.game.utils.encryption.URLSortAndEncode;
import com.taldalia.game.view.UserAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 用户列表
 */

public class UserListActivity extends BaseActivity {

    public final UserListActivity context = this;
    public EditText queryEdit;
    public RecyclerView recyclerView;
    public UserAdapter adapter;
    /**
     * Holds all loaded pages; it is replaced only when loadUserList(false) runs.
     */
    public ArrayList userList;
    /**
     * Sent as "keyword"; empty on the first load.
     */
    public String keyword = "";
    /**
     * loadUserList never changes pageNum itself; only the scroll listener raises it and the
     * failure handler lowers it.
     */
    public int pageNum = 1;
    public final int pageSize = 20;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(context, "lelangf_activity_user_list"));
        ImageView closeImg = findViewById(ResourceUtil.getId(context, "close_img"));
        closeImg.setOnClickListener(new UserListCloseListener(this));
        queryEdit = findViewById(ResourceUtil.getId(context, "edit_query"));
        TextView queryTv = findViewById(ResourceUtil.getId(context, "tv_query"));
        queryTv.setOnClickListener(new UserListSearchListener(this));
        recyclerView = findViewById(ResourceUtil.getId(context, "recycleView"));
        //设置上下滚动
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The first load runs after the layout manager is set, so the adapter can be attached as
        // soon as data arrives.
        loadUserList(false);

    }

    public final void loadUserList(boolean isLoadMore) {
        if (!isLoadMore) {
            userList = new ArrayList();
        }
        GetRoleListInfoListener listener = new GetRoleListInfoListener() {
            @Override
            public final void getRoleListInfoSuccess(UserBean roleBean) {
                if (roleBean.getData() != null) {
                    if (roleBean.getData().getReturn_list() != null && roleBean.getData().getReturn_list().size() > 0) {
                        userList.addAll(roleBean.getData().getReturn_list());
                        // The list is appended before posting, and the adapter and listener
                        // changes run on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                // On page 1 the adapter is built around userList itself, so later
                                // pages need only notifyDataSetChanged.
                                if (pageNum == 1) {
                                    adapter = new UserAdapter(context, userList, ResourceUtil.getLayoutId(context, "lelangf_user_item"));
                                    recyclerView.setAdapter(adapter);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                                //滑动到底部时加载下一页
                                recyclerView.clearOnScrollListeners();
                                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                    @Override
                                    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                        super.onScrolled(recyclerView, dx, dy);

                                        if (!recyclerView.canScrollVertically(1)) { // 已经到底部
                                            // Same whole-page rule with a size of 20: size 40 on
                                            // page 2 requests page 3, while size 35 requests
                                            // nothing more.
                                            if (userList.size() > 0 && userList.size() >= pageNum * pageSize && userList.size() % pageSize == 0) {
                                                pageNum++;
                                                loadUserList(true);
                                            }
                                        }
                                    }
                                });
                            }
                        });

                    }
                }

            }

            @Override
            public final void getRoleListInfoFail(String s) {
                // Moving the page back makes the next bottom scroll retry the same page; page 1 is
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
            requestParams.put("page_num", "" + pageNum);
            requestParams.put("page_size", "" + pageSize);
            requestParams.put("keyword", keyword);
            // The server id comes from ZoneLauncher, not from the Intent as in the other list
            // screen.
            requestParams.put("srv_id", ZoneLauncher.getInstance().serverId);
            requestParams.put("product_name", ZoneLauncher.getInstance().productName);
            requestParams.put("ts", "" + System.currentTimeMillis() / 1000L);
            //参数排序编码后拼接密钥计算签名
            String encoded = URLSortAndEncode.encrypt(requestParams);
            String signSource = encoded.contains("%2A") ? encoded.replace("%2A", "*") : encoded;
            String signKey = NativeUtils.hfuLfj(LeLanSDK.getInstance().getContext(),
                    Util.getAppKey(LeLanSDK.getInstance().getContext()));
            // "sign" is added after encoding, so it is not part of its own input.
            requestParams.put("sign", NativeUtils.sha1Encrypt(LeLanSDK.getInstance().getContext(), signSource + signKey).toLowerCase());
            Log.e("AAA", requestParams.toString());
            LeLanAsyncTask.newBuilder().setDoInBackground(new UserInfoTask(requestParams))
                    .setPostExecute(new RoleListPostExecute(listener)).start(new Void[0]);
        } catch (Exception e) {
            System.out.println("getRoleListInfo:" + e.toString());
        }
    }
}
