/*
 * Makes a LinearLayoutManager whose smooth scrolls run at an adjustable pace.
 * smoothScrollToPosition builds a LinearSmoothScroller that asks this manager for the scroll
 * direction. It reads scrollSpeed each time it needs a per-pixel time, so a call to
 * adjustScrollSpeed changes later scrolls.
 */
package com.galbelix.luya.ui.splash.adapter;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class ScollLinearLayoutManager extends LinearLayoutManager {
    /**
     * Scroll time is scrollSpeed divided by density, in milliseconds per pixel, so larger values
     * scroll slower; at density 2 the default gives 12.5.
     */
    private float scrollSpeed = 25;

    private Context context;

    public ScollLinearLayoutManager(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 设置RecyclerView滚动速度
     */
    public void adjustScrollSpeed(float scrollspeed) {
        // Replaces the old value and does not add to it: at density 2, adjustScrollSpeed(10) sets
        // 0.6 + 10 = 10.6, or 5.3 ms per pixel.
        scrollSpeed =  context.getResources().getDisplayMetrics().density * 0.3f + scrollspeed;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Hands the direction question to the manager, which accounts for orientation and
                // reverse layout.
                return ScollLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return scrollSpeed / displayMetrics.density;

            }

        };

        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
