/*
 * Filled once in the constructor from a VipVisitorAvatarBean. Avatars are added in code as
 * circular 48dp images, one per URL in list order. The content text, the button label and the
 * button's target come from the bean, and the close link only dismisses.
 */
package com.galbelix.luya.widget.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galbelix.luya.R;
import com.galbelix.luya.model.VipVisitorAvatarBean;
import com.galbelix.luya.ui.web.WebLauncher;

import de.hdodenhof.circleimageview.CircleImageView;
import display.DensityUtils;
import razerdp.basepopup.BasePopupWindow;

/**
 * The POP_VIP_VISITED_AVATARS push: a row of recent visitors' avatars, a text and one button that
 * closes the popup and opens the bean's page, and a "Close" link.
 */
public class VipVisitorAvatarPop extends BasePopupWindow {

    public VipVisitorAvatarPop(Activity activity, VipVisitorAvatarBean avatarBean) {
        super(activity);
        LinearLayout llAvatars = findViewById(R.id.ll_pop_vip_visitor_avatar_avatars);
        // A null avatar list leaves the row empty, while the rest of the popup still shows.
        if (avatarBean.getAvatars() != null) {
            // Computed once outside the loop; at density 2.0, 48dp gives 96px.
            int size = DensityUtils.dp2px(activity, 48);
            for (String avatar : avatarBean.getAvatars()) {
                CircleImageView ivAvatar = new CircleImageView(activity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                // 4dp on each side gives 8dp between neighbours and 4dp at both ends of the row.
                params.leftMargin = DensityUtils.dp2px(activity, 4);
                params.rightMargin = params.leftMargin;
                llAvatars.addView(ivAvatar, params);
                Glide.with(activity).load(avatar).into(ivAvatar);
            }
        }
        TextView tvContent = findViewById(R.id.tv_pop_vip_visitor_avatar_content);
        tvContent.setText(avatarBean.getContent());
        TextView tvButton = findViewById(R.id.tv_pop_vip_visitor_avatar_button);
        tvButton.setText(avatarBean.getButtonName());
        tvButton.setOnClickListener(v -> {
            dismiss();
            // Dismissal comes before the URL check, so an empty gotoUrl still closes the popup
            // without opening anything.
            if (!TextUtils.isEmpty(avatarBean.getGotoUrl())) {
                WebLauncher.open(activity, avatarBean.getGotoUrl(), false);
            }
        });
        findViewById(R.id.tv_pop_vip_visitor_avatar_close).setOnClickListener(v -> dismiss());
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_vip_visitor_avatar_layout);
    }
}
