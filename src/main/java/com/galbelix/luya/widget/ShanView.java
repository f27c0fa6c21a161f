/*
 * A TextView with a moving translucent white band drawn over it. onSizeChanged builds the band's
 * gradient shader for a band one third of the view's width. A repeating ValueAnimator moves
 * shineOffset across the view, and onDraw draws the band there on top of the text. The animator
 * exists only while the shine runs: startAnimation creates it once, stopAnimation and detaching
 * cancel it and set it to null, and onAttachedToWindow starts it again when auto-run is on.
 */
package com.galbelix.luya.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text button with a shine: a light band that sweeps across it from left to right, again and
 * again while it runs. With auto-run on, it runs whenever the view is on screen; stopAnimation
 * ends it.
 */
public class ShanView extends AppCompatTextView {

    /** One sweep, in milliseconds. */
    private static final long SWEEP_DURATION = 1500L;

    private final Paint shinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Matrix shineMatrix = new Matrix();

    private ValueAnimator animator;

    private boolean autoRun;

    /** Left edge of the band, in pixels. */
    private float shineOffset;

    public ShanView(Context context) {
        super(context);
    }

    public ShanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAutoRun(boolean autoRun) {
        this.autoRun = autoRun;
        // While the view is detached, nothing starts here. autoRun is kept, so onAttachedToWindow
        // starts the shine later.
        if (autoRun && isAttachedToWindow()) {
            startAnimation();
        } else if (!autoRun) {
            stopAnimation();
        }
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // The band is drawn only while an animator exists, so redrawing makes it disappear at
        // once.
        invalidate();
    }

    private void startAnimation() {
        // Only one animator runs at a time, so repeated starts never stack sweeps.
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(SWEEP_DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            float bandWidth = getWidth() / 3f;
            // The band travels from fully off the left edge to fully off the right. Example: a
            // width of 300 gives a band of 100 and offsets of -100 at 0, 100 at 0.5 and 300 at 1.
            shineOffset = -bandWidth + (getWidth() + bandWidth) * (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float bandWidth = w / 3f;
        // The gradient runs from transparent through translucent white back to transparent, along
        // the diagonal from the top-left corner to (bandWidth, h). CLAMP keeps the area past the
        // ends transparent.
        shinePaint.setShader(new LinearGradient(0, 0, bandWidth, h,
                new int[]{0x00FFFFFF, 0x88FFFFFF, 0x00FFFFFF}, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoRun) {
            startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels without invalidating because the view is leaving the window. autoRun stays set
        // for the next attach.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animator != null && shinePaint.getShader() != null) {
            // The shader has its own coordinates starting at 0, so it is moved by the same offset
            // as the rectangle. Without this, the gradient would stay in place while the rectangle
            // moved past it.
            shineMatrix.setTranslate(shineOffset, 0);
            shinePaint.getShader().setLocalMatrix(shineMatrix);
            canvas.drawRect(shineOffset, 0, shineOffset + getWidth() / 3f, getHeight(), shinePaint);
        }
    }
}
