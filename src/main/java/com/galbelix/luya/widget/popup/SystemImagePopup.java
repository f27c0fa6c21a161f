/*
 * Shows an image alert. Glide loads the bean's picture, and the close link, the closing rules and
 * the button row are set up as in SystemNotifyPop. The button row comes from that class's static
 * addButtons, so both alerts behave the same on a tap.
 */
package com.galbelix.luya.widget.popup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galbelix.luya.R;
import com.galbelix.luya.model.CustomAlertBean;

import razerdp.basepopup.BasePopupWindow;

/**
 * A system alert of type 1: the bean's picture with the same buttons, "Close" link and closing
 * rules as SystemNotifyPop.
 */
public class SystemImagePopup extends BasePopupWindow {

    public SystemImagePopup(Context context, CustomAlertBean alertBean) {
        super(context);
        ImageView ivImage = findViewById(R.id.iv_pop_system_image);
        Glide.with(context).load(alertBean.getImgUrl()).into(ivImage);
        View tvClose = findViewById(R.id.tv_pop_system_image_close);
        tvClose.setVisibility(alertBean.isHasDelButton() ? View.VISIBLE : View.GONE);
        tvClose.setOnClickListener(v -> dismiss());
        // Outside taps and Back both follow isCanClose, so an alert that cannot be closed is left
        // only through a button or the close link, when that link is shown.
        setOutSideDismiss(alertBean.isCanClose());
        setBackPressEnable(alertBean.isCanClose());
        SystemNotifyPop.addButtons(this, findViewById(R.id.ll_pop_system_image_buttons), alertBean.getButtons());
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_system_image_layout);
    }
}
