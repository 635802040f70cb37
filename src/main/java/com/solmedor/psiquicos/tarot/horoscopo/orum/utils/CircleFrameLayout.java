/*
 * Clips everything its children draw to the largest circle that fits the view, so rectangular
 * content appears round.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that clips its children to the largest centred circle (round video-note bubble).
 */
public class CircleFrameLayout extends FrameLayout {
    private final Path clipPath = new Path();

    public CircleFrameLayout(Context context) {
        super(context);
    }

    public CircleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        clipPath.reset();
        // Rebuilt on every draw so size changes take effect. For example, a 300x200 view gets a
        // circle centred at (150,100) with a radius of 100.
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // Saving and restoring the canvas limits the clip to the children's drawing.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
