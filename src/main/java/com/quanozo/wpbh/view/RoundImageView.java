/*
 * Clips the drawn image to a circle or a rounded rectangle. Any type other than TYPE_CIRCLE gives
 * the rounded rectangle.
 */
package com.quanozo.wpbh.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形/圆角图片（setType: 0 圆形，1 圆角矩形）
 */
public class RoundImageView extends ImageView {
    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_ROUND = 1;
    private int type = TYPE_CIRCLE;
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(int type) {
        if (this.type != type) {
            this.type = type;
            // Redraws only when the type actually changes.
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        path.reset();
        rect.set(0, 0, w, h);
        if (type == TYPE_CIRCLE) {
            // A centred circle sized to the smaller side, e.g. 200x100 gives centre (100,50) and
            // radius 50.
            path.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        } else {
            // Corners of 10dp, e.g. 30px at density 3.
            float r = 10 * getResources().getDisplayMetrics().density;
            path.addRoundRect(rect, r, r, Path.Direction.CW);
        }
        // Saving and restoring the canvas keeps the clip from affecting later drawing on it.
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
