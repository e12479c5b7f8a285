// Small stand-in for the wheel widget library (kankan wheel, repackaged as com.wheelview); no published
// artifact has this package, so only what the app's callers use is written here, from those callers.
package com.wheelview.adapter;

import android.content.Context;

/**
 * Text adapter of the wheel: one label per item.
 */
public abstract class AbstractWheelTextAdapter {
    protected Context context;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract CharSequence getItemText(int index);

    public abstract int getItemsCount();
}
