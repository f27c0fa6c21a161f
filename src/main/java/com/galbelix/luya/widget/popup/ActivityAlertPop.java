/*
 * Builds an image alert popup from an ActivityAlertBean: Glide binds the picture, and each of the
 * two taps dismisses the popup. The views are looked up right after super(activity), so they rely
 * on the layout from onCreateContentView already being in place by then.
 */
package com.galbelix.luya.widget.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galbelix.luya.R;
import com.galbelix.luya.model.ActivityAlertBean;
import com.galbelix.luya.ui.web.WebLauncher;

import razerdp.basepopup.BasePopupWindow;

/**
 * An event alert (the ACTIVITY_ALERT push): the event's picture, which closes the popup and opens
 * the event page when tapped, and a "Close" link.
 */
public class ActivityAlertPop extends BasePopupWindow {

    public ActivityAlertPop(Activity activity, ActivityAlertBean alertBean) {
        super(activity);
        ImageView ivImage = findViewById(R.id.iv_pop_activity_alert_image);
        // Glide loads the picture asynchronously and ties the request to the activity's lifecycle.
        Glide.with(activity).load(alertBean.getImgUrl()).into(ivImage);
        ivImage.setOnClickListener(v -> {
            // Dismissing first closes the popup in every case; a null or empty gotoUrl makes the
            // tap only close it.
            dismiss();
            if (!TextUtils.isEmpty(alertBean.getGotoUrl())) {
                WebLauncher.open(activity, alertBean.getGotoUrl(), false);
            }
        });
        findViewById(R.id.tv_pop_activity_alert_close).setOnClickListener(v -> dismiss());
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_activity_alert_layout);
    }
}
