/*
 * Turns the reason list into an array and delegates to SelectListDialog.showList, relaying the
 * tapped index to an optional listener.
 */
package com.quanozo.wpbh.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

/**
 * Sheet listing the reasons for giving up a task; a tap on reason i calls onClick(i).
 */
public class GiveUpTaskDialog {

    public interface OnActionSheetSelected {
        void onClick(int index);
    }

    public static Dialog showSheet(Context context, final OnActionSheetSelected listener,
                                   DialogInterface.OnCancelListener cancelListener, List<String> reasons) {
        // A null list becomes an empty array, so the sheet then shows only the 取消 row instead of
        // failing.
        String[] items = reasons == null ? new String[0] : reasons.toArray(new String[reasons.size()]);
        return SelectListDialog.showList(context, new SelectListDialog.OnActionSheetSelected() {
            @Override
            public void onClick(int index) {
                if (listener != null) listener.onClick(index);
            }
        }, cancelListener, items);
    }
}
