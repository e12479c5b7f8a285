/*
 * Tests the home tab of HomeActivity against a StubServer started per test. idle() advances the
 * Robolectric main looper clock by whole seconds to fire the timers. Server replies are awaited
 * with Harness.waitFor, plus a short real Thread.sleep where a reply could still be in flight.
 * setUp waits for the banner dots, so every test starts after the first banner reply. The tests
 * pin the carousel, notice and dynamics-poll periods, what the grid entries open, how the loops
 * behave when the tab is hidden or shown around the first reply, and which failures are toasted.
 */
package com.quanozo.wpbh.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quanozo.wpbh.Harness;
import com.quanozo.wpbh.R;
import com.quanozo.wpbh.bean.result.HomeResult;
import com.quanozo.wpbh.config.MyApplication;
import com.quanozo.wpbh.http.HttpPrarmsUtils;
import com.quanozo.wpbh.ui.activity.AddBuyerAccountActivity;
import com.quanozo.wpbh.ui.activity.HomeActivity;
import com.quanozo.wpbh.ui.activity.LoginActivity;
import com.quanozo.wpbh.ui.activity.RecommendActivity;
import com.quanozo.wpbh.ui.activity.TaobaoTaskActivity;
import com.quanozo.wpbh.ui.activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab of HomeActivity against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The two notices in display order; NET is the text shown for a refused connection.
     */
    private static final String N0 = "欢迎使用！新用户绑定买号审核通过后即可领取任务";
    private static final String N1 = "提现申请将在1-3个工作日内到账";
    private static final String NET = "网络中断，请检查您的网络状态";
    private StubServer server;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        server = Harness.startServer();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Harness.waitFor(() -> dots().getChildCount() > 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private LinearLayout dots() {
        return (LinearLayout) home.findViewById(R.id.ll_dot);
    }

    private ListView dynamics() {
        return (ListView) home.findViewById(R.id.lv_home_list);
    }

    private String notice() {
        return ((TextView) home.findViewById(R.id.tv_home_remind)).getText().toString();
    }

    /**
     * A dot counts as selected when its drawable came from R.mipmap.dot_selected.
     */
    private boolean dotSelected(int i) {
        return shadowOf(((ImageView) dots().getChildAt(i)).getDrawable()).getCreatedFromResId() == R.mipmap.dot_selected;
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private void touch(int action, float x) {
        // Sends a single touch event at (x, 10), with zero down and event times, straight to the
        // banner view.
        home.findViewById(R.id.mvp_home).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10, 0));
    }

    private void tapGrid(int position) throws Exception {
        // A real pause before every grid tap, so taps within one test are at least 850 ms of
        // wall-clock time apart.
        Thread.sleep(850);
        ((GridView) home.findViewById(R.id.mgv_home)).performItemClick(null, position, position);
    }

    private Intent started() throws Exception {
        // Waits until some activity start is queued, then consumes it so that later calls see only
        // later starts.
        Harness.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    private void signOnServer() throws Exception {
        // Posts a sign request with type 4 directly, outside the UI, so the server has a new
        // dynamic for the next poll to return.
        HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
        build.addParam("type", "4");
        Harness.post("index/sign", build.getParms());
    }

    @Test
    public void startsAndShowsBannersNoticeAndDynamics() {
        assertEquals(2, dots().getChildCount());
        View banner = home.findViewById(R.id.mvp_home);
        assertEquals(banner.getHeight(), ((View) banner.getParent()).getHeight());
        assertEquals(N0, notice());
        assertEquals(3, dynamics().getAdapter().getCount());
        assertEquals("138****0001 推荐好友获得1.00元",
                ((HomeResult.Dynamic) dynamics().getAdapter().getItem(0)).getContent());
    }

    @Test
    public void bannersMoveEvery3sAndOnlyALinkedTypeOneBannerOpensAPage() throws Exception {
        assertTrue(dotSelected(0) && !dotSelected(1));
        // There are two banners, and after 3 s the carousel is on the second. Tapping it opens
        // nothing. 3 s later it has wrapped to the first, and a tap there opens WebViewActivity
        // with its title and help page url.
        idle(3);
        assertTrue(dotSelected(1) && !dotSelected(0));
        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_UP, 10);
        idle(3);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(dotSelected(0));
        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_UP, 10);
        Intent web = started();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("新手指南", web.getStringExtra("title"));
        assertTrue(web.getStringExtra("url").endsWith("/pages/help.html"));
    }

    @Test
    public void aHeldFingerPausesTheCarouselAndASwipeIsNoTap() throws Exception {
        // Six seconds pass while the finger is held down, and the carousel does not move.
        // Releasing at x 300, 290 px from the press, counts as a swipe and opens nothing. The
        // carousel then moves 3 s after the release, not 1 s.
        touch(MotionEvent.ACTION_DOWN, 10);
        idle(6);
        assertTrue(dotSelected(0));
        touch(MotionEvent.ACTION_UP, 300);
        idle(1);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(dotSelected(0));
        idle(2);
        assertTrue(dotSelected(1));
    }

    @Test
    public void noticesTurnEvery5sAndWrapAround() {
        assertEquals(N0, notice());
        // 4 s after start the first notice still shows; at 5 s the second shows, and at 10 s it
        // wraps back to the first.
        idle(4);
        assertEquals(N0, notice());
        idle(1);
        assertEquals(N1, notice());
        idle(5);
        assertEquals(N0, notice());
    }

    @Test
    public void dynamicsPollEvery5sWithTheNewestTimeAndPutNewOnesOnTop() throws Exception {
        // The first banner request sends an empty timest, and the poll 5 s later sends 1765200000.
        assertEquals("", server.lastRequest("banner").get("timest"));
        idle(5);
        Harness.waitFor(() -> "1765200000".equals(server.lastRequest("banner").get("timest")));
        Harness.login(Harness.PHONE);
        signOnServer();
        idle(5);
        Harness.waitFor(() -> dynamics().getAdapter().getCount() == 4);
        // The poll that brought the new sign dynamic still sent the older time. The new entry is
        // placed first, and its create_time is what the following poll sends.
        assertEquals("1765200000", server.lastRequest("banner").get("timest"));
        HomeResult.Dynamic newest = (HomeResult.Dynamic) dynamics().getAdapter().getItem(0);
        assertEquals("138****0001 签到获得0.50元", newest.getContent());
        idle(5);
        Harness.waitFor(() -> newest.getCreate_time().equals(server.lastRequest("banner").get("timest")));
        // The polls add no banners: there are still two dots.
        assertEquals(2, dots().getChildCount());
    }

    @Test
    public void taobaoTasksNeedLoginAndAnApprovedAccountElseOfferToAddOne() throws Exception {
        // Logged out, the first grid entry opens LoginActivity. After login, with an approved
        // account on the server, it opens TaobaoTaskActivity.
        tapGrid(0);
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        Harness.login(Harness.PHONE);
        tapGrid(0);
        assertEquals(TaobaoTaskActivity.class.getName(), started().getComponent().getClassName());
        // Reflection reaches the StubServer's private db field and clears its accounts list. This
        // leaves the user with no approved account, so the third tap asks first and then offers
        // the add page.
        Field f = StubServer.class.getDeclaredField("db");
        f.setAccessible(true);
        Object db = f.get(server);
        f = db.getClass().getDeclaredField("accounts");
        f.setAccessible(true);
        ((List<?>) f.get(db)).clear();
        tapGrid(0);
        Harness.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您还没有审核通过的淘宝买号，是否去添加？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(AddBuyerAccountActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void recommendListsTheUsersInvitees() throws Exception {
        Harness.login(Harness.PHONE);
        tapGrid(1);
        Intent intent = started();
        assertEquals(RecommendActivity.class.getName(), intent.getComponent().getClassName());
        RecommendActivity recommend = Robolectric.buildActivity(RecommendActivity.class, intent).setup().get();
        ListView list = (ListView) recommend.findViewById(R.id.lv_recommend);
        // The logged-in user has one invitee, shown with +10.00.
        Harness.waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("+10.00", ((TextView) row.findViewById(R.id.tv_recommend_money)).getText().toString());
    }

    @Test
    public void signCreditsOncePerDayThenSaysAlreadySigned() throws Exception {
        Harness.login(Harness.PHONE);
        tapGrid(2);
        Harness.waitFor(() -> ShadowToast.getLatestToast() != null);
        // The sign toast uses a custom view whose first two children hold the message and the
        // amount.
        LinearLayout toast = (LinearLayout) ShadowToast.getLatestToast().getView();
        assertEquals("签到成功", ((TextView) toast.getChildAt(0)).getText().toString());
        assertEquals("+0.50", ((TextView) toast.getChildAt(1)).getText().toString());
        assertEquals("4", server.lastRequest("sign").get("type"));
        // A second sign tap is answered with the already-signed toast.
        tapGrid(2);
        Harness.waitFor(() -> "已签到".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loopsStopWhileTheTabIsHiddenAndRestartWhenShown() throws Exception {
        home.findViewById(R.id.tv_tab_mine).performClick();
        Harness.login(Harness.PHONE);
        signOnServer();
        // With the mine tab shown, 12 s of looper time pass, plus a real sleep for any reply in
        // flight. The banner, the notice and the dynamics count all stay as they were, though the
        // server now has a fourth dynamic.
        idle(11);
        Thread.sleep(300);
        idle(1);
        assertTrue(dotSelected(0));
        assertEquals(N0, notice());
        assertEquals(3, dynamics().getAdapter().getCount());
        home.findViewById(R.id.tv_tab_home).performClick();
        // Once the home tab is shown again, the carousel has moved after 3 s and the notice is on
        // the second text. The fourth dynamic arrives after 2 s more.
        idle(3);
        assertTrue(dotSelected(1));
        assertEquals(N1, notice());
        idle(2);
        Harness.waitFor(() -> dynamics().getAdapter().getCount() == 4);
    }

    @Test
    public void showingTheTabBeforeTheFirstReplyRunsEachLoopOnce() throws Exception {
        // The tab is hidden and shown inside a block synchronized on the server object. The first
        // banner reply is waited for only after the block ends.
        synchronized (server) {
            home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            home.findViewById(R.id.tv_tab_mine).performClick();
            home.findViewById(R.id.tv_tab_home).performClick();
        }
        Harness.waitFor(() -> dots().getChildCount() > 0);
        Harness.login(Harness.PHONE);
        signOnServer();
        idle(3);
        assertTrue(dotSelected(1));
        idle(2);
        assertEquals(N1, notice());
        Harness.waitFor(() -> dynamics().getAdapter().getCount() >= 4);
        // After the count reaches 4, a real sleep and one more idle let any further poll finish.
        // An exact count of 4 shows the dynamic was added once.
        Thread.sleep(300);
        idle(0);
        assertEquals(4, dynamics().getAdapter().getCount());
    }

    @Test
    public void leavingTheTabBeforeTheFirstReplyAndComingBackRunsEachLoopOnce() throws Exception {
        synchronized (server) {
            home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            home.findViewById(R.id.tv_tab_mine).performClick();
        }
        Harness.waitFor(() -> dots().getChildCount() > 0);
        // The tab is shown again after the first reply arrived while it was hidden. The notice
        // turns once to the second text and stays there through the next 2 s.
        home.findViewById(R.id.tv_tab_home).performClick();
        idle(3);
        assertTrue(dotSelected(1));
        assertEquals(N1, notice());
        idle(2);
        assertEquals(N1, notice());
    }

    @Test
    public void aRefusedConnectionIsToastedExceptByPolls() throws Exception {
        // With the server stopped, a dynamics poll after 5 s shows no toast.
        server.stop();
        idle(5);
        Thread.sleep(300);
        idle(1);
        assertNull(ShadowToast.getLatestToast());
        // A newly built HomeActivity does toast the network text for its startup requests.
        Robolectric.buildActivity(HomeActivity.class).setup();
        Harness.waitFor(() -> NET.equals(ShadowToast.getTextOfLatestToast()));
        // With a token stored, the sign tap and the task tap each add one more toast with the
        // network text.
        MyApplication.user.edit().putString("token", "t").commit();
        tapGrid(2);
        Harness.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(NET, ShadowToast.getTextOfLatestToast());
        tapGrid(0);
        Harness.waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertEquals(NET, ShadowToast.getTextOfLatestToast());
    }
}
