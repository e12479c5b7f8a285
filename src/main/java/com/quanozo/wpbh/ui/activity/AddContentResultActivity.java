/*
 * Shows a one-field entry screen whose title, default text, hint and input kind come from the
 * launching Intent, and returns the trimmed text as the "result" extra. launch packs the extras
 * and starts the screen for a result. onCreate reads them, fills the field and opens the soft
 * keyboard, and setEditType picks the keyboard from type. onClick checks the input for emptiness,
 * for an unchanged default and with VerifyContent before calling setResult.
 */
package com.quanozo.wpbh.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.quanozo.wpbh.R;
import com.quanozo.wpbh.tools.ToastUtils;
import com.quanozo.wpbh.tools.Tools;
import com.quanozo.wpbh.ui.activity.bean.BaseFragmentActivity;

/**
 * 内容输入
 * 
 * 
 */
public class AddContentResultActivity extends BaseFragmentActivity {

	/**
	 * Values of the "type" extra; both setEditType and VerifyContent switch on it, and a value
	 * matching no case gives a plain text keyboard with no check.
	 */
	public static final int TYPE_All = 0;
	public static final int TYPE_PHONE = 1;
	public static final int TYPE_NUMBER = 2;
	public static final int TYPE_TEXT = 3;
	public static final int TYPE_EMAIL = 4;
	public static final int TYPE_CHINESE = 5;
	public static final int TYPE_NUMBER_AGE = 6;
	public static final int TYPE_NUMBER_QQ = 7;
	public static final int TYPE_TEXT_NICKNAME = 8;
	public static final int TYPE_TEXT_TAOBAO = 9;

	@InjectView(R.id.iv_top_common_return)
	ImageView ivTopCommonReturn;
	@InjectView(R.id.tv_top_common_title)
	TextView tvTopCommonTitle;
	@InjectView(R.id.tv_top_common_right)
	TextView tvTopCommonRight;
	@InjectView(R.id.et_content)
	EditText etContent;
	@InjectView(R.id.iv_content_fork)
	ImageView ivContentFork;

