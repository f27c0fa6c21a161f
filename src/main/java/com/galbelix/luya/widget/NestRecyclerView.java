/*
 * On each ACTION_DOWN, this RecyclerView asks its parent chain to stop intercepting touches. An
 * enclosing scrolling view then cannot take over a gesture that starts here.
 */
package com.galbelix.luya.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView nested in a page that scrolls too (the medal row of a home card): while a finger
 * is on it, its parents leave the scrolling to it.
 */
public class NestRecyclerView extends RecyclerView {

    public NestRecyclerView(Context context) {
        super(context);
    }

    public NestRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the down event needs the request. The parent clears the disallow flag at the start
        // of every new gesture, so it has to be asked again for each one.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }
}
