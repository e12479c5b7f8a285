/*
 * Tests signing in, signing out and session expiry by driving the real activities under
 * Robolectric, with a StubServer started fresh for each test. A test clicks a view, pops the
 * Intent the application recorded as the next started activity, checks its target and builds that
 * activity from it. Harness.waitFor then covers the asynchronous replies. Assertions read the
 * shared MyApplication state (login flag, user and userInfoSp preferences), the Mine header's
 * texts and visibility, and the fields the server recorded for the last request of a given name.
 * The helpers share homeCtl, so startHome must run before mine or text.
 */
package com.quanozo.wpbh.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanozo.wpbh.Harness;
import com.quanozo.wpbh.R;
import com.quanozo.wpbh.config.MyApplication;
import com.quanozo.wpbh.http.HttpPrarmsUtils;
import com.quanozo.wpbh.tools.EncryptUtils;
import com.quanozo.wpbh.tools.Tools;
import com.quanozo.wpbh.ui.activity.HomeActivity;
import com.quanozo.wpbh.ui.activity.LoginActivity;
import com.quanozo.wpbh.ui.activity.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign in, sign out and the expired session, from the Mine tab against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Started in setUp and stopped in tearDown, so lastRequest only ever sees requests made during
     * the current test.
     */
    private StubServer server;
    /**
     * Kept as a controller rather than the bare activity so tests can pause Home while another
     * screen is in front and resume it afterwards.
     */
    private ActivityController<HomeActivity> homeCtl;

    @Before
    public void setUp() {
        server = Harness.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void startHome() {
        // setup drives the activity through create, start and resume, so any loading Home begins
        // at startup is already under way before the test clicks anything.
        homeCtl = Robolectric.buildActivity(HomeActivity.class).setup();
    }

    private View mine(int id) {
        // Scoping the lookup to sv_mine makes an id resolve to the view inside the Mine tab even
        // if the same id occurs elsewhere in the Home layout.
        return homeCtl.get().findViewById(R.id.sv_mine).findViewById(id);
    }

    private String text(int id) {
        return ((TextView) mine(id)).getText().toString();
    }

    private static Intent next() {
        // getNextStartedActivity removes the intent it returns, so each call consumes one started
        // activity; with none pending it returns null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static <T extends Activity> ActivityController<T> open(Class<T> cls) {
        Intent intent = next();
        // Fails at once if the click started a different screen; a null intent from next would
        // throw here instead.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Building from the recorded intent passes its extras and flags to the new activity, as a
        // real start would.
        return Robolectric.buildActivity(cls, intent).setup();
    }

    private static void logIn(final LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        // The click validates the fields locally and only a passing pair is sent; the reply
        // arrives asynchronously, so callers must wait for its effects.
        login.findViewById(R.id.tv_login_btn).performClick();
    }

    @Test
    public void logInFromMineFillsTheHeader() throws Exception {
        startHome();
        mine(R.id.tv_login_btn).performClick();
        // Pausing Home mirrors it going behind the login screen; the resume below lets it react
        // when it comes back to the front.
        homeCtl.pause();
        final LoginActivity login = open(LoginActivity.class).get();
        logIn(login, "13800000002", Harness.PASSWORD);
        // The wait needs both the login screen finishing and the header showing this account's
        // 20.00 balance, because the login reply and the header reload land separately.
        Harness.waitFor(() -> login.isFinishing() && "20.00".equals(text(R.id.tv_user_balance)));
        homeCtl.resume();
        assertTrue(MyApplication.instance.isLogin());
        assertEquals("13800000002", MyApplication.userInfoSp.getString("alipay", null));
        // This account has no nickname, so the header is expected to show the placeholder text
        // rather than a name.
        assertEquals("未填写昵称", text(R.id.tv_user_name));
        assertEquals(View.VISIBLE, mine(R.id.tv_user_name).getVisibility());
        assertEquals(View.GONE, mine(R.id.tv_login_btn).getVisibility());
        assertEquals("0.00", text(R.id.tv_today_money));
    }

    @Test
    public void refusedInputSendsNothingAndAWrongPasswordShowsTheServersInfo() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each case is phone, password, expected toast: an empty phone, a ten-digit phone, an
        // eleven-digit phone not starting with 1, and an empty password.
        String[][] cases = {{"", "123456", "请输入手机号"}, {"1380000000", "123456", "手机号格式不正确"},
                {"23800000001", "123456", "手机号格式不正确"}, {"13800000001", "", "请输入密码"}};
        for (String[] c : cases) {
            logIn(login, c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // No login request reached the server, which shows every case above was refused on the
        // device.
        assertNull(server.lastRequest("login"));
        // This pair passes the local checks, so the refusal and its toast text come from the
        // server's reply.
        logIn(login, "13800000001", "654321");
        Harness.waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(MyApplication.instance.isLogin());
        // A failed login must leave the login screen open for another try.
        assertFalse(login.isFinishing());
    }

    @Test
    public void signOutFromSettingsClearsTheHeader() throws Exception {
        // Harness.login signs the account in before Home exists, so Home starts already logged in.
        Harness.login(Harness.PHONE);
        // The token is read now because signing out clears it; the server must still receive this
        // value.
        String token = MyApplication.user.getString("token", "");
        startHome();
        Harness.waitFor(() -> "买家小王".equals(text(R.id.tv_user_name)));
        mine(R.id.iv_setting_btn).performClick();
        homeCtl.pause();
        final ActivityController<SettingActivity> setting = open(SettingActivity.class);
        setting.get().findViewById(R.id.tv_setting_logout).performClick();
        Harness.waitFor(() -> setting.get().isFinishing());
        // The settings screen is taken through to destroy before Home resumes, the order in which
        // Android would run them.
        setting.pause().stop().destroy();
        homeCtl.resume();
        assertEquals(token, server.lastRequest("signout").get("token"));
        assertFalse(MyApplication.instance.isLogin());
        assertEquals(View.VISIBLE, mine(R.id.tv_login_btn).getVisibility());
        assertEquals(View.GONE, mine(R.id.tv_user_name).getVisibility());
        assertEquals("0.00", text(R.id.tv_user_balance));
        assertEquals("0.00", text(R.id.tv_today_money));
    }

    @Test
    public void aRefusedReplyWhileLoggedOutOpensLoginOverHomeWhichStays() throws Exception {
        startHome();
        mine(R.id.iv_setting_btn).performClick();
        // Here the user is logged out, so Home is not paused before the settings screen opens.
        ActivityController<SettingActivity> setting = open(SettingActivity.class);
        setting.get().findViewById(R.id.tv_setting_logout).performClick();
        // Logged out, the logout button finishes the settings screen at once without waiting for
        // any reply.
        assertTrue(setting.get().isFinishing());
        setting.pause().stop().destroy();
        // Waits only until some activity start is pending; the checks below show it came from a
        // userinfo request sent with an empty token.
        Harness.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("", server.lastRequest("userinfo").get("token"));
        // No expiry dialog is shown when the user was never logged in; the login screen opens
        // directly.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(homeCtl.get().isFinishing());
        final LoginActivity login = open(LoginActivity.class).get();
        logIn(login, Harness.PHONE, Harness.PASSWORD);
        Harness.waitFor(login::isFinishing);
        Intent front = next();
        assertEquals(HomeActivity.class.getName(), front.getComponent().getClassName());
        // After login Home is brought forward with FLAG_ACTIVITY_REORDER_TO_FRONT rather than
        // started as a new instance.
        assertTrue((front.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
    }

    @Test
    public void anExpiredSessionSignsOutAndLoginBringsHomeBack() throws Exception {
        Harness.login(Harness.PHONE);
        // Signing out on the server alone leaves the app holding a token the server no longer
        // accepts, which is what an expired session looks like to the client.
        Harness.post("index/signout", HttpPrarmsUtils.create().getParms());
        startHome();
        // Home's first request is refused with the stored token, and that refusal raises the
        // dialog.
        Harness.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertFalse(MyApplication.instance.isLogin());
        assertEquals("你的账号登录已过期/已在其它终端登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs work the button click posted, so the start of the login
        // screen is recorded before open reads it.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(homeCtl.get().isFinishing());
        final LoginActivity login = open(LoginActivity.class).get();
        logIn(login, Harness.PHONE, Harness.PASSWORD);
        Harness.waitFor(login::isFinishing);
        Intent again = next();
        assertEquals(HomeActivity.class.getName(), again.getComponent().getClassName());
        assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
    }

    @Test
    public void everyRequestCarriesTokenAndSign() throws Exception {
        // Read before the login is sent so it is a lower bound for the timestamp inside the
        // request's sign.
        long t0 = Tools.getRealTime();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(login, Harness.PHONE, Harness.PASSWORD);
        Harness.waitFor(login::isFinishing);
        Map<String, String> r = server.lastRequest("login");
        // Besides the keys themselves this checks their order: the user fields first, then token
        // and sign last.
        assertEquals(Arrays.asList("phone", "password", "token", "sign"), Arrays.asList(r.keySet().toArray()));
        assertEquals("", r.get("token"));
        // For login the sign is the SHA of the phone, the query string ending in an empty token,
        // the timestamp and the empty token; signed searches for the timestamp.
        assertTrue(signed(r.get("sign"), "13800000001phone=13800000001&password=123456&token=", "", t0));
        String token = MyApplication.user.getString("token", "");
        final ActivityController<SettingActivity> setting = Robolectric.buildActivity(SettingActivity.class).setup();
        setting.get().findViewById(R.id.tv_setting_logout).performClick();
        Harness.waitFor(() -> setting.get().isFinishing());
        r = server.lastRequest("signout");
        assertEquals(token, r.get("token"));
        // Once logged in, the token takes the phone's place at the front of the signed text and is
        // appended after the timestamp.
        assertTrue(signed(r.get("sign"), token + "token=" + token, token, t0));
    }

    /**
     * Tries every timestamp from t0 up to the current Tools.getRealTime reading, so the test never
     * needs the exact moment the request was signed; with t0 = 1000 and a reading of 1002 it
     * hashes prefix + 1000 + token, then 1001 and 1002, and returns true on the first hash equal
     * to sign.
     */
    private static boolean signed(String sign, String prefix, String token, long t0) {
        for (long t = t0; t <= Tools.getRealTime(); t++) {
            if (EncryptUtils.encryptToSHA(prefix + t + token).equals(sign)) return true;
        }
        return false;
    }
}
