/*
 * Shows a message with a single relogin button that reports 0 to an optional listener and closes
 * the dialog.
 */
package com.quanozo.wpbh.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Not cancelable dialog telling the login has expired, with one "重新登录" button (onClick(0)).
 */
public class ServiceErrorDialog {

    public interface OnActionSheetSelected {
        void onClick(int which);
    }

    public static AlertDialog showSheet(Activity activity, final OnActionSheetSelected listener,
                                        DialogInterface.OnCancelListener cancelListener, String message) {
        // Not cancelable, so the back key does not close it and the user can leave only through
        // the button.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) listener.onClick(0);
                        d.dismiss();
                    }
                })
                .setOnCancelListener(cancelListener)
                .create();
        // Also blocks outside taps on the created dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }
}
