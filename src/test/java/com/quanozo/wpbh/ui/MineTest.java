/*
 * Tests the Mine tab and the screens it opens (personal info, Alipay binding, withdrawal,
 * earnings, messages, ranking and invitations) by clicking real views under Robolectric against a
 * StubServer started per test. startHome optionally logs an account in through Harness and waits
 * for the header balance to leave 0.00, so tests begin from loaded data. Navigation always clicks,
 * pops the next started Intent, checks its target class and builds that activity from it. Dialogs
 * are reached through dialogRoot and their children by position, so the tests follow the child
 * order of those layouts. Checks read view texts, toasts, MyApplication preferences and the fields
 * the server recorded.
 */
package com.quanozo.wpbh.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanozo.wpbh.Harness;
import com.quanozo.wpbh.R;
import com.quanozo.wpbh.config.MyApplication;
import com.quanozo.wpbh.http.HttpPrarmsUtils;
import com.quanozo.wpbh.ui.activity.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab of HomeActivity and the screens it opens, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * Replaced inside one test that stops it and starts a new one, so tearDown stops whichever
     * server is current.
     */
    private StubServer server;
    private HomeActivity home;

    @Before
    public void setUp() {
        server = Harness.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void startHome(String phone) throws Exception {
        // A null phone leaves the user logged out and skips the wait below.
        if (phone != null) Harness.login(phone);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The wait ends only when the balance differs from 0.00, so the phone given must belong to
        // an account with a nonzero balance.
        if (phone != null) Harness.waitFor(() -> !text(home.findViewById(R.id.sv_mine), R.id.tv_user_balance).equals("0.00"));
    }

    private View mine(int id) {
        return home.findViewById(R.id.sv_mine).findViewById(id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        // Searches the activity's whole decor view, so it works for any screen, not only the Mine
        // tab.
        return text(a.getWindow().getDecorView(), id);
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static Intent next(Class<?> cls) {
        // Pops the recorded intent, so a later call sees the next start, not this one.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static <T extends Activity> T open(Class<T> cls) {
        // The intent is checked against cls before the activity is built from it.
        return Robolectric.buildActivity(cls, next(cls)).setup().get();
    }

    private <T extends Activity> T fromMine(int id, Class<T> cls) {
        // The click must start an activity; next fails if it opened something else, such as a
        // dialog.
        mine(id).performClick();
        return open(cls);
    }

    private static View row(Activity a, int list, int position) throws Exception {
        final ListView lv = (ListView) a.findViewById(list);
        // Waits until the asynchronously loaded adapter holds more than position rows; position 1
        // needs at least two records.
        Harness.waitFor(() -> lv.getAdapter().getCount() > position);
        // The row is inflated fresh with no convertView, so it is a detached view bound to that
        // record.
        return lv.getAdapter().getView(position, null, lv);
    }

    private static ViewGroup dialogRoot() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The first child of the dialog's content frame is the root of the dialog's own layout;
        // callers then pick its children by index.
        return (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static void waitToast(String s) throws Exception {
        Harness.waitFor(() -> s.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Builds a downward drag of 200 pixels at x = 100: down at y = 100, moves to 200 and 300, up
     * at 300, all sharing one timestamp; this is the gesture the test relies on to trigger the
     * tab's pull-to-refresh.
     */
    private void pull(View v) {
        long t = SystemClock.uptimeMillis();
        int[][] steps = {{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}};
        for (int[] s : steps) v.dispatchTouchEvent(MotionEvent.obtain(t, t, s[0], 100, s[1], 0));
    }

    @Test
    public void headerShowsTheUserAndAPullReloadsIt() throws Exception {
        startHome(Harness.PHONE);
        assertEquals("买家小王", text(mine(R.id.sv_mine), R.id.tv_user_name));
        assertEquals("100.00", text(mine(R.id.sv_mine), R.id.tv_user_balance));
        assertEquals("0.00", text(mine(R.id.sv_mine), R.id.tv_today_money));
        // Signing in on the server directly is expected to add 0.50 to today's earnings and the
        // balance, which only a reload of the header can show.
        Harness.post("index/sign", HttpPrarmsUtils.create().getParms());
        pull(home.findViewById(R.id.sv_mine));
        Harness.waitFor(() -> text(mine(R.id.sv_mine), R.id.tv_today_money).equals("0.50"));
        // The balance moves from 100.00 to 100.00 + 0.50 = 100.50.
        assertEquals("100.50", text(mine(R.id.sv_mine), R.id.tv_user_balance));
    }

    @Test
    public void loggedOutEveryEntryButHelpAsksForLogin() throws Exception {
        startHome(null);
        // Waits until a startup request has stored the help address in the user preferences, which
        // the help entry needs.
        Harness.waitFor(() -> !MyApplication.user.getString("help", "").isEmpty());
        assertEquals(View.VISIBLE, mine(R.id.tv_login_btn).getVisibility());
        assertEquals(R.mipmap.default_head_portrait, shadowOf(((ImageView) mine(R.id.iv_user_image)).getDrawable()).getCreatedFromResId());
        // Each of these entries must send a logged-out user to LoginActivity; next pops each start
        // so every click is checked on its own.
        int[] ids = {R.id.tv_user_info, R.id.tv_charge_info, R.id.tv_cash_manager, R.id.tv_recommend_pag,
                R.id.tv_money_charts, R.id.tv_binding_account, R.id.tv_message_center, R.id.rl_user_info};
        for (int id : ids) {
            mine(id).performClick();
            next(LoginActivity.class);
        }
        // Help is the one entry that opens without a login.
        WebViewActivity help = fromMine(R.id.tv_help_center, WebViewActivity.class);
        assertEquals("帮助中心", text(help, R.id.tv_top_common_title));
        // The address handed to the web screen points at the help page on the running server's
        // port.
        assertEquals("http://127.0.0.1:" + server.getPort() + "/pages/help.html", help.getIntent().getStringExtra("url"));
    }

    @Test
    public void personalInfoSavesNicknameAndProvinceAndTheHeaderFollows() throws Exception {
        startHome(Harness.PHONE);
        UserInfoActivity info = fromMine(R.id.tv_user_info, UserInfoActivity.class);
        Harness.waitFor(() -> text(info, R.id.tv_user_nickname).equals("买家小王"));
        info.findViewById(R.id.ll_user_nickname).performClick();
        // Nickname editing is started for a result; the test builds the edit screen from that very
        // request.
        Intent ask = shadowOf(info).getNextStartedActivityForResult().intent;
        AddContentResultActivity edit = Robolectric.buildActivity(AddContentResultActivity.class, ask).setup().get();
        type(edit, R.id.et_content, "王");
        edit.findViewById(R.id.tv_top_common_right).performClick();
        // A one-character nickname is refused before anything is saved, under the 2 to 12
        // character rule the toast states.
        assertEquals("请输入2到12位昵称", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.et_content, "小王同学");
        edit.findViewById(R.id.tv_top_common_right).performClick();
        // Robolectric does not deliver the edit screen's result by itself, so the test hands its
        // result code and intent back to the info screen.
        shadowOf(info).receiveResult(ask, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        waitToast("修改成功");
        assertEquals("小王同学", text(info, R.id.tv_user_nickname));
        // The Mine header must pick up the new nickname as well.
        Harness.waitFor(() -> text(mine(R.id.sv_mine), R.id.tv_user_name).equals("小王同学"));
        info.findViewById(R.id.ll_user_province).performClick();
        // The region wheel becomes the first child of the dialog root only once the regions have
        // loaded.
        Harness.waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogRoot().getChildAt(0) instanceof AdapterView);
        assertTrue(ShadowDialog.getLatestDialog().getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        AdapterView<?> wheel = (AdapterView<?>) dialogRoot().getChildAt(0);
        // Position 2 is the third region in the wheel; the server is expected to receive province
        // id 3 for it.
        wheel.performItemClick(null, 2, 2);
        // The second child of the dialog root acts as the confirm button.
        dialogRoot().getChildAt(1).performClick();
        Harness.waitFor(() -> text(info, R.id.tv_user_province).equals("广东"));
        assertEquals("3", server.lastRequest("submitregion").get("province_id"));
    }

    @Test
    public void withdrawWithoutAlipayLeadsToBindingWhichThenShowsReadOnly() throws Exception {
        startHome(Harness.PHONE);
        // With no Alipay account bound, withdrawing shows an alert whose positive button leads to
        // the binding screen.
        mine(R.id.tv_cash_manager).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posted, so the binding screen's start is recorded
        // before open reads it.
        shadowOf(Looper.getMainLooper()).idle();
        BindAlipayActivity bind = open(BindAlipayActivity.class);
        // The save button only becomes visible after the screen has loaded the binding state and
        // found nothing bound.
        Harness.waitFor(() -> bind.findViewById(R.id.tv_top_common_right).getVisibility() == View.VISIBLE);
        type(bind, R.id.et_bind_name, "王小明");
        type(bind, R.id.et_bind_account, "wang@example.com");
        bind.findViewById(R.id.tv_top_common_right).performClick();
        waitToast("绑定成功");
        assertEquals("wang@example.com", MyApplication.userInfoSp.getString("alipay", ""));
        // Once bound, the withdraw entry opens CashManagerActivity directly instead of the alert.
        mine(R.id.tv_cash_manager).performClick();
        next(CashManagerActivity.class);
        // A fresh binding screen built with no intent must load the stored binding and show it
        // read-only, with the save button gone.
        BindAlipayActivity again = Robolectric.buildActivity(BindAlipayActivity.class).setup().get();
        Harness.waitFor(() -> text(again, R.id.et_bind_name).equals("王小明"));
        assertEquals("wang@example.com", text(again, R.id.et_bind_account));
        assertFalse(again.findViewById(R.id.et_bind_account).isEnabled());
        assertEquals(View.GONE, again.findViewById(R.id.tv_top_common_right).getVisibility());
    }

    @Test
    public void bindAlipayRefusesBadInputWithoutARequest() throws Exception {
        Harness.login(Harness.PHONE);
        BindAlipayActivity bind = Robolectric.buildActivity(BindAlipayActivity.class).setup().get();
        Harness.waitFor(() -> bind.findViewById(R.id.tv_top_common_right).getVisibility() == View.VISIBLE);
        // Each case is name, account and expected message resource: empty name, one and seven
        // characters, a Latin name, empty account, a four-digit account and an account not
        // matching the allowed form.
        Object[][] cases = {{"", "", R.string.input_alipay_name}, {"王", "", R.string.name_error26},
                {"王小明王小明王", "", R.string.name_error26}, {"wang", "", R.string.name_chinese_error},
                {"王小明", "", R.string.input_alipay_account}, {"王小明", "1234", R.string.account_error},
                {"王小明", "wang_example", R.string.account_error}};
        for (Object[] c : cases) {
            type(bind, R.id.et_bind_name, (String) c[0]);
            type(bind, R.id.et_bind_account, (String) c[1]);
            bind.findViewById(R.id.tv_top_common_right).performClick();
            // Comparing against the string resource keeps the case tied to the app's own text
            // rather than a copy of it.
            assertEquals(bind.getString((Integer) c[2]), ShadowToast.getTextOfLatestToast());
        }
        // None of the refused inputs produced a setuserqq request.
        assertNull(server.lastRequest("setuserqq"));
    }

    /**
     * Typing the amount and pressing submit opens the payment password dialog; its third child is
     * the keypad and each key is a position clicked in order.
     */
    private void withdraw(CashManagerActivity cash, String money, int... keys) {
        type(cash, R.id.et_cash_money, money);
        cash.findViewById(R.id.tv_cash_submit).performClick();
        AdapterView<?> keypad = (AdapterView<?>) dialogRoot().getChildAt(2);
        for (int k : keys) keypad.performItemClick(null, k, k);
    }

    @Test
    public void withdrawAsksThePaymentPasswordAndLowersTheBalance() throws Exception {
        startHome("13800000002");
        CashManagerActivity cash = fromMine(R.id.tv_cash_manager, CashManagerActivity.class);
        Harness.waitFor(() -> text(cash, R.id.tv_cash_balance).equals("可提现余额：20.00元"));
        // The assertions fix the keypad mapping: positions 0 to 5 type digits 1 to 6 and position
        // 11 deletes one, so 1, 2, 3, delete, 3, 4, 5, 6 leaves 123456.
        withdraw(cash, "5", 0, 1, 2, 11, 2, 3, 4, 5);
        assertTrue(ShadowDialog.getLatestDialog().getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        waitToast("提现申请已提交");
        assertEquals("123456", server.lastRequest("cash_in").get("password"));
        // Withdrawing 5 from this account's 20.00 balance leaves 15.00 in the Mine header.
        Harness.waitFor(() -> text(mine(R.id.sv_mine), R.id.tv_user_balance).equals("15.00"));
    }

    @Test
    public void withdrawRefusalsShowTheirMessages() throws Exception {
        Harness.login("13800000002");
        CashManagerActivity cash = Robolectric.buildActivity(CashManagerActivity.class).setup().get();
        type(cash, R.id.et_cash_money, "");
        cash.findViewById(R.id.tv_cash_submit).performClick();
        // Both empty and zero amounts are refused locally, so no cash_in request exists yet.
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        type(cash, R.id.et_cash_money, "0");
        cash.findViewById(R.id.tv_cash_submit).performClick();
        assertEquals("提现金额必须大于0", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("cash_in"));
        // Six presses of position 0 type 111111, which the server rejects as the wrong payment
        // password.
        withdraw(cash, "5", 0, 0, 0, 0, 0, 0);
        waitToast("支付密码错误");
        // The password is right this time, but 50 exceeds the 20.00 balance.
        withdraw(cash, "50", 0, 1, 2, 3, 4, 5);
        waitToast("余额不足");
        assertFalse(cash.isFinishing());
    }

    @Test
    public void earningsAndMessagesListTheServersRecords() throws Exception {
        startHome(Harness.PHONE);
        // Reads the second earnings record; row waits for the list to load first.
        View charge = row(fromMine(R.id.tv_charge_info, ChargeInfoActivity.class), R.id.lv_charge_info, 1);
        assertEquals("任务佣金", text(charge, R.id.tv_charge_remark));
        assertEquals("6.00元", text(charge, R.id.tv_charge_money));
        View message = row(fromMine(R.id.tv_message_center, MessageCenterActivity.class), R.id.lv_message, 1);
        assertEquals("系统公告", text(message, R.id.tv_message_title));
    }

    @Test
    public void rankingPutsTheTopThreeInTheHeaderAndTheRestInTheList() throws Exception {
        startHome(Harness.PHONE);
        MoneyChartsActivity charts = fromMine(R.id.tv_money_charts, MoneyChartsActivity.class);
        // The three best earners fill the header slots, with the user named here third.
        Harness.waitFor(() -> text(charts, R.id.tv_user_name_3).equals("买家小王"));
        assertEquals("10.00元", text(charts, R.id.tv_user_money_1));
        assertEquals("小李", text(charts, R.id.tv_user_name_2));
        ListView rest = ((com.ecloud.pulltozoomview.PullToZoomListViewEx) charts.findViewById(R.id.ptlv_message_center)).getPullRootView();
        // The list's adapter wraps the real one with header views; unwrapping counts only the data
        // rows, two after the top three.
        assertEquals(2, ((android.widget.HeaderViewListAdapter) rest.getAdapter()).getWrappedAdapter().getCount());
    }

    @Test
    public void aFailedRankingShowsTheErrorPanelWhoseRetryLoadsAgain() throws Exception {
        Harness.login(Harness.PHONE);
        // Stopping the server before the screen is built makes the first ranking load fail.
        server.stop();
        MoneyChartsActivity charts = Robolectric.buildActivity(MoneyChartsActivity.class).setup().get();
        Harness.waitFor(() -> charts.findViewById(R.id.ll_error_loyout).getVisibility() == View.VISIBLE);
        assertEquals("网络中断，请检查您的网络状态", text(charts, R.id.message_text));
        server = Harness.startServer();
        // The account is logged in again against the restarted server before the retry.
        Harness.login(Harness.PHONE);
        // The error panel's button retries the load, which must swap the panel for the content.
        charts.findViewById(R.id.btn_text).performClick();
        Harness.waitFor(() -> text(charts, R.id.tv_user_name_3).equals("买家小王"));
        assertEquals(View.VISIBLE, charts.findViewById(R.id.sv_content).getVisibility());
        assertEquals(View.GONE, charts.findViewById(R.id.ll_error_loyout).getVisibility());
    }

    @Test
    public void recommendListsTheInvitees() throws Exception {
        startHome(Harness.PHONE);
        View invitee = row(fromMine(R.id.tv_recommend_pag, RecommendActivity.class), R.id.lv_recommend, 0);
        // The first invitee row shows the reward with a plus sign and shows its tag icon.
        assertEquals("+10.00", text(invitee, R.id.tv_recommend_money));
        assertEquals(View.VISIBLE, invitee.findViewById(R.id.iv_hint_msg_tag).getVisibility());
    }
}
