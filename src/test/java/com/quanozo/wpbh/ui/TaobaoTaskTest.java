/*
 * Drives TaobaoTaskActivity under Robolectric against a local StubServer with a logged-in user. It
 * checks the account in the title bar, the tab colours, the rows of the task pages, switching
 * account from a popup and taking a task. setUp starts the server, logs in, builds the activity
 * and waits until page 0's list shows two rows, so every test begins from loaded data; tearDown
 * stops the server. Helpers reach each page's ListView through the ViewPager's
 * FragmentPagerAdapter and bind rows by calling the list adapter's getView directly. The observer
 * added last in setUp copies every userInfo notification argument into tags.
 */
package com.quanozo.wpbh.ui;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanozo.wpbh.Harness;
import com.quanozo.wpbh.R;
import com.quanozo.wpbh.config.MyApplication;
import com.quanozo.wpbh.ui.activity.TaobaoTaskActivity;
import com.quanozo.wpbh.ui.activity.TaskDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** TaobaoTaskActivity: accounts, the three task lists, account switch and taking a task. */
@RunWith(RobolectricTestRunner.class)
public class TaobaoTaskTest {

    private static final int BLUE = 0xFF2F8CF0, GRAY = 0xFF666666;
    /**
     * Filled only by the observer added at the end of setUp, so notifications from the activity's
     * first load are not in it and each test sees just the events its own actions cause.
     */
    private final List<Object> tags = new ArrayList<>();
    private StubServer server;
    private TaobaoTaskActivity act;
    private ViewPager vp;

