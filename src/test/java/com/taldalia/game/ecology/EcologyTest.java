package com.taldalia.game.ecology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

import com.taldalia.example.Device;
import com.taldalia.example.GameActivity;
import com.taldalia.game.Flow;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.listener.StartZoneListener;
import com.taldalia.game.task.SdkApiTasks;
import com.taldalia.game.ui.activity.ecology.AnalysisActivity;
import com.taldalia.game.ui.activity.ecology.DialogActivity;
import com.taldalia.game.ui.activity.ecology.TimeListActivity;
import com.taldalia.game.ui.activity.ecology.UserListActivity;
import com.taldalia.game.ui.activity.ecology.WarningActivity;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.stub.Reply;
import com.taldalia.stub.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The role list, a role's analysis and time points, and the switch to a zone, from the game's button. */
@RunWith(RobolectricTestRunner.class)
public class EcologyTest {

    private Device d;
    private GameActivity game;

    @Before
    public void start() {
        d = Flow.device();
        game = Flow.playing(d, "13800138077");
        d.tap("game_roles");
        d.waitFor("roles", () -> rows() >= 20);
    }

    @Test
    public void roleListSearchesServersRoles() {
        Request first = requests("role/page").get(0);
        assertEquals("1", first.param("srv_id"));
        assertEquals("example", first.param("product_name"));
        assertTrue(d.screen().contains("Lion01"));
        d.type("edit_query", "Wolf");
        d.tap("tv_query");
        d.waitFor("search", () -> rows() == 9);
        assertEquals("Wolf", last("role/page").param("keyword"));
        assertEquals("1", last("role/page").param("page_num"));
        assertTrue(d.screen().contains("Wolf02") && !d.screen().contains("Lion01"));
    }

    @Test
    public void analysisShowsTabsFiltersAndChart() {
        d.tap("tv_analysis");
        AnalysisActivity a = d.top(AnalysisActivity.class);
        d.waitFor("chart", () -> a.roleNameView.getText().length() > 0);
        assertEquals("Lion01", a.roleNameView.getText().toString());
        assertNotNull(a.tabLayout.getTabAt(1));
        assertNull(a.tabLayout.getTabAt(2));
        assertEquals(7, chart(a).points);
        assertTrue(chart(a).texts.containsAll(List.of("0", "19")));
        d.tap("近15天");
        d.waitFor("15 days", () -> chart(a).points == 15);
        assertEquals("power", last("report-analyze").param("field_key"));
        d.tap("充值");
        d.waitFor("money", () -> "money".equals(last("report-analyze").param("field_key")));
        assertEquals("15", last("report-analyze").param("filter_field_val"));
        assertEquals("累充分析", a.titleView.getText().toString());
    }

    @Test
    public void aConfigWithOneTabStillShowsItsAnalysis() {
        d.server.state().reportFields = List.of(Reply.map("field_name", "充值", "child", List.of(
                Reply.map("field_key", "money", "field_name", "累充"))));
        d.tap("tv_analysis");
        AnalysisActivity a = d.top(AnalysisActivity.class);
        d.waitFor("the only tab's analysis", () -> "累充分析".equals(a.titleView.getText().toString()));
        assertEquals("money", last("report-analyze").param("field_key"));
    }

