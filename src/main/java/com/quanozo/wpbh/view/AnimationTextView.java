/*
 * A TextView subclass that adds no behaviour; its two constructors only forward to TextView.
 */
package com.quanozo.wpbh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 按钮文字控件
 */
public class AnimationTextView extends TextView {

    public AnimationTextView(Context context) {
        super(context);
    }

    public AnimationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
