package com.scwang.smart.refresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Stand-in for SmartRefreshLayout (scwang90): the releases of refresh-layout-kernel on Maven
 * Central up to 2.1.0 are built on the pre-AndroidX support library (their SmartRefreshLayout
 * implements android.support.v4.view.NestedScrollingParent), which this AndroidX app cannot load;
 * with the one AndroidX build, the 3.0.0-alpha pre-release, pulling the like-you list up from its
 * end starts no load-more. It holds one scrolling content view. Pulling the content down from its top by the trigger distance
 * starts a refresh, pulling it up from its end starts a load-more; each is told to the listener
 * once and lasts until finishRefresh / finishLoadMore. After finishLoadMoreWithNoMoreData no
 * load-more starts until the next refresh. No header or footer is drawn.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    /** How far the content must be pulled, in dp. */
    private static final float TRIGGER_DP = 60f;

    private final int touchSlop;

    private final float triggerDistance;

    private OnRefreshListener refreshListener;

    private OnLoadMoreListener loadMoreListener;

    private boolean refreshing;

    private boolean loading;

    private boolean noMoreData;

    private float downY;

    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int pull;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = TRIGGER_DP * context.getResources().getDisplayMetrics().density;
    }

    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // The refresh ends at once, whereas the library animates its header back before finishing.
        refreshing = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        loading = false;
        noMoreData = true;
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                View content = getChildCount() > 0 ? getChildAt(0) : null;
                // The content never moves with the finger in this stub; the library drags it along
                // under the header and springs it back.
                if (dy > touchSlop && (content == null || !content.canScrollVertically(-1))) {
                    pull = 1;
                } else if (dy < -touchSlop && (content == null || !content.canScrollVertically(1))) {
                    pull = -1;
                }
                return pull != 0;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && pull != 0) {
            float distance = (ev.getY() - downY) * pull;
            if (distance >= triggerDistance) {
                if (pull > 0) {
                    startRefresh();
                } else {
                    startLoadMore();
                }
            }
            pull = 0;
        }
        return pull != 0 || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    private void startRefresh() {
        if (refreshing || refreshListener == null) {
            return;
        }
        refreshing = true;
        noMoreData = false;
        refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        if (loading || refreshing || noMoreData || loadMoreListener == null) {
            return;
        }
        loading = true;
        loadMoreListener.onLoadMore(this);
    }
}
