package com.netease.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Stand-in for the NetEase NIM UI kit (not served on Maven Central): a round avatar view (border
 * width and colour from CircleImageView) that loads an account's avatar.
 */
public class HeadImageView extends CircleImageView {

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads the avatar of the account's profile; without one the view is cleared.
     */
    public void loadBuddyAvatar(String account) {
        UserInfo info = NimUIKit.getUserInfoProvider().getUserInfo(account);
        Glide.with(getContext()).load(info == null ? null : info.getAvatar()).into(this);
    }
}
