/*
 * Shows a static introduction whose only control, the OK text, dismisses it. The layout comes from
 * onCreateContentView and is looked up right after super(activity).
 */
package com.galbelix.luya.widget.popup;

import android.app.Activity;
import android.view.View;

import com.galbelix.luya.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * One-time introduction of the Nearby page, shown the first time the main page becomes visible
 * with Nearby on; "OK" closes it.
 */
public class NearByPop extends BasePopupWindow {

    public NearByPop(Activity activity) {
        super(activity);
        findViewById(R.id.tv_pop_nearby_ok).setOnClickListener(v -> dismiss());
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_nearby_layout);
    }
}
