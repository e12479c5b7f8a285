package com.quanozo.wpbh.tools;

import android.util.Log;

/**
 * Debug log under the tag "wpbh".
 */
public class DebugUtility {

    public static void showLog(String msg) {
        // String.valueOf logs a null message as the text "null".
        Log.d("wpbh", String.valueOf(msg));
    }
}