    @Test
    public void timePointSwitchesToTheZone() {
        d.tap("tv_login");
        TimeListActivity t = d.top(TimeListActivity.class);
        d.waitFor("time points", () -> t.recyclerView.getChildCount() >= 10);
        assertEquals("开服时间:2025-01-01 00:00:00", t.openAtView.getText().toString());
        d.tap("切换到12点");
        assertTrue(d.top() instanceof DialogActivity);
        TextView hint = DialogActivity.serverHintView;
        d.waitFor("zone ready", () -> d.top() instanceof WarningActivity);
        assertTrue(hint.getText().toString().matches("部署服务器中…[3-9]s"));
        String extension = requests("startZone").get(0).param("extension");
        String uid = LeLanSDK.getInstance().getLoginData().getData().getAccount_id();
        for (String part : new String[]{"\"srv_id\":\"1\"", "\"rid\":\"1001\"", "\"uID\":\"" + uid + "\"",
                "\"date_time\":\"1735704000\"", "\"product_name\":\"example\""}) {
            assertTrue(extension, extension.contains(part));
        }
        int polls = requests("statusSelect").size();
        d.tap("dialog_button_negative");
        d.waitFor("switch", () -> game.heard.contains("5 " + extension));
        assertTrue(ActivityUtil.getInstance().mActivityStack.stream().noneMatch(
                x -> x instanceof UserListActivity || x instanceof TimeListActivity || x instanceof WarningActivity));
        sleep(1500);
        assertEquals(polls, requests("statusSelect").size());
    }

    @Test
    public void pagingLoadsTheNextPageOnlyAfterAWholeOne() {
        UserListActivity u = d.top(UserListActivity.class);
        for (int i = 0; i < 5; i++) {
            u.recyclerView.scrollBy(0, 1_000_000);
            d.settle();
        }
        assertEquals(45, rows());
        List<String> pages = new ArrayList<>();
        requests("role/page").forEach(r -> pages.add(r.param("page_num")));
        assertEquals(List.of("1", "2", "3"), pages);
    }

    @Test
    public void zoneStartSucceedsOnlyOnCodeOneAndPollingStopsOnOtherCodes() {
        List<String> heard = new ArrayList<>();
        StartZoneListener listener = new StartZoneListener() {
            @Override
            public void startZoneSuccess() {
                heard.add("started");
            }

            @Override
            public void startZoneFail(String message) {
                heard.add(message);
            }
        };
        SdkApiTasks.startZone(game, "{\"srv_id\":\"1\",\"rid\":\"1001\",\"uID\":\"77\",\"date_time\":\"1\"}", listener);
        SdkApiTasks.startZone(game, "{\"srv_id\":\"1\",\"rid\":\"1001\",\"uID\":\"77\",\"date_time\":\"1735660800\"}", listener);
        d.waitFor("starts", () -> heard.size() == 2);
        assertTrue(heard.toString(), heard.containsAll(List.of("时间点无效", "started")));

        d.tap("tv_login");
        d.waitFor("time points", () -> d.top(TimeListActivity.class).recyclerView.getChildCount() >= 10);
        d.tap("切换到0点");
        d.waitFor("deploying", () -> requests("statusSelect").size() == 1);
        d.server.state().zones.clear();
        d.waitFor("status refused", () -> d.top() instanceof TimeListActivity);
        assertEquals("生态服检测失败：生态服未启动", ShadowToast.getTextOfLatestToast());
        int polls = requests("statusSelect").size();
        sleep(1500);
        assertEquals(polls, requests("statusSelect").size());
    }

    private int rows() {
        UserListActivity u = d.top(UserListActivity.class);
        return u == null ? -1 : u.recyclerView.getChildCount();
    }

    private List<Request> requests(String pathEnd) {
        return Flow.requests(d, pathEnd);
    }

    private Request last(String pathEnd) {
        return Flow.last(d, pathEnd);
    }

    /** What the chart draws: its points and its texts. */
    private static Drawn chart(AnalysisActivity a) {
        Drawn drawn = new Drawn(Bitmap.createBitmap(Math.max(1, a.stockPriceView.getWidth()),
                Math.max(1, a.stockPriceView.getHeight()), Bitmap.Config.ARGB_8888));
        a.stockPriceView.draw(drawn);
        return drawn;
    }

    private static final class Drawn extends Canvas {
        int points;
        final List<String> texts = new ArrayList<>();

        Drawn(Bitmap bitmap) {
            super(bitmap);
        }

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            points++;
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
        }
    }

    private void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        d.settle();
    }
}
