package com.galbelix.luya.library.widget.flycotab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The app's copy of FlycoTabLayout's SlidingTabLayout, the tab strip above a ViewPager. The one
 * screen holding it (MyVipNewActivity) sets no tabs on it, so it is a plain horizontal strip.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    public SlidingTabLayout(Context context) {
        super(context);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
