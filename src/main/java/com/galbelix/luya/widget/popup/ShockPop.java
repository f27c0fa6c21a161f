/*
 * Built per shock from a ShockPopBean, with every view filled in the constructor. A static counter
 * shared by all instances rises in onShowing and falls in onDismiss, so isShockPopShowing reports
 * whether at least one is on screen. The count holds only while each show is matched by exactly
 * one dismiss.
 */
package com.galbelix.luya.widget.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galbelix.luya.R;
import com.galbelix.luya.model.ShockPopBean;

import chat.NotificationSender;
import razerdp.basepopup.BasePopupWindow;

/**
 * Someone sent a "shock": their avatar with VIP and verified marks, the shock text and a button
 * that closes the popup and opens the chat with the sender, tagged with the bean's source. While
 * one shows, the chat list and the club popup hold back their own message popups.
 */
public class ShockPop extends BasePopupWindow {

    /**
     * Shared by all instances: with two shock popups open it is 2 and drops to 1 when one closes,
     * so isShockPopShowing stays true until both are gone.
     */
    private static int showingCount;

    public ShockPop(Activity activity, ShockPopBean bean) {
        super(activity);
        ImageView ivAvatar = findViewById(R.id.iv_pop_shock_avatar);
        Glide.with(activity).load(bean.getAvatarGif()).into(ivAvatar);
        // The VIP badge is only made visible when the bean has a level; otherwise it keeps the
        // visibility the layout gives it.
        if (!TextUtils.isEmpty(bean.getVipLevel())) {
            TextView tvVip = findViewById(R.id.tv_pop_shock_vip);
            tvVip.setText(activity.getString(R.string.popup_vip_level, bean.getVipLevel()));
            tvVip.setVisibility(View.VISIBLE);
        }
        // Verified is the third entry of VideoVerifyStatus.
        String[] videoVerifyStatus = activity.getResources().getStringArray(R.array.VideoVerifyStatus);
        // TextUtils.equals handles null, so a missing status simply leaves the verified mark as
        // the layout has it.
        if (TextUtils.equals(bean.getRealPersonAuthStatus(), videoVerifyStatus[2])) {
            findViewById(R.id.tv_pop_shock_verified).setVisibility(View.VISIBLE);
        }
        TextView tvText = findViewById(R.id.tv_pop_shock_text);
        tvText.setText(bean.getPopText());
        TextView tvButton = findViewById(R.id.tv_pop_shock_button);
        tvButton.setText(bean.getPopBtnName());
        tvButton.setOnClickListener(v -> {
            dismiss();
            // The chat's source tag comes from the bean, unlike ReplayPopup's fixed one.
            new NotificationSender(activity, bean.getAccountId())
                    .setFrom(bean.getMsgTopUserFrom())
                    .send();
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_shock_layout);
    }

    @Override
    public void onShowing() {
        super.onShowing();
        showingCount++;
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        showingCount--;
    }

    /**
     * True while any shock popup is on screen.
     */
    public static boolean isShockPopShowing() {
        return showingCount > 0;
    }
}