	private String title;
	private String defaultValue;
	private String hint;
	/**
	 * Used as the result code passed to setResult, not as a request code.
	 */
	private int resultId;
	private int requestId;
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_content_result);
		ButterKnife.inject(this);
		type = getIntent().getIntExtra("type", TYPE_All);
		defaultValue = getIntent().getStringExtra("default");
		resultId = getIntent().getIntExtra("result_id", 0);
		requestId = getIntent().getIntExtra("request_id", 0);
		title = getIntent().getStringExtra("title");
		// title操作
		tvTopCommonTitle.setText(title);
		tvTopCommonRight.setText("完成");
		tvTopCommonRight.setVisibility(View.VISIBLE);
		// 返回操作
		ivTopCommonReturn.setVisibility(View.VISIBLE);
		// 默认值设置
		if (!Tools.isEmpty(defaultValue)) {
			etContent.setText(defaultValue);
			etContent.setSelection(defaultValue.length());
		}
		// Plain text is set first so that types without a case in setEditType, such as TYPE_EMAIL
		// or TYPE_TEXT_NICKNAME, keep a text keyboard.
		etContent.setInputType(InputType.TYPE_CLASS_TEXT);
		setEditType();
		// 焦点操作
		etContent.setFocusable(true);
		etContent.setFocusableInTouchMode(true);
		etContent.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(etContent, 0);
		// 取提示
		hint = getIntent().getStringExtra("hint");
		etContent.setHint(hint);
	}

	/**
	 * 根据TYPE设置编辑显示格式
	 */
	private void setEditType() {
		switch (type) {
		case TYPE_NUMBER:
			etContent.setInputType(InputType.TYPE_CLASS_NUMBER);
			break;
		case TYPE_PHONE:
			etContent.setInputType(InputType.TYPE_CLASS_PHONE);
			break;
		case TYPE_NUMBER_QQ:
			// setMaxEms sets the field's width in ems; the digit count is checked only in
			// VerifyContent, which requires 5 to 15.
			etContent.setMaxEms(15);
			etContent.setInputType(InputType.TYPE_CLASS_NUMBER);
			break;
		case TYPE_TEXT_NICKNAME:
			etContent.setMaxEms(12);
			break;
		case TYPE_TEXT_TAOBAO:
			etContent.setMaxEms(20);
			break;
		case TYPE_NUMBER_AGE:
			etContent.setInputType(InputType.TYPE_CLASS_NUMBER);
			break;
		}
	}

	/**
	 * requestId becomes the request code the caller receives in onActivityResult, and resultId is
	 * the result code this screen returns on success; both also travel as extras.
	 */
	public static void launch(Activity context, String hint, String title,
			String def, int requestId, int resultId, int type) {
		Intent intent = new Intent(context, AddContentResultActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("result_id", resultId);
		intent.putExtra("request_id", requestId);
		intent.putExtra("default", def);
		intent.putExtra("hint", hint);
		intent.putExtra("type", type);
		context.startActivityForResult(intent, requestId);
		context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	@OnClick({ R.id.iv_top_common_return, R.id.tv_top_common_right, R.id.iv_content_fork })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_top_common_return:// 返回
			// Finishing here sets no result, so the caller gets no "result" extra.
			finish();
			break;
		case R.id.tv_top_common_right:// 完成
			// Order matters: empty input shows the hint as the message, and input equal to a
			// non-empty default is refused next. For example, default "Tom" with "Tom " typed
			// trims to "Tom" and is rejected. Only after both checks does the type rule run.
			String content = etContent.getText().toString().trim();
			if (Tools.isEmpty(content)) {
				ToastUtils.showToast(hint);
			} else if(!Tools.isEmpty(defaultValue) && content.equals(defaultValue)){
				ToastUtils.showToast(getResources().getString(R.string.input_agreement));
			} else {
				String err = VerifyContent(content);
				if (err == null) {
					Intent intent = new Intent();
					intent.putExtra("result", content);
					setResult(resultId, intent);
					finish();
				} else {
					ToastUtils.showToast(err);
				}
			}
			break;
		case R.id.iv_content_fork:
			etContent.setText("");
			break;
		}
	}

	/**
	 * 内容验证
	 * 
	 * @param content
	 *            需要验证的内容
	 * @return 错误信息，验证通过时为null
	 */
	private String VerifyContent(String content) {
		// TYPE_All, TYPE_NUMBER and TYPE_TEXT accept any content that reached here. Lengths count
		// characters of the trimmed text, so for TYPE_NUMBER_QQ "1234" (4) fails and "12345" (5)
		// passes.
		String err = null;

		switch (type) {
		case TYPE_All:
			break;
		case TYPE_PHONE:
			if (!Tools.isMobile(content)) {
				err = "您输入的不是手机号码";
			}
			break;
		case TYPE_NUMBER:
			break;
		case TYPE_TEXT:
			break;
		case TYPE_EMAIL:
			if (!Tools.isEmail(content)) {
				err = "请输入正确邮箱地址";
			}
			break;
		case TYPE_CHINESE:
			if (!Tools.checkAllChinesename(content)) {
				err = "请输入中文";
			}
			break;
		case TYPE_NUMBER_AGE:
			if (!Tools.isAge(content)) {
				err = "请输入正确的年龄";
			}
			break;
		case TYPE_NUMBER_QQ:
			if (!(content.length() >= 5 && content.length() <= 15)) {
				err = "请输入5到15位QQ号码";
			}
			break;
		case TYPE_TEXT_NICKNAME:
			if (!(content.length() >= 2 && content.length() <= 12)) {
				err = "请输入2到12位昵称";
			}
			break;
		case TYPE_TEXT_TAOBAO:
			if (!(content.length() >= 5 && content.length() <= 20)) {
				err = "请输入5到20位淘宝账号";
			}
			break;
		}

		return err;
	}

}
