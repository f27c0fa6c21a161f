/*
 * Builds a text alert popup from an ActivityAlertNewBean: the title, content and button label come
 * straight from the bean. The button and the close link both dismiss, and only the button goes on
 * to open a page. The views are looked up right after super(activity), relying on the layout from
 * onCreateContentView being in place by then.
 */
package com.galbelix.luya.widget.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galbelix.luya.R;
import com.galbelix.luya.model.ActivityAlertNewBean;
import com.galbelix.luya.ui.web.WebLauncher;

import razerdp.basepopup.BasePopupWindow;

/**
 * An invitation alert (the INVITE_ALERT push): a title, a text and one button that closes the
 * popup and opens the bean's page, and a "Close" link.
 */
public class ActivityAlertPopNew extends BasePopupWindow {

    public ActivityAlertPopNew(Activity activity, ActivityAlertNewBean alertBean) {
        super(activity);
        TextView tvTitle = findViewById(R.id.tv_pop_activity_alert_new_title);
        tvTitle.setText(alertBean.getTitle());
        TextView tvContent = findViewById(R.id.tv_pop_activity_alert_new_content);
        tvContent.setText(alertBean.getContent());
        TextView tvButton = findViewById(R.id.tv_pop_activity_alert_new_button);
        tvButton.setText(alertBean.getButtonName());
        tvButton.setOnClickListener(v -> {
            // The popup closes before any navigation; with a null or empty gotoUrl the button
            // behaves like the close link.
            dismiss();
            if (!TextUtils.isEmpty(alertBean.getGotoUrl())) {
                WebLauncher.open(activity, alertBean.getGotoUrl(), false);
            }
        });
        findViewById(R.id.tv_pop_activity_alert_new_close).setOnClickListener(v -> dismiss());
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_activity_alert_new_layout);
    }
}
