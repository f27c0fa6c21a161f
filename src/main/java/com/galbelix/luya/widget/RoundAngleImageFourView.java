/*
 * Clips everything the ImageView draws to a rounded rectangle the size of the view. onSizeChanged
 * rebuilds the clip path for each new size, and onDraw applies it around the normal drawing.
 */
package com.galbelix.luya.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose picture is clipped to a rectangle with all four corners rounded.
 */
public class RoundAngleImageFourView extends AppCompatImageView {

    /** Corner radius in dp. */
    private static final float RADIUS_DP = 8f;

    private final Path clipPath = new Path();

    private final RectF bounds = new RectF();

    public RoundAngleImageFourView(Context context) {
        super(context);
    }

    public RoundAngleImageFourView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundAngleImageFourView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The radius is converted from dp at each size change. Example: at density 3, 8 dp becomes
        // 24 pixels.
        float radius = RADIUS_DP * getResources().getDisplayMetrics().density;
        bounds.set(0, 0, w, h);
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving and restoring around the clip keeps it from affecting anything drawn on the
        // canvas after onDraw.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
