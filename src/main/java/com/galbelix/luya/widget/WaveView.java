/*
 * One ValueAnimator moves fraction from 0 to 1 over PULSE_MS and repeats forever, and onDraw maps
 * that fraction to the ring's radius and alpha. A null pulse means stopped and draws nothing, so
 * stop and detaching both cancel the animator and clear the field.
 */
package com.galbelix.luya.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A pulsing ring: while started, a circle of the set colour grows from the centre to the view's
 * edge and fades out, over and over.
 */
public class WaveView extends View {

    private static final long PULSE_MS = 1500;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ValueAnimator pulse;

    private float fraction;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void start() {
        // A running pulse is left alone. Otherwise a fresh animator replaces any old one.
        if (pulse != null && pulse.isRunning()) {
            return;
        }
        pulse = ValueAnimator.ofFloat(0f, 1f);
        pulse.setDuration(PULSE_MS);
        pulse.setRepeatCount(ValueAnimator.INFINITE);
        pulse.setInterpolator(new LinearInterpolator());
        pulse.addUpdateListener(animation -> {
            fraction = (float) animation.getAnimatedValue();
            invalidate();
        });
        pulse.start();
    }

    public void stop() {
        if (pulse != null) {
            pulse.cancel();
            pulse = null;
        }
        fraction = 0f;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pulse == null) {
            return;
        }
        // The largest radius fits the shorter side, so the ring reaches the view's edge only along
        // that side.
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        int color = paint.getColor();
        // setAlpha changes the paint's colour, so the full colour is saved above and restored
        // after drawing. Otherwise each frame would fade from the previous frame's alpha. Example:
        // an opaque colour at fraction 0.25 draws with alpha 191 at a quarter of the radius.
        paint.setAlpha((int) (Color.alpha(color) * (1f - fraction)));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * fraction, paint);
        paint.setColor(color);
    }
}
