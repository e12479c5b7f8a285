/*
 * Builds and shows a two-button AlertDialog, reports the tapped button to an optional listener as
 * 0 or 1, and returns the shown dialog so the caller can close it later.
 */
package com.quanozo.wpbh.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Confirm dialog: title, message, a cancel button (onClick(0)) and a sure button (onClick(1)).
 */
public class CommonDialog {

    public interface OnActionSheetSelected {
        void onClick(int which);
    }

    public static AlertDialog showSheet(Context context, final OnActionSheetSelected listener,
                                        DialogInterface.OnCancelListener cancelListener,
                                        String title, String message, String cancel, String sure) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The listener may be null and either button still closes the dialog;
                        // button taps do not reach cancelListener, which runs only when the dialog
                        // is cancelled, such as by the back key.
                        if (listener != null) listener.onClick(0);
                        d.dismiss();
                    }
                })
                .setPositiveButton(sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) listener.onClick(1);
                        d.dismiss();
                    }
                })
                .setOnCancelListener(cancelListener)
                .create();
        // Shown before returning, so callers get a visible dialog.
        dialog.show();
        return dialog;
    }
}
