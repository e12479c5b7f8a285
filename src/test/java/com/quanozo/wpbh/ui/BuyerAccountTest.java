/*
 * Runs the buyer account screens end to end against a StubServer started per test. setUp logs in,
 * registers Media as a content provider, and opens HomeActivity. From there it clicks through to
 * BindingAccountActivity and waits for its rows, and each test opens AddBuyerAccountActivity from
 * the intent that the list started. The helpers fill the form through real UI: account()
 * round-trips through AddContentResultActivity, pick() taps a label in the latest dialog, and
 * shot() puts an image into a grid slot. Submissions are checked on screen and through the
 * parameters the server recorded for setmaihao.
 */
package com.quanozo.wpbh.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quanozo.wpbh.Harness;
import com.quanozo.wpbh.R;
import com.quanozo.wpbh.bean.result.AccountListResult.AccountInfo.Archives;
import com.quanozo.wpbh.config.MyApplication;
import com.quanozo.wpbh.ui.activity.AddBuyerAccountActivity;
import com.quanozo.wpbh.ui.activity.AddContentResultActivity;
import com.quanozo.wpbh.ui.activity.BindingAccountActivity;
import com.quanozo.wpbh.ui.activity.HomeActivity;
import com.wheelview.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buyer accounts from Mine: the list, adding, resubmitting and viewing an account. */
@RunWith(RobolectricTestRunner.class)
public class BuyerAccountTest {

    private StubServer server;
    private BindingAccountActivity list;
    private ListView lv;
    private AddBuyerAccountActivity page;

