package com.quanozo.wpbh.tools;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.quanozo.wpbh.R;
import com.quanozo.wpbh.config.MyApplication;

import java.math.BigDecimal;
import java.util.regex.Pattern;

/**
 * Common static helpers: text checks, money format, server address, time and small device actions.
 */
public class Tools {

    private static final long FAST_CLICK_MS = 800;
    private static long lastClickTime;

    public static String getTextData(String text) {
        return text == null ? "" : text;
    }

    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static String getFormatMoney(String money) {
        try {
            return new BigDecimal(money.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (Exception e) {
            return "0.00";
        }
    }

    public static String getPositiveFormatMoney(String money) {
        return "+" + getFormatMoney(money);
    }

    public static boolean isMobile(String text) {
        return text != null && Pattern.matches("^1[3-9]\\d{9}$", text);
    }

    public static boolean isEmail(String text) {
        return text != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", text);
    }

    public static boolean isMobileOrEmail(String text) {
        return isMobile(text) || isEmail(text);
    }

    public static boolean checkAllChinesename(String text) {
        return text != null && Pattern.matches("^[\\u4e00-\\u9fa5]+$", text);
    }

    public static boolean isAge(String text) {
        try {
            int age = Integer.parseInt(text.trim());
            return age >= 1 && age <= 120;
        } catch (Exception e) {
            return false;
        }
    }

    /** Server base (setting "domain", default R.string.server_url) + module + "/". */
    public static String getDomain(String module) {
        String base = MyApplication.user.getString("domain", MyApplication.instance.getString(R.string.server_url));
        return base + module + "/";
    }

    public static String[] getAgeSection(int from, int to) {
        String[] ages = new String[Math.max(0, to - from + 1)];
        for (int i = 0; i < ages.length; i++) {
            ages[i] = String.valueOf(from + i);
        }
        return ages;
    }

    public static int getViewHeight(ViewGroup view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return view.getMeasuredHeight();
    }

    public static void startTaobaoApp(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("taobao://"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            DebugUtility.showLog("taobao not installed");
        }
    }

    public static void copyLink(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", getTextData(text)));
    }

    /** Current time in seconds. */
    public static long getRealTime() {
        return System.currentTimeMillis() / 1000;
    }

    /** Current time in seconds, the unit of expire_time. */
    public static long getRealUpdateTime() {
        return System.currentTimeMillis() / 1000;
    }

    public static String fomatShopName(String name) {
        if (isEmpty(name)) {
            return getTextData(name);
        }
        if (name.length() <= 2) {
            return name.charAt(0) + "*";
        }
        return name.charAt(0) + "**" + name.charAt(name.length() - 1);
    }

    public static String fomatUserName(String name) {
        if (name == null) {
            return "";
        }
        if (Pattern.matches("^\\d{11}$", name)) {
            return name.substring(0, 3) + "****" + name.substring(7);
        }
        return name;
    }

    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < FAST_CLICK_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static String getPhoneImei(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return getTextData(id);
    }
}
