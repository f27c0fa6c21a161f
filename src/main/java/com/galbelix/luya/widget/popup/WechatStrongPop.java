/*
 * Built per incoming message; everything comes from the message's session id. The avatar is loaded
 * by account, and the name comes from UserInfoHelper as a P2P title. Like ShockPop, a static
 * counter shared by all instances rises in onShowing and falls in onDismiss, and
 * isStrongPopShowing reports it above zero.
 */
package com.galbelix.luya.widget.popup;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.galbelix.luya.R;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import chat.NotificationSender;
import razerdp.basepopup.BasePopupWindow;

/**
 * The strong form of a WeChat request (a SendWeChatAttachment of show type "2"): the sender's
 * avatar and name and a "View" button that closes the popup and opens the chat with the sender.
 * Outside taps do not close it. While one shows, the chat list and the club popup hold back their
 * own message popups.
 */
public class WechatStrongPop extends BasePopupWindow {

    /**
     * Shared across instances: each shown popup adds one, and its dismiss removes one.
     */
    private static int showingCount;

    public WechatStrongPop(Activity activity, IMMessage message) {
        super(activity);
        setOutSideDismiss(false);
        String account = message.getSessionId();
        HeadImageView ivAvatar = findViewById(R.id.iv_pop_wechat_strong_avatar);
        ivAvatar.loadBuddyAvatar(account);
        TextView tvContent = findViewById(R.id.tv_pop_wechat_strong_content);
        tvContent.setText(activity.getString(R.string.wechat_strong_content,
                UserInfoHelper.getUserTitleName(account, SessionTypeEnum.P2P)));
        findViewById(R.id.tv_pop_wechat_strong_view).setOnClickListener(v -> {
            dismiss();
            // Dismisses first, then opens the chat with the sender; no source tag is set, unlike
            // ShockPop.
            new NotificationSender(activity, account).send();
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_wechat_strong_layout);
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
     * True while any strong WeChat popup is on screen.
     */
    public static boolean isStrongPopShowing() {
        return showingCount > 0;
    }
}