    @Before
    public void setUp() throws Exception {
        server = Harness.startServer();
        Harness.login(Harness.PHONE);
        // Registers Media under MediaStore.AUTHORITY so provider calls to that authority reach the
        // test class.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The click into the account list happens only once MyApplication.instance.commonInfo
        // holds entries, and setUp returns only once the list shows at least one row.
        Harness.waitFor(() -> !MyApplication.instance.commonInfo.isEmpty());
        home.findViewById(R.id.tv_binding_account).performClick();
        list = Robolectric.buildActivity(BindingAccountActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        lv = (ListView) list.findViewById(R.id.lv_binding_account);
        Harness.waitFor(() -> lv.getAdapter().getCount() > 0);
    }

    /**
     * Answers every call() the same way: arg is read as a file path and returned as a file Uri
     * under EXTRA_STREAM, and the method and extras are ignored.
     */
    public static class Media extends SearchRecentSuggestionsProvider {
        public Media() {
            // A SearchRecentSuggestionsProvider subclass has to call setupSuggestions from its
            // constructor.
            setupSuggestions(MediaStore.AUTHORITY, DATABASE_MODE_QUERIES);
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String row(int i) {
        // A null convertView makes the adapter build a new row, so row(i) returns "type account
        // status" for position i whatever is on screen.
        View v = lv.getAdapter().getView(i, null, lv);
        return text(v, R.id.tv_binding_type) + " " + text(v, R.id.tv_binding_account) + " " + text(v, R.id.tv_binding_status);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private String pt(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private void open(Intent intent) {
        page = Robolectric.buildActivity(AddBuyerAccountActivity.class, intent).setup().get();
    }

    private static void toast(String text) {
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private AdapterView<?> grid() {
        return (AdapterView<?>) page.findViewById(R.id.mgv_buyer_add_imgs);
    }

    private void click(int id) {
        page.findViewById(id).performClick();
    }

    /**
     * Searches the view tree depth-first for a TextView whose text equals label. A match returns
     * its performClick result, so a matching view without a click listener yields false and the
     * search moves on to later siblings.
     */
    private static boolean tap(View v, String label) {
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) return v.performClick();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (tap(((ViewGroup) v).getChildAt(i), label)) return true;
        }
        return false;
    }

    /**
     * Fills the account field through the real input screen. It opens the AddContentResultActivity
     * that the row started, submits value, and hands the result code and intent back to page as if
     * that screen had returned.
     */
    private void account(String value) {
        click(R.id.ll_buyer_account);
        Intent started = shadowOf(page).getNextStartedActivity();
        AddContentResultActivity input = Robolectric.buildActivity(AddContentResultActivity.class, started).setup().get();
        ((EditText) input.findViewById(R.id.et_content)).setText(value);
        input.findViewById(R.id.tv_top_common_right).performClick();
        shadowOf(page).receiveResult(started, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
    }

    private void pick(String label) {
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
    }

    /**
     * Taps a grid slot and chooses album or camera in the dialog. It then writes three bytes to
     * the camera's EXTRA_OUTPUT file or to a temp file and returns RESULT_OK, with no data for the
     * camera or the file Uri for the album. Finally it waits until the slot's url differs from its
     * value before the tap.
     */
    private void shot(int slot, boolean camera) throws Exception {
        AdapterView<?> grid = grid();
        String old = url(grid, slot);
        grid.performItemClick(null, slot, slot);
        pick(camera ? "拍照" : "从手机相册选择");
        Intent started = shadowOf(page).getNextStartedActivity();
        File f = camera ? new File(((Uri) started.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())
                : File.createTempFile("shot", ".jpg");
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[]{1, 2, 3});
        out.close();
        shadowOf(page).receiveResult(started, Activity.RESULT_OK, camera ? null : new Intent().setData(Uri.fromFile(f)));
        Harness.waitFor(() -> !String.valueOf(old).equals(url(grid, slot)));
    }

    private static String url(AdapterView<?> grid, int slot) {
        return ((Archives) grid.getAdapter().getItem(slot)).getUrl();
    }

    @Test
    public void listsAccountsWithStatus() {
        assertEquals(3, lv.getAdapter().getCount());
        assertEquals("淘宝 tb_buyer01 审核通过", row(0));
        assertEquals("淘宝 tb_buyer02 审核未通过", row(1));
        assertEquals("京东 jd_buyer01 待审核", row(2));
    }

    @Test
    public void addsTaobaoAccount() throws Exception {
        list.findViewById(R.id.tv_add_taobao).performClick();
        open(shadowOf(list).getNextStartedActivity());
        account("tb_new01");
        click(R.id.ll_buyer_sex);
        pick("女");
        click(R.id.ll_buyer_age);
        ViewGroup root = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((WheelView) ((ViewGroup) root.getChildAt(0)).getChildAt(0)).performItemClick(null, 15, 15);
        pick("确定");
        click(R.id.ll_buyer_credit);
        pick("2钻");
        click(R.id.ll_buyer_tags);
        pick("数码");
        pick("家居");
        pick("确定");
        assertEquals("tb_new01 女 25 数码,家居", pt(R.id.tv_buyer_account) + " " + pt(R.id.tv_buyer_sex) + " "
                + pt(R.id.tv_buyer_age) + " " + pt(R.id.tv_buyer_tag));
        TextView credit = (TextView) page.findViewById(R.id.tv_buyer_credit);
        // The chosen credit label is shown as the credit_diamond icon in the left compound
        // drawable.
        assertEquals(R.mipmap.credit_diamond, shadowOf(credit.getCompoundDrawables()[0]).getCreatedFromResId());
        shot(0, false);
        shot(1, true);
        click(R.id.tv_top_common_right);
        Harness.waitFor(page::isFinishing);
        toast("提交成功\n账号等待审核");
        Map<String, String> req = server.lastRequest("setmaihao");
        // Maps the form to the request: an empty id for a new account, sex 女 as 2, age 25, credit
        // 2钻 as credit_lv 7, tags 数码 and 家居 as tag_id 1,4, and type 1 for this add button.
        assertEquals("|tb_new01|2|25|7|1,4|1", req.get("id") + "|" + req.get("account") + "|" + req.get("sex") + "|" + req.get("age")
                + "|" + req.get("credit_lv") + "|" + req.get("tag_id") + "|" + req.get("type"));
        // Archives lists the two uploaded files in slot order, followed by an entry whose url is
        // still empty.
        assertTrue(req.get("archives").matches(".*files/1\\.jpg.*files/2\\.jpg.*\"url\":\"\".*"));
        // After the submit, the list reloads and shows the new account as pending at the end.
        Harness.waitFor(() -> lv.getAdapter().getCount() == 4);
        assertEquals("淘宝 tb_new01 待审核", row(3));
    }

    @Test
    public void refusesIncompleteFormInOrder() throws Exception {
        list.findViewById(R.id.tv_add_jd).performClick();
        open(shadowOf(list).getNextStartedActivity());
        // Each submit reports only the first unmet rule, so the form is filled one step at a time.
        // The order is account, sex, age, tags, screenshots, slot order, and then at least two
        // screenshots.
        assertEquals("京东账号", pt(R.id.tv_buyer_account_l));
        click(R.id.tv_top_common_right);
        toast("请填写淘宝账号");
        account("jd_new01");
        click(R.id.tv_top_common_right);
        toast("请选择性别");
        click(R.id.ll_buyer_sex);
        pick("男");
        click(R.id.tv_top_common_right);
        toast("请填写年龄");
        click(R.id.ll_buyer_age);
        // Confirming the age wheel without moving it is enough to pass the age check.
        pick("确定");
        click(R.id.tv_top_common_right);
        toast("请选择购物标签");
        click(R.id.ll_buyer_tags);
        // Confirming with no tag chosen is refused with its own toast before submit is pressed
        // again.
        pick("确定");
        toast("您没有选择任何标签");
        click(R.id.ll_buyer_tags);
        pick("服饰");
        pick("确定");
        click(R.id.tv_top_common_right);
        toast("请上传截图");
        // Slot 1 cannot be filled while slot 0 is empty.
        grid().performItemClick(null, 1, 1);
        toast("请按顺序添加图片");
        shot(0, false);
        click(R.id.tv_top_common_right);
        toast("请上传至少上传2张截图");
        // None of the refused attempts reached the server's setmaihao endpoint.
        assertNull(server.lastRequest("setmaihao"));
    }

    @Test
    public void rejectedAccountResubmitsAfterNewShotOthersReadOnly() throws Exception {
        lv.performItemClick(null, 1, 1);
        open(shadowOf(list).getNextStartedActivity());
        // The rejected account in row 1 opens with its review remark and a resubmit button.
        // Resubmitting before any screenshot changes is refused.
        assertEquals("审核备注: 信誉等级截图不清晰，请重新上传", pt(R.id.tv_buyer_remarks));
        assertEquals("tb_buyer02 女 30 母婴 重新提交", pt(R.id.tv_buyer_account) + " " + pt(R.id.tv_buyer_sex) + " "
                + pt(R.id.tv_buyer_age) + " " + pt(R.id.tv_buyer_tag) + " " + pt(R.id.tv_top_common_right));
        click(R.id.tv_top_common_right);
        toast("请修改相关截图");
        shot(1, false);
        click(R.id.tv_top_common_right);
        Harness.waitFor(page::isFinishing);
        Map<String, String> req = server.lastRequest("setmaihao");
        // The resubmission carries the existing id 2, the same account and the existing tag_id 3.
        // The list then shows the account as pending again.
        assertEquals("2|tb_buyer02|3", req.get("id") + "|" + req.get("account") + "|" + req.get("tag_id"));
        Harness.waitFor(() -> row(1).equals("淘宝 tb_buyer02 待审核"));

        lv.performItemClick(null, 0, 0);
        open(shadowOf(list).getNextStartedActivity());
        assertEquals("tb_buyer01 数码,服饰", pt(R.id.tv_buyer_account) + " " + pt(R.id.tv_buyer_tag));
        // The approved account in row 0 opens read-only. There is no submit button, and tapping
        // account, sex, tags or a grid slot neither adds a shown dialog, counted before the taps,
        // nor starts an activity.
        assertEquals(View.GONE, page.findViewById(R.id.tv_top_common_right).getVisibility());
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(R.id.ll_buyer_account);
        click(R.id.ll_buyer_sex);
        click(R.id.ll_buyer_tags);
        grid().performItemClick(null, 0, 0);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertNull(shadowOf(page).getNextStartedActivity());
        click(R.id.iv_top_common_return);
        // Unlike an editable page, return here finishes at once without a confirm dialog.
        assertTrue(page.isFinishing());
    }

    @Test
    public void backOnEditablePageAsksFirst() {
        list.findViewById(R.id.tv_add_taobao).performClick();
        open(shadowOf(list).getNextStartedActivity());
        click(R.id.iv_top_common_return);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定放弃添加淘宝账号?", shadowOf(ask).getMessage().toString());
        // The negative button keeps the page open. Idling the main looper runs any posted work
        // before isFinishing is read.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
        click(R.id.iv_top_common_return);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }
}
