/*
 * Tests the my-tasks page of HomeActivity against a StubServer: setUp logs in, takes tasks 1 to 3,
 * opens Home, switches to the task tab and waits for four rows and for the common info that
 * supplies give-up reasons. Tests then change the server's in-memory records by reflection through
 * set, force a reload by flagging change_task and compare rows rendered as summaries. Rows are
 * built fresh from the adapter with no convertView, except where a row is passed back in to check
 * reuse. Detail starts are read from Home's recorded intents.
 */
package com.quanozo.wpbh.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanozo.wpbh.Harness;
import com.quanozo.wpbh.R;
import com.quanozo.wpbh.adapter.MyTaskAdapter;
import com.quanozo.wpbh.bean.result.CommonInfo;
import com.quanozo.wpbh.config.MyApplication;
import com.quanozo.wpbh.ui.activity.HomeActivity;
import com.quanozo.wpbh.ui.activity.TaskDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The my-tasks page of HomeActivity against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyTaskTest {

    private StubServer server;
    private HomeActivity home;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        server = Harness.startServer();
        Harness.login(Harness.PHONE);
        // Each task is taken under the name tb_buyer01, giving the account user-task records
        // before Home loads.
        for (int tid = 1; tid <= 3; tid++) take(tid);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        list = (ListView) home.findViewById(R.id.lv_my_task);
        home.findViewById(R.id.tv_tab_task).performClick();
        // The wait also needs commonInfo, since the give-up sheet draws its reasons from it.
        Harness.waitFor(() -> list.getAdapter().getCount() == 4 && !MyApplication.instance.commonInfo.isEmpty());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void take(int tid) throws Exception {
        Harness.take("" + tid, "tb_buyer01");
    }

    /**
     * getDeclaredField sees only fields declared by the object's own class, not inherited ones,
     * and throws if the name is absent.
     */
    private static Object get(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Walks the list the server keeps under db for the named table and sets the field on every
     * record with that id; an id with no record changes nothing.
     */
    private void set(String table, int id, String name, Object value) throws Exception {
        for (Object o : (List<?>) get(get(server, "db"), table)) {
            if ((Integer) get(o, "id") == id) {
                Field f = o.getClass().getDeclaredField(name);
                f.setAccessible(true);
                f.set(o, value);
            }
        }
    }

    private View row(int i) {
        return list.getAdapter().getView(i, null, list);
    }

    private static String text(View row, int id) {
        View v = row.findViewById(id);
        // Returns "-" when the view or any ancestor up to the row is not VISIBLE, so hidden
        // buttons and texts show as "-" in summaries.
        for (View p = v; p != row; p = (View) p.getParent()) {
            if (p.getVisibility() != View.VISIBLE) return "-";
        }
        return ((TextView) v).getText().toString();
    }

    private void reload() throws Exception {
        // Keeps the adapter's current data object so the wait can tell when a new load has
        // replaced it.
        Object before = ((MyTaskAdapter) list.getAdapter()).getData();
        MyApplication.instance.userInfo.setChanged("change_task");
        // Compares by reference, so it passes only once the adapter holds a different data object
        // than before the flag was set.
        Harness.waitFor(() -> ((MyTaskAdapter) list.getAdapter()).getData() != before);
    }

    private static String summary(View r) {
        // A summary reads type|left button|right button|description, so a row with both buttons
        // hidden reads like "status|-|-|reason".
        return text(r, R.id.tv_task_type) + "|" + text(r, R.id.tv_task_left) + "|" + text(r, R.id.tv_task_right)
                + "|" + text(r, R.id.tv_task_describe);
    }

    private List<String> rows() {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(summary(row(i)));
        }
        return out;
    }

    private ListView statuses() {
        home.findViewById(R.id.ll_my_task_title).performClick();
        // Clicking the title opens the status popup; its list is read from the latest popup
        // window.
        return (ListView) shadowOf(home.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_pop_list);
    }

    private static int mark(ListView statuses, int i) {
        // The mark icon is visible only on the status currently selected.
        return statuses.getAdapter().getView(i, null, statuses).findViewById(R.id.iv_my_task_img).getVisibility();
    }

    private int arrow() {
        // The arrow's drawable id shows whether the popup is open (up) or closed (down).
        return shadowOf(((ImageView) home.findViewById(R.id.iv_my_task_arrow)).getDrawable()).getCreatedFromResId();
    }

    private Intent detail(View button) throws Exception {
        button.performClick();
        // Uses Home's own record of started activities, popping the detail intent this click
        // produced.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private void giveUp(View row, String reason) throws Exception {
        // The left button opens a sheet listing the reasons from commonInfo.
        row.findViewById(R.id.tv_task_left).performClick();
        ViewGroup sheet = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ArrayList<View> found = new ArrayList<View>();
        // FIND_VIEWS_WITH_TEXT collects views whose text contains the reason; the first match is
        // clicked.
        sheet.findViewsWithText(found, reason, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void listsTheTasksWithEachStatusRowAsTheAdapterSetsIt() throws Exception {
        View r = row(2);
        // The shop name is masked, and a task with a bonus shows it inside the total, 8.00
        // including 2.00.
        assertEquals(Arrays.asList("优**店", "夏季新款纯棉T恤男短袖", "任务要求:搜索关键词进店，浏览3分钟，收藏加购", "佣金: 8.00元(含加赏2.00)"),
                Arrays.asList(text(r, R.id.tv_task_name), text(r, R.id.tv_task_title), text(r, R.id.tv_task_content), text(r, R.id.tv_task_money)));
        assertEquals("佣金: 6.50元", text(row(1), R.id.tv_task_money));
        set("user_tasks", 5, "status", 6);
        set("user_tasks", 5, "reason", "没有时间完成");
        set("user_tasks", 4, "status", 2);
        // After the changes, status 6 is expected to show as given up with its reason, status 2 as
        // awaiting review with only the modify-submit button.
        reload();
        assertEquals(Arrays.asList("已放弃|-|-|没有时间完成", "待审核|-|修改提交|-", "进行中|放弃任务|继续任务|-",
                "审核未通过|放弃任务|继续任务|商品详情页截图不完整"), rows());
        set("user_tasks", 5, "status", 3);
        set("user_tasks", 5, "remarks", "截图正在审核");
        set("user_tasks", 4, "status", 4);
        set("user_tasks", 3, "expire_time", 0L);
        set("tasks", 5, "taskstatus", 5);
        set("user_tasks", 1, "reason", "商品已下架");
        // Status 3 shows its remarks, status 4 shows completed, an expire_time of 0 shows expired,
        // and a task whose taskstatus is 5 shows as taken down with the user task's reason.
        reload();
        assertEquals(Arrays.asList("审核中|-|-|截图正在审核", "已完成|-|-|-", "已过期|-|-|-", "已下架|-|-|商品已下架"), rows());
    }

    @Test
    public void theTitlePopupMarksTheStatusAndReloadsWithOnlyThoseTasks() throws Exception {
        ListView statuses = statuses();
        assertEquals(R.mipmap.solid_arrow_top, arrow());
        // At first the status at position 0 carries the mark and position 5 does not.
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE), Arrays.asList(mark(statuses, 0), mark(statuses, 5)));
        // Choosing position 5 sends status 5 and leaves the one matching task; the title, popup
        // and arrow all follow the choice.
        statuses.getAdapter().getView(5, null, statuses).performClick();
        Harness.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("5", server.lastRequest("mytasks").get("status"));
        assertEquals("审核未通过", ((TextView) home.findViewById(R.id.tv_my_task_title)).getText().toString());
        assertFalse(shadowOf(home.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals(R.mipmap.solid_arrow_bottom, arrow());
        statuses = statuses();
        assertEquals(View.VISIBLE, mark(statuses, 5));
        // Position 1 sends status 1 and shows the three matching tasks.
        statuses.getAdapter().getView(1, null, statuses).performClick();
        Harness.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("1", server.lastRequest("mytasks").get("status"));
    }

    @Test
    public void continueModifyAndRowTapsOpenTheTasksDetail() throws Exception {
        // The right button opens the detail with the task id, not the user-task id: row 2 opens
        // task 1, row 3 task 5.
        assertEquals("1", detail(row(2).findViewById(R.id.tv_task_right)).getStringExtra("id"));
        assertEquals("5", detail(row(3).findViewById(R.id.tv_task_right)).getStringExtra("id"));
        set("user_tasks", 4, "status", 2);
        set("user_tasks", 5, "status", 4);
        set("tasks", 5, "taskstatus", 5);
        reload();
        assertEquals("2", detail(row(1).findViewById(R.id.tv_task_right)).getStringExtra("id"));
        // Rows whose buttons are hidden open the detail when the whole row is tapped.
        assertEquals("3", detail(row(0)).getStringExtra("id"));
        assertEquals("5", detail(row(3)).getStringExtra("id"));
    }

    @Test
    public void givingUpFromTheListSendsTheReasonAndTheListFollowsChangeTask() throws Exception {
        // Giving up row 2 sends its task id 1, its user-task id 3 and the chosen reason.
        giveUp(row(2), "没有时间完成");
        Harness.waitFor(() -> "任务已放弃".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", server.lastRequest("renounce_task").get("tid"));
        assertEquals("3", server.lastRequest("renounce_task").get("utid"));
        assertEquals("没有时间完成", server.lastRequest("renounce_task").get("reason"));
        Harness.waitFor(() -> "已放弃".equals(text(row(2), R.id.tv_task_type)));
        // Taking another task and flagging change_task adds it as a fifth row.
        take(4);
        reload();
        assertEquals(5, list.getAdapter().getCount());
    }

    @Test
    public void aReusedRowTakesOnTheNewStatusButtonsTextAndTaps() throws Exception {
        set("user_tasks", 5, "status", 3);
        set("user_tasks", 5, "remarks", "截图正在审核");
        set("tasks", 5, "taskstatus", 5);
        reload();
        View r = row(3);
        // Passing row 3's view back as convertView rebinds it to row 1's in-progress task,
        // restoring both buttons.
        list.getAdapter().getView(1, r, list);
        assertEquals("进行中|放弃任务|继续任务|-", summary(r));
        // An in-progress row has no tap handler of its own, so performClick reports false.
        assertFalse(r.performClick());
        // Rebinding to the under-review row hides the buttons again and makes the whole row open
        // task 3's detail.
        list.getAdapter().getView(0, r, list);
        assertEquals("审核中|-|-|截图正在审核", summary(r));
        assertEquals("3", detail(r).getStringExtra("id"));
    }

    @Test
    public void giveUpNeedsReasonsAndWorksForARejectedTaskToo() throws Exception {
        CommonInfo loaded = MyApplication.instance.commonInfo;
        // With an empty CommonInfo there are no reasons, and the left button must open no sheet at
        // all.
        MyApplication.instance.commonInfo = new CommonInfo();
        Dialog before = ShadowDialog.getLatestDialog();
        row(3).findViewById(R.id.tv_task_left).performClick();
        assertEquals(before, ShadowDialog.getLatestDialog());
        MyApplication.instance.commonInfo = loaded;
        // With the reasons restored, the rejected row in position 3 can be given up too, sending
        // user-task id 1.
        giveUp(row(3), "找不到目标商品");
        Harness.waitFor(() -> "任务已放弃".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", server.lastRequest("renounce_task").get("utid"));
        Harness.waitFor(() -> "已放弃|-|-|找不到目标商品".equals(summary(row(3))));
    }

    @Test
    public void theListEmptiesWhenSignedOutOrWhenTheLoadFails() throws Exception {
        View empty = home.findViewById(R.id.tv_my_task_empty);
        // After logout a reload must empty the list and show the empty label.
        MyApplication.instance.logout();
        reload();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, empty.getVisibility());
        Harness.login(Harness.PHONE);
        reload();
        assertEquals(View.GONE, empty.getVisibility());
        // A failed load shows the network toast and also empties the list rather than keeping the
        // old rows.
        server.stop();
        reload();
        assertEquals("网络中断，请检查您的网络状态", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