    @Before
    public void setUp() throws Exception {
        server = Harness.startServer();
        Harness.login("13800000002");
        act = Robolectric.buildActivity(TaobaoTaskActivity.class).setup().get();
        vp = (ViewPager) act.findViewById(R.id.vp_taobao_task);
        // The conditions short-circuit in order: the adapter must exist, then page 0's fragment
        // must have a view (list(0) is null before that), and only then is the row count read, so
        // polling never throws while the page is still being built.
        Harness.waitFor(() -> vp.getAdapter() != null && list(0) != null && list(0).getAdapter().getCount() == 2);
        MyApplication.instance.userInfo.addObserver((o, d) -> tags.add(d));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * getItem gives the page's fragment, whose view is null until it has been created; callers
     * poll on that null instead of failing.
     */
    private ListView list(int page) {
        View v = ((FragmentPagerAdapter) vp.getAdapter()).getItem(page).getView();
        return v == null ? null : (ListView) v.findViewById(R.id.lv_tasks);
    }

    private String text(int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    private View item(int page, int i) {
        ListView lv = list(page);
        // A null convertView makes the adapter build a new row for position i on each call, so
        // clicks and text reads act on a freshly bound row rather than one laid out on screen.
        return lv.getAdapter().getView(i, null, lv);
    }

    private String row(int page, int i) {
        View r = item(page, i);
        // Name, requirement and money texts are joined with single spaces so a whole row can be
        // checked in one assertEquals.
        return String.join(" ", ((TextView) r.findViewById(R.id.tv_routine_item_name)).getText(),
                ((TextView) r.findViewById(R.id.tv_routine_item_content)).getText(),
                ((TextView) r.findViewById(R.id.tv_routine_item_money)).getText());
    }

    private void receive(int i) {
        item(0, i).findViewById(R.id.tv_routine_item_receive).performClick();
    }

    private int color(int id) {
        return ((TextView) act.findViewById(id)).getCurrentTextColor();
    }

    private int arrow() {
        // The drawable's source resource id, read from Robolectric's shadow, tells the up arrow
        // (popup open) from the down one (popup closed).
        return shadowOf(((ImageView) act.findViewById(R.id.iv_top_common_center_img)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void loadsAccountsAndSwitchesTabs() {
        assertEquals("tb_buyer11", text(R.id.tv_top_common_center));
        assertEquals(BLUE, color(R.id.tv_task_left));
        act.findViewById(R.id.ll_task_right).performClick();
        // Page indexes run from 0 to 2, so the right tab is the third page.
        assertEquals(2, vp.getCurrentItem());
        assertEquals(BLUE, color(R.id.tv_task_right));
        assertEquals(GRAY, color(R.id.tv_task_left));
        // Setting the page on the pager itself, rather than through a tab click, must also
        // recolour the tab labels.
        vp.setCurrentItem(1);
        assertEquals(BLUE, color(R.id.tv_task_center));
        assertEquals(GRAY, color(R.id.tv_task_right));
    }

    @Test
    public void routineAndActivityListsShowTasks() throws Exception {
        assertEquals("家用不锈钢保温杯大容量 任务要求: 搜索关键词进店，浏览2分钟 佣金: 6.50元", row(0, 0));
        act.findViewById(R.id.ll_task_right).performClick();
        // Page 2's list is polled because it loads after the page is opened; the wait ends once
        // the list shows its single row.
        Harness.waitFor(() -> list(2) != null && list(2).getAdapter().getCount() == 1);
        assertEquals("618活动 儿童益智积木玩具 任务要求: 进入活动会场找到目标商品，加购 佣金: 12.00元(含加赏3.00元)", row(2, 0));
        // lastRequest gives the decoded form fields of the last taobao_task call. The server keeps
        // only tasks whose type equals this number, so the third page must ask for type 3.
        assertEquals("3", server.lastRequest("taobao_task").get("type"));
    }

    @Test
    public void switchesAccount() throws Exception {
        // The server's taken() check matches tasks by user, not by account, so holding task 2
        // through tb_buyer11 hides it from every account of this user. That is why the reload for
        // tb_buyer12 below expects one row where setUp saw two.
        Harness.take("2", "tb_buyer11");
        act.findViewById(R.id.ll_top_common_center).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertEquals(R.mipmap.solid_arrow_top, arrow());
        ListView lv = (ListView) pop.getContentView().findViewById(R.id.lv_pop_list);
        // Row 1 of the popup list is the second account, which the title must then show.
        lv.getAdapter().getView(1, null, lv).performClick();
        assertFalse(pop.isShowing());
        assertEquals(R.mipmap.solid_arrow_bottom, arrow());
        assertEquals("tb_buyer12", text(R.id.tv_top_common_center));
        assertTrue(tags.contains("change_account"));
        Harness.waitFor(() -> list(0).getAdapter().getCount() == 1);
        assertEquals("tb_buyer12", server.lastRequest("taobao_task").get("account"));
        // The third page must also query the server with the newly chosen account.
        act.findViewById(R.id.ll_task_right).performClick();
        Harness.waitFor(() -> list(2) != null && list(2).getAdapter().getCount() == 1);
        assertEquals("tb_buyer12", server.lastRequest("taobao_task").get("account"));
    }

    @Test
    public void takesTask() throws Exception {
        receive(0);
        Harness.waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("id"));
        // The server keeps fields in body order, so the map prints them as they were sent. The
        // regex cuts everything from the token field to the end, because token and sign change per
        // login and per call, and then closes the brace. utid is empty because taobao_task lists
        // untaken tasks with utid "".
        assertEquals("{tid=2, utid=, sid=S1002, p_id=P2002, account=tb_buyer11}",
                server.lastRequest("receive_task").toString().replaceAll(", token=.*", "}"));
        // Order matters here: the task change is announced before the account change.
        assertEquals(Arrays.asList("change_task", "change_account"), tags);
        // After receive_task the server counts task 2 as taken for this user, so the reloaded
        // routine list drops from two rows to one.
        Harness.waitFor(() -> list(0).getAdapter().getCount() == 1);
    }

    @Test
    public void refusedTakeShowsReason() throws Exception {
        // Holding task 2 through the other account makes the server's receive_task refuse row 0
        // with 领取失败, since taken() ignores the account.
        Harness.take("2", "tb_buyer12");
        receive(0);
        Harness.waitFor(() -> "领取失败".equals(ShadowToast.getTextOfLatestToast()));
        // With the server stopped, the next request fails before any reply arrives, which the test
        // expects to show as the network-interruption toast.
        server.stop();
        receive(1);
        Harness.waitFor(() -> "网络中断，请检查您的网络状态".equals(ShadowToast.getTextOfLatestToast()));
        // Neither failure may open the detail screen or notify userInfo's observers.
        assertNull(shadowOf(act).getNextStartedActivity());
        assertTrue(tags.isEmpty());
    }

    @Test
    public void throughVehicleRowOpensDetail() {
        ListView lv = list(1);
        // There is no wait here: the test expects page 1's five rows to be bound by the time
        // setUp's wait on page 0 ends.
        assertEquals(5, lv.getAdapter().getCount());
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_through_vehicle_item_receive).performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), next.getComponent().getClassName());
    }
}
