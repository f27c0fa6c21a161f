/*
 * Fills every view in its constructor from the values passed in, so it has no setters and the
 * caller only shows it.
 */
package com.galbelix.luya.widget.popup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galbelix.luya.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Tells that a home card's user has passed the real-person video verification: the user's first
 * avatar and a line naming her or him (by sex); OK closes it.
 */
public class RealVerifyPop extends BasePopupWindow {

    public RealVerifyPop(Context context, String nickName, String sex, String avatarUrl) {
        super(context);
        ImageView ivAvatar = findViewById(R.id.iv_pop_real_verify_avatar);
        // The grey colour fills the view until Glide has loaded the avatar.
        Glide.with(context).load(avatarUrl).placeholder(R.color.grey_d8).into(ivAvatar);
        TextView tvContent = findViewById(R.id.tv_pop_real_verify_content);
        // Any sex other than exactly "FEMALE", null included, takes the "he" string; nickName
        // fills the string's format argument.
        tvContent.setText(context.getString("FEMALE".equals(sex) ? R.string.real_verify_she : R.string.real_verify_he, nickName));
        findViewById(R.id.tv_pop_real_verify_ok).setOnClickListener(v -> dismiss());
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_real_verify_layout);
    }
}
