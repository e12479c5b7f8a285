/*
 * Drives AddContentResultActivity under Robolectric. open() calls the static launch helper from a
 * bare host activity and builds the activity from the intent that launch started; submit() types
 * text and presses the top-right button. submit() returns "resultCode:result" when the activity
 * finished and the latest toast otherwise, so one string compares both accepted and refused input.
 */
package com.quanozo.wpbh.ui;

import android.app.Activity;
import android.widget.EditText;

import com.quanozo.wpbh.R;
import com.quanozo.wpbh.ui.activity.AddContentResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.quanozo.wpbh.ui.activity.AddContentResultActivity.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AddContentResultActivity: its checks per type, the result it returns, clear and back. */
@RunWith(RobolectricTestRunner.class)
public class AddContentResultTest {

    private AddContentResultActivity input;

    private EditText field() {
        return (EditText) input.findViewById(R.id.et_content);
    }

    private void open(int type, String def) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The 8 passed here comes back as the result code, as expected values such as 8:12345
        // show.
        AddContentResultActivity.launch(host, "请输入内容", "标题", def, 7, 8, type);
        input = Robolectric.buildActivity(AddContentResultActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private String submit(String text) {
        field().setText(text);
        input.findViewById(R.id.tv_top_common_right).performClick();
        // isFinishing tells an accepted submit from a refused one, which leaves the activity open
        // with a toast.
        return input.isFinishing() ? shadowOf(input).getResultCode() + ":" + shadowOf(input).getResultIntent().getStringExtra("result")
                : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void checksContentByType() {
        // Rows are type, default text, typed text and expected outcome. Input is trimmed before
        // checking: " tb_buyer02 " equals the default and is refused, while "tb_buyer03 " returns
        // 8:tb_buyer03. Length limits are pinned from both sides; for example, QQ numbers of 4 and
        // 16 digits are refused and 5 is accepted, and nicknames of 1 and 13 characters are
        // refused and 2 is accepted.
        Object[][] cases = {
                {TYPE_All, null, "  ", "请输入内容"},
                {TYPE_TEXT_TAOBAO, "tb_buyer02", " tb_buyer02 ", "输入内容与原内容相同，请修改后再提交"},
                {TYPE_TEXT_TAOBAO, "tb_buyer02", "tb_buyer03 ", "8:tb_buyer03"},
                {TYPE_TEXT_TAOBAO, null, "abcd", "请输入5到20位淘宝账号"},
                {TYPE_TEXT_TAOBAO, null, "abcdefghij0123456789x", "请输入5到20位淘宝账号"},
                {TYPE_PHONE, null, "12345678901", "您输入的不是手机号码"},
                {TYPE_PHONE, null, "13912345678", "8:13912345678"},
                {TYPE_EMAIL, null, "a@b", "请输入正确邮箱地址"},
                {TYPE_EMAIL, null, "a@b.cn", "8:a@b.cn"},
                {TYPE_CHINESE, null, "张三a", "请输入中文"},
                {TYPE_CHINESE, null, "张三", "8:张三"},
                {TYPE_NUMBER_AGE, null, "0", "请输入正确的年龄"},
                {TYPE_NUMBER_AGE, null, "30", "8:30"},
                {TYPE_NUMBER_QQ, null, "1234", "请输入5到15位QQ号码"},
                {TYPE_NUMBER_QQ, null, "1234567890123456", "请输入5到15位QQ号码"},
                {TYPE_NUMBER_QQ, null, "12345", "8:12345"},
                {TYPE_TEXT_NICKNAME, null, "王", "请输入2到12位昵称"},
                {TYPE_TEXT_NICKNAME, null, "王小二王小二王小二王小二王", "请输入2到12位昵称"},
                {TYPE_TEXT_NICKNAME, null, "王二", "8:王二"},
        };
        for (Object[] c : cases) {
            open((Integer) c[0], (String) c[1]);
            // Each row opens a fresh activity, and the message names the type and input so a
            // failing row can be identified.
            assertEquals(c[0] + " " + c[2], c[3], submit((String) c[2]));
        }
    }

    @Test
    public void clearsAndGoesBackWithoutResult() {
        // The default passed to launch is shown in the field. The fork icon empties it, and the
        // return icon finishes with RESULT_CANCELED and no result.
        open(TYPE_TEXT_NICKNAME, "小王");
        assertEquals("小王", field().getText().toString());
        input.findViewById(R.id.iv_content_fork).performClick();
        assertEquals("", field().getText().toString());
        input.findViewById(R.id.iv_top_common_return).performClick();
        assertTrue(input.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(input).getResultCode());
    }
}
