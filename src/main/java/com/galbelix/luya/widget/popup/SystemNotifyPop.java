/*
 * The constructor sets the content, the close link and the closing rules from a CustomAlertBean,
 * then hands the button row to the static addButtons. SystemImagePopup calls the same helper.
 * addButtons builds each button in code and ties its click to whichever popup is passed in, so one
 * routine serves both layouts.
 */
package com.galbelix.luya.widget.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbelix.luya.R;
import com.galbelix.luya.model.CustomAlertBean;
import com.galbelix.luya.ui.web.WebLauncher;

import java.util.List;

import display.DensityUtils;
import razerdp.basepopup.BasePopupWindow;

/**
 * A system alert as text: the bean's content and one button per bean button, each closing the
 * popup and opening its gotoUrl. A "Close" link shows when the bean has a delete button; outside
 * taps and Back close it only when the bean allows closing.
 */
public class SystemNotifyPop extends BasePopupWindow {

    public SystemNotifyPop(Context context, CustomAlertBean alertBean) {
        super(context);
        TextView tvContent = findViewById(R.id.tv_pop_system_notify_content);
        tvContent.setText(alertBean.getContent());
        View tvClose = findViewById(R.id.tv_pop_system_notify_close);
        tvClose.setVisibility(alertBean.isHasDelButton() ? View.VISIBLE : View.GONE);
        tvClose.setOnClickListener(v -> dismiss());
        // When isCanClose is false, neither outside taps nor Back close it; the close link and the
        // buttons are then the only ways out.
        setOutSideDismiss(alertBean.isCanClose());
        setBackPressEnable(alertBean.isCanClose());
        addButtons(this, findViewById(R.id.ll_pop_system_notify_buttons), alertBean.getButtons());
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_system_notify_layout);
    }

    /**
     * Fills the row with the alert's buttons, side by side. A tap closes the popup, then opens the
     * button's gotoUrl if it has one.
     */
    static void addButtons(BasePopupWindow popup, LinearLayout row, List<CustomAlertBean.ButtonsBean> buttons) {
        // A null list leaves the row empty, and the alert shows no buttons.
        if (buttons == null) {
            return;
        }
        Context context = row.getContext();
        // Buttons are added in list order, left to right.
        for (CustomAlertBean.ButtonsBean button : buttons) {
            TextView tvButton = new TextView(context);
            tvButton.setText(button.getName());
            tvButton.setGravity(Gravity.CENTER);
            tvButton.setTextSize(16);
            tvButton.setTextColor(context.getResources().getColor(R.color.white));
            tvButton.setBackgroundColor(context.getResources().getColor(R.color.color_7971fb));
            // Width 0 with weight 1 shares the row equally, so three buttons each take a third of
            // the width, less margins; each is 44dp high.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, DensityUtils.dp2px(context, 44), 1);
            // Only a button that follows another view in the row gets the 10dp left margin, so
            // gaps fall between buttons and not at the row's left edge.
            if (row.getChildCount() > 0) {
                params.leftMargin = DensityUtils.dp2px(context, 10);
            }
            row.addView(tvButton, params);
            tvButton.setOnClickListener(v -> {
                // Dismiss runs before the page opens; a button with an empty or null gotoUrl only
                // closes the popup.
                popup.dismiss();
                if (!TextUtils.isEmpty(button.getGotoUrl())) {
                    WebLauncher.open(context, button.getGotoUrl(), false);
                }
            });
        }
    }
}
