/*
 * Each addHeart call makes a Heart with a random picture and a random sideways drift. It gives the
 * heart its own ValueAnimator from 0 to 1 over FLY_DURATION and keeps it in the hearts list until
 * that animator ends. onDraw turns each heart's progress into a position and an alpha inside the
 * fly area. startFly and stopFly only decide whether addHeart reposts itself through the view's
 * handler, so hearts already in the air finish their flight after stopFly. The drawables, their
 * size and the area size must all be set, or no heart is made.
 */
package com.galbelix.luya.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Hearts that fly up: each one starts at the bottom middle of the fly area, rises to its top while
 * drifting sideways and fading out. The heart's picture and its motion's interpolator are picked
 * at random from the ones given.
 */
public class LoveView extends View {

    /** Time a heart takes to cross the fly area, in milliseconds. */
    private static final long FLY_DURATION = 3000L;

    /**
     * When no interpolators are set, each heart picks one of these, so hearts on the same path can
     * speed up or slow down differently.
     */
    private static final Interpolator[] DEFAULT_INTERPOLATORS = {new LinearInterpolator(),
            new AccelerateInterpolator(), new DecelerateInterpolator(), new AccelerateDecelerateInterpolator()};

    private final Random random = new Random();

    private final List<Heart> hearts = new ArrayList<>();

    /**
     * Without a call to setIntervalDuration, hearts come one second apart.
     */
    private long intervalDuration = 1000L;

    private Drawable[] flyDrawables;

    private Interpolator[] interpolators = DEFAULT_INTERPOLATORS;

    private int drawableWidth;

    private int drawableHeight;

    private int areaWidth;

    private int areaHeight;

    private boolean flying;

    /**
     * Kept as one Runnable instance so that removeCallbacks can find and drop exactly the post
     * that postDelayed queued.
     */
    private final Runnable addHeart = this::addHeart;

    public LoveView(Context context) {
        super(context);
    }

    public LoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Time between two hearts while flying continuously, in milliseconds.
     */
    public void setIntervalDuration(long intervalDuration) {
        this.intervalDuration = intervalDuration;
    }

    public void setFlyDrawables(Drawable[] flyDrawables) {
        this.flyDrawables = flyDrawables;
    }

    /**
     * The motions to pick from; null or empty gives linear, accelerating and decelerating ones.
     */
    public void setInterpolates(Interpolator[] interpolators) {
        this.interpolators = interpolators == null || interpolators.length == 0 ? DEFAULT_INTERPOLATORS : interpolators;
    }

    public void setFlyDrawableSize(int width, int height) {
        drawableWidth = width;
        drawableHeight = height;
    }

    public void setFlyAreaSize(int width, int height) {
        areaWidth = width;
        areaHeight = height;
    }

    /**
     * Sends one heart up, and with continuous one more every interval until stopFly.
     */
    public void startFly(boolean continuous) {
        // Dropping any pending repost first means a second startFly never leaves two chains of
        // hearts running.
        removeCallbacks(addHeart);
        flying = continuous;
        addHeart();
    }

    public void stopFly() {
        flying = false;
        removeCallbacks(addHeart);
    }

    private void addHeart() {
        // With no drawables or no area size, no heart is made, but a continuous fly keeps
        // rescheduling. Hearts therefore start to appear once these values are set.
        if (flyDrawables != null && flyDrawables.length > 0 && areaWidth > 0 && areaHeight > 0) {
            Heart heart = new Heart(flyDrawables[random.nextInt(flyDrawables.length)],
                    (random.nextFloat() - 0.5f) * areaWidth / 2f);
            hearts.add(heart);
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(FLY_DURATION);
            animator.setInterpolator(interpolators[random.nextInt(interpolators.length)]);
            animator.addUpdateListener(animation -> {
                heart.progress = (float) animation.getAnimatedValue();
                invalidate();
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Removing the heart when its animation ends keeps the list to hearts still in
                    // flight. The invalidate clears the heart's last frame.
                    hearts.remove(heart);
                    invalidate();
                }
            });
            animator.start();
        }
        if (flying) {
            postDelayed(addHeart, intervalDuration);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Heart heart : hearts) {
            // Progress 0 puts the heart at the bottom centre and progress 1 at the top with its
            // full drift. Example: areaHeight 600, drawableHeight 60 and progress 0.5 give a top
            // of 270.
            float centerX = areaWidth / 2f + heart.drift * heart.progress;
            float top = (areaHeight - drawableHeight) * (1f - heart.progress);
            int left = (int) (centerX - drawableWidth / 2f);
            heart.drawable.setBounds(left, (int) top, left + drawableWidth, (int) top + drawableHeight);
            // Alpha falls from 255 to 0 as progress grows. A drawable can be shared by several
            // hearts, so bounds and alpha are set again for every draw.
            heart.drawable.setAlpha((int) (255 * (1f - heart.progress)));
            heart.drawable.draw(canvas);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends the repost chain so the pending Runnable does not outlive the window.
        stopFly();
        super.onDetachedFromWindow();
    }

    private static class Heart {

        final Drawable drawable;

        /** Sideways distance at the top, in pixels. */
        final float drift;

        /**
         * Holds the current animated value in 0..1. The heart's animator writes it and onDraw
         * reads it.
         */
        float progress;

        Heart(Drawable drawable, float drift) {
            this.drawable = drawable;
            this.drift = drift;
        }
    }
}
