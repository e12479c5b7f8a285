/*
 * Drives TaskDetailActivity under Robolectric against the StubServer. It covers loading a held
 * task, status texts and the error panel, copying keywords and the link, the ordered screenshot
 * upload with its timed wait, submitting, giving up, the example page and expiry. setUp logs in,
 * builds HomeActivity, waits until MyApplication's commonInfo is filled and taps the mine tab.
 * Each test then holds a task with take and builds the detail screen with open, which waits until
 * either the content or the error panel shows. idle advances the main looper's clock so delayed
 * work runs without real waiting.
 */
package com.quanozo.wpbh.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quanozo.wpbh.Harness;
import com.quanozo.wpbh.R;
import com.quanozo.wpbh.config.MyApplication;
import com.quanozo.wpbh.http.HttpPrarmsUtils;
import com.quanozo.wpbh.ui.activity.HomeActivity;
import com.quanozo.wpbh.ui.activity.TaskDetailActivity;
import com.quanozo.wpbh.ui.activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** TaskDetailActivity: load, copy, screenshots, submit, give up, example link and expiry. */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailTest {

    private StubServer server;
    /**
     * Kept so a test can pause, stop and destroy the screen and then open it again, as the upload
     * test does to show that the wait outlives the activity.
     */
    private ActivityController<TaskDetailActivity> ctl;
    private TaskDetailActivity act;
    private final List<Object> tags = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = Harness.startServer();
        Harness.login(Harness.PHONE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // opensScreenshotExample compares the opened URL with commonInfo's screenshots link, so
        // the shared data must have arrived before any test runs.
        Harness.waitFor(() -> !MyApplication.instance.commonInfo.isEmpty());
        home.findViewById(R.id.tv_tab_mine).performClick();
        MyApplication.instance.userInfo.addObserver((o, d) -> tags.add(d));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void take(String tid) throws Exception {
        // Every test holds tasks through tb_buyer01, which is why the loaded task's note names
        // that account.
        Harness.take(tid, "tb_buyer01");
    }

    private void open(String tid) throws Exception {
        ctl = Robolectric.buildActivity(TaskDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TaskDetailActivity.class).putExtra("id", tid)).setup();
        act = ctl.get();
        // Either panel ends the wait. The server answers task_details for a task the user does not
        // hold with status 200, info 暂无数据 and no data, which the test expects to show as the error
        // panel.
        Harness.waitFor(() -> v(R.id.sv_content).getVisibility() == View.VISIBLE
                || v(R.id.ll_error_loyout).getVisibility() == View.VISIBLE);
    }

    private View v(int id) {
        return act.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    private View cell(int gridId, int pos) {
        AdapterView<?> grid = (AdapterView<?>) v(gridId);
        return grid.getAdapter().getView(pos, null, grid);
    }

    private void tap(int gridId, int pos) {
        AdapterView<?> grid = (AdapterView<?>) v(gridId);
        // The clicked position doubles as the row id.
        grid.performItemClick(cell(gridId, pos), pos, pos);
    }

    private String clip() {
        return ((ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private void idle(long s) {
        // idleFor moves the paused main looper's clock forward by s seconds and runs every task
        // that falls due within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s));
    }

    private void pick(int row) {
        Dialog d = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        // Options are expected at even child indexes of the dialog's root layout, so row 0 is
        // child 0 and row 1 is child 2.
        root.getChildAt(row * 2).performClick();
    }

    private void photo(boolean camera) throws Exception {
        // Row 0 of the chooser is the camera and row 1 is the gallery.
        pick(camera ? 0 : 1);
        Intent req = shadowOf(act).getNextStartedActivityForResult().intent;
        // For the camera, the picture is written to the path the activity put in EXTRA_OUTPUT and
        // the result carries no data intent. For the gallery, a temp file is written and its file
        // Uri is returned as the result's data.
        File f = camera ? new File(((Uri) req.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())
                : File.createTempFile("shot", ".jpg");
        FileOutputStream out = new FileOutputStream(f);
        // Three bytes are enough because the server's uploadfile stores whatever file part arrives
        // without checking that it is an image.
        out.write(new byte[]{1, 2, 3});
        out.close();
        shadowOf(act).receiveResult(req, Activity.RESULT_OK, camera ? null : new Intent().setData(Uri.fromFile(f)));
    }

    private void toast(String t) throws Exception {
        // Polls because the toasts follow asynchronous server replies.
        Harness.waitFor(() -> t.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loadsTakenTask() throws Exception {
        take("1");
        open("1");
        assertEquals("夏季新款纯棉T恤男短袖", text(R.id.tv_task_detail_name));
        assertEquals("佣金: 8.00元(含加赏2.00)", text(R.id.tv_task_detail_price));
        assertEquals("货比三家后进入目标店铺，浏览主图和评价，停留3分钟以上", text(R.id.tv_task_detail_requirements));
        assertEquals("使用淘口令进入(点击复制淘口令)", text(R.id.tv_task_tao_link));
        assertEquals("请使用买号tb_buyer01搜索进店，店铺名：优**店", text(R.id.tv_task_detail_careful));
        // The server sets expire_time to the receive time plus 3600 seconds, so just after take
        // the countdown reads 01:00:00 or 00:59:xx; the pattern accepts only 00 or 01 hours.
        assertTrue(text(R.id.tv_task_detail_expiration_time).matches("任务过期时间:0[01]:\\d\\d:\\d\\d"));
        View meta = ((AdapterView<?>) v(R.id.lv_search_meta)).getAdapter().getView(0, null, (ViewGroup) v(R.id.lv_search_meta));
        assertEquals("纯棉T恤男 常规任务 淘宝APP 综合排序 50.00-80.00 广东", String.join(" ",
                ((TextView) meta.findViewById(R.id.tv_task_detail_search)).getText(),
                ((TextView) meta.findViewById(R.id.tv_task_detail_type)).getText(),
                ((TextView) meta.findViewById(R.id.tv_task_detail_platform)).getText(),
                ((TextView) meta.findViewById(R.id.tv_task_detail_sort)).getText(),
                ((TextView) meta.findViewById(R.id.tv_task_detail_section)).getText(),
                ((TextView) meta.findViewById(R.id.tv_task_detail_delivery)).getText()));
        assertEquals(2, ((AdapterView<?>) v(R.id.mgv_add_imgs_first)).getAdapter().getCount());
        assertEquals("温馨提示：请先上传搜索关键词页", text(R.id.tv_task_detail_interval_time));
    }

    @Test
    public void statusTextsAndErrorPanel() throws Exception {
        open("5");
        // Without a take, the test expects this user to already hold task 5 in a not-approved
        // state with a reason, and the submit button then reads as resubmit.
        assertEquals("该任务审核未通过 (具体原因：商品详情页截图不完整)", text(R.id.tv_task_detail_expiration_time));
        assertEquals("重新提交", text(R.id.tv_task_detail_login));
        open("3");
        // The user does not yet hold task 3, so loading shows the error panel with the empty-data
        // message.
        assertEquals(View.GONE, v(R.id.sv_content).getVisibility());
        assertEquals("暂无数据", text(R.id.message_text));
        take("3");
        // After take, the panel's retry button reloads the task and the content must appear.
        v(R.id.btn_text).performClick();
        Harness.waitFor(() -> v(R.id.sv_content).getVisibility() == View.VISIBLE);
        assertEquals("无线蓝牙耳机降噪运动款", text(R.id.tv_task_detail_name));
    }

    @Test
    public void copiesKeywordsAndLink() throws Exception {
        take("1");
        open("1");
        AdapterView<?> meta = (AdapterView<?>) v(R.id.lv_search_meta);
        meta.performItemClick(meta.getAdapter().getView(0, null, meta), 0, 0);
        assertEquals("纯棉T恤男", clip());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // Copying launches nothing at once; the Taobao app starts only after the one-second idle
        // below.
        assertNull(shadowOf(act).getNextStartedActivity());
        idle(1);
        assertEquals("taobao://", shadowOf(act).getNextStartedActivity().getDataString());
        // Tapping the link copies the task's tao_link, and this time the app launch needs no idle
        // first.
        v(R.id.tv_task_tao_link).performClick();
        assertEquals("https://item.taobao.com/item.htm?id=2001", clip());
        assertEquals("taobao://", shadowOf(act).getNextStartedActivity().getDataString());
    }

    @Test
    public void uploadsScreenshotsInOrderWithWait() throws Exception {
        take("2");
        open("2");
        tap(R.id.mgv_add_imgs_first, 0);
        photo(false);
        toast("搜索结果页提交成功");
        // Status 1 is a save: the server stores the sent screenshot URLs, and only status 3 checks
        // that every slot is filled and moves the task to state 2.
        assertEquals("1", server.lastRequest("submittask").get("status"));
        assertEquals(View.VISIBLE, cell(R.id.mgv_add_imgs_first, 0).findViewById(R.id.iv_screenshot_img).getVisibility());
        // Uploading the first screenshot starts a 60-second wait before the other slots may be
        // used.
        assertEquals("温馨提示：60秒后可以上传其他截图", text(R.id.tv_task_detail_interval_time));
        Dialog before = ShadowDialog.getLatestDialog();
        tap(R.id.mgv_add_imgs, 0);
        // During the wait, a tap on the second grid opens no chooser, so the latest dialog is
        // still the earlier one.
        assertEquals(before, ShadowDialog.getLatestDialog());
        idle(20);
        // The screen is torn down 20 seconds into the wait and built again, to show that the
        // remaining time survives the activity.
        ctl.pause().stop().destroy();
        open("2");
        idle(1);
        // Stripping non-digits leaves only the seconds, e.g. a hint holding 39 gives 39. About 60
        // − 20 − 1 = 39 seconds are expected, and the 30 to 40 range leaves slack.
        int left = Integer.parseInt(text(R.id.tv_task_detail_interval_time).replaceAll("\\D", ""));
        assertTrue(left > 30 && left < 40);
        // Idling exactly the shown number of seconds must end the wait and swap the hint.
        idle(left);
        assertEquals("温馨提示：请继续上传其余截图然后点击提交按钮提交任务", text(R.id.tv_task_detail_interval_time));
        tap(R.id.mgv_add_imgs, 1);
        // Filling slot 1 of the second grid before slot 0 is refused with the order toast.
        assertEquals("请按顺序添加图片", ShadowToast.getTextOfLatestToast());
        // A ContentProvider whose call returns a Bundle with EXTRA_STREAM set to a file Uri for
        // the arg string read as a path; every other operation returns null or 0. It is registered
        // under MediaStore's media authority just before the camera upload below.
        ContentProvider media = new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
            public Bundle call(String m, String a, Bundle e) {
                Bundle b = new Bundle();
                b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(a)));
                return b;
            }
        };
        ProviderInfo info = new ProviderInfo();
        info.authority = "media";
        media.attachInfo(act, info);
        ShadowContentResolver.registerProviderInternal("media", media);
        tap(R.id.mgv_add_imgs, 0);
        photo(true);
        toast("商品详情页提交成功");
        // The second grid's upload is sent with status 2, where the first grid's used 1.
        assertEquals("2", server.lastRequest("submittask").get("status"));
    }

    @Test
    public void submitsFilledTask() throws Exception {
        take("2");
        // Saves three screenshot URLs straight to the server with no status field, so the server
        // fills the first three slots and answers 保存成功 without changing the task state. utid 3
        // relies on take having created this user task through nextId, one above the highest
        // existing id.
        HttpPrarmsUtils.Build b = HttpPrarmsUtils.create();
        b.addParam("tid", "2");
        b.addParam("utid", "3");
        b.addParam("screenshots", "[{\"url\":\"files/shot1.png\"},{\"url\":\"files/shot1.png\"},{\"url\":\"files/shot1.png\"}]");
        Harness.post("index/submittask", b.getParms());
        open("2");
        // Submitting now sends status 3, which the server accepts because every slot already holds
        // a URL.
        v(R.id.tv_task_detail_login).performClick();
        toast("任务提交成功，请耐心等待审核");
        assertEquals("3", server.lastRequest("submittask").get("status"));
        assertTrue(tags.contains("change_task"));
        // The screen stays open right after the toast and finishes only after a two-second idle.
        assertTrue(!act.isFinishing());
        idle(2);
        assertTrue(act.isFinishing());
    }

    @Test
    public void submitRules() throws Exception {
        open("5");
        v(R.id.tv_task_detail_login).performClick();
        // A not-approved task must be changed before the submit button sends anything.
        assertEquals("请修改后再提交", ShadowToast.getTextOfLatestToast());
        tap(R.id.mgv_add_imgs_first, 0);
        photo(false);
        toast("修改搜索结果页成功");
        v(R.id.tv_task_detail_login).performClick();
        toast("任务提交成功，请耐心等待审核");
        // A fresh task with no screenshots: submit asks for the keyword page first, and slot 1
        // cannot be filled before slot 0.
        take("1");
        open("1");
        v(R.id.tv_task_detail_login).performClick();
        assertEquals("请先上传搜索关键词页", ShadowToast.getTextOfLatestToast());
        tap(R.id.mgv_add_imgs_first, 1);
        assertEquals("请按顺序添加图片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void givesUp() throws Exception {
        take("1");
        open("1");
        v(R.id.tv_top_common_right).performClick();
        // Row 1 of the give-up dialog is the reason the server must receive; the server then marks
        // the user task as given up (status 6).
        pick(1);
        toast("任务已放弃");
        assertEquals("没有时间完成", server.lastRequest("renounce_task").get("reason"));
        assertTrue(tags.contains("change_task"));
        // Unlike after a submit, the screen finishes at once, with no idle in between.
        assertTrue(act.isFinishing());
    }

    @Test
    public void opensScreenshotExample() throws Exception {
        take("1");
        open("1");
        v(R.id.ll_photo_example).performClick();
        Intent i = shadowOf(act).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), i.getComponent().getClassName());
        // The server builds this link from its own base URL plus pages/screenshots.html.
        assertEquals(MyApplication.instance.commonInfo.getData().getScreenshots_link(), i.getStringExtra("url"));
    }

    @Test
    public void expiredTaskIgnoresTapsAndSubmit() throws Exception {
        take("1");
        open("1");
        // One hour of looper time runs out the 3600 seconds the server gave the task at take.
        idle(3600);
        assertEquals("任务已过期", text(R.id.tv_task_detail_expiration_time));
        Dialog before = ShadowDialog.getLatestDialog();
        tap(R.id.mgv_add_imgs_first, 0);
        assertEquals(before, ShadowDialog.getLatestDialog());
        v(R.id.tv_task_detail_login).performClick();
        // lastRequest returns null when this server has had no submittask call, so the tap must
        // not have sent one.
        assertNull(server.lastRequest("submittask"));
    }
}
