package com.taldalia.game.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.bean.LeLanPayParams;
import com.taldalia.game.listener.AllbackinfoListener;
import com.taldalia.game.task.AllbackInfoPostExecute;
import com.taldalia.game.task.QueryPayOrderTask;
import com.taldalia.game.utils.asynctask.LeLanAsyncTask;
import com.taldalia.game.utils.log.LeLanLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The orders the cashier made (WebPayActivity's OrderId), kept across runs until their state is
 * known. QUERY_INTERVAL after the last answer every cached order is queried (pay/query): a paid
 * answer (code 0), or the answer to an order's last query (retryTime counts them down), goes to
 * the game as callback 6 and the order leaves the cache.
 */
public final class CheckOrderUtils {

    private static final String ORDER_CACHE = "pay_order_cache";
    private static final long QUERY_INTERVAL = 3000;
    private static CheckOrderUtils instance;

    /** The context of the last order kept, which the query rounds use. */
    private Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable queryRound = new Runnable() {
        @Override
        public void run() {
            for (LeLanPayParams order : getOrderCache(context)) {
                queryOrder(order);
            }
        }
    };

    private CheckOrderUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized CheckOrderUtils getInstance(Context context) {
        if (instance == null) {
            instance = new CheckOrderUtils(context);
        }
        return instance;
    }

    /** Keeps the order (in place of one with the same id) and queries the cache after the interval. */
    public void insertOrderCache(Context context, LeLanPayParams payParams) {
        this.context = context.getApplicationContext();
        List<LeLanPayParams> orders = getOrderCache(context);
        removeOrder(orders, payParams.getOrderID());
        orders.add(payParams);
        saveOrderCache(context, orders);
        scheduleQuery();
    }

    public List<LeLanPayParams> getOrderCache(Context context) {
        String json = (String) SharedPreferencesUtils.getParam(context, ORDER_CACHE, "[]");
        List<LeLanPayParams> orders = new Gson().fromJson(json, new TypeToken<List<LeLanPayParams>>() {
        }.getType());
        return orders == null ? new ArrayList<LeLanPayParams>() : orders;
    }

    private void saveOrderCache(Context context, List<LeLanPayParams> orders) {
        SharedPreferencesUtils.setParam(context, ORDER_CACHE, new Gson().toJson(orders));
    }

    private static boolean removeOrder(List<LeLanPayParams> orders, String orderId) {
        for (int i = 0; i < orders.size(); i++) {
            if (orders.get(i).getOrderID().equals(orderId)) {
                orders.remove(i);
                return true;
            }
        }
        return false;
    }

    private void scheduleQuery() {
        handler.removeCallbacks(queryRound);
        handler.postDelayed(queryRound, QUERY_INTERVAL);
    }

    private void queryOrder(final LeLanPayParams order) {
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", order.getOrderID());
        LeLanAsyncTask.newBuilder().setDoInBackground(new QueryPayOrderTask(params))
                .setPostExecute(new AllbackInfoPostExecute(new AllbackinfoListener() {
                    @Override
                    public void allbackinfosuccess(Allbackinfo allbackinfo) {
                        onAnswer(order, allbackinfo);
                    }

                    @Override
                    public void allbackinfoerror() {
                        onAnswer(order, null);
                    }
                })).start();
    }

    private void onAnswer(LeLanPayParams order, Allbackinfo answer) {
        List<LeLanPayParams> orders = getOrderCache(context);
        if (!removeOrder(orders, order.getOrderID())) {
            return;
        }
        order.setRetryTime(order.getRetryTime() - 1);
        LeLanLog.d("CheckOrderUtils order " + order.getOrderID() + " code "
                + (answer == null ? "none" : answer.getCode()) + " retry " + order.getRetryTime());
        if (answer != null && answer.getCode() == 0 || order.getRetryTime() <= 0) {
            saveOrderCache(context, orders);
            GeneralUtils.sendMessageToCallback(6, answer);
            return;
        }
        orders.add(order);
        saveOrderCache(context, orders);
        scheduleQuery();
    }
}
