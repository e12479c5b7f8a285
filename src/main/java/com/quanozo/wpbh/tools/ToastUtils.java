package com.quanozo.wpbh.tools;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanozo.wpbh.config.MyApplication;

/**
 * Short toasts, plus the "title + money" toast shown after signing in daily.
 */
public class ToastUtils {

    public static void showToast(String text) {
        showToast(MyApplication.instance, text);
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, Tools.getTextData(text), Toast.LENGTH_SHORT).show();
    }

    public static void showMyToast(Context context, String title, String money) {
        float d = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int pad = (int) (20 * d);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * d);
        layout.setBackgroundDrawable(bg);

        TextView tvTitle = new TextView(context);
        tvTitle.setText(Tools.getTextData(title));
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setTextSize(16);
        layout.addView(tvTitle);

        TextView tvMoney = new TextView(context);
        tvMoney.setText(Tools.getTextData(money));
        tvMoney.setTextColor(0xFFFFC107);
        tvMoney.setTextSize(24);
        layout.addView(tvMoney);

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }
}
