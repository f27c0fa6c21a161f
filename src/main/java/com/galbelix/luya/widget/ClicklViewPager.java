/*
 * A ViewPager that also reports taps, split by where they land across its width. Every touch event
 * goes to a GestureDetector before normal dispatch, so swipes still change pages. A single tap
 * ends in onTap, which picks one of the three listener calls.
 */
package com.galbelix.luya.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The avatar pager of a home card. A tap on its left third goes to the previous picture, on its
 * right third to the next, and in the middle counts as a tap on the picture; swiping pages as in
 * any ViewPager.
 */
public class ClicklViewPager extends ViewPager {

    private OnImageClickListener onImageClickListener;

    private final GestureDetector tapDetector;

    public ClicklViewPager(Context context) {
        this(context, null);
    }

    public ClicklViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX());
                return true;
            }
        });
    }

    public void setOnImageClickLitener(OnImageClickListener listener) {
        onImageClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees each event before the pager or its pages handle it, so a tap is
        // noticed even when a child consumes the touch.
        tapDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    private void onTap(float x) {
        // Taps are ignored until a listener is set.
        if (onImageClickListener == null) {
            return;
        }
        // Example: a width of 300 gives thirds of 100. A tap at x 50 goes back and x 250 goes
        // forward; x 100 and x 200 count as middle taps because both comparisons are strict.
        float third = getWidth() / 3f;
        if (x < third) {
            onImageClickListener.onPreviousClick();
        } else if (x > getWidth() - third) {
            onImageClickListener.onNextClick();
        } else {
            onImageClickListener.onImageClick();
        }
    }

    public interface OnImageClickListener {

        void onNextClick();

        void onImageClick();

        void onPreviousClick();
    }
}
