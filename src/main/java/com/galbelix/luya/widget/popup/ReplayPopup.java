/*
 * Built once and reused: showFor stores the message, refills avatar, title and text, then shows
 * the popup. The Reply listener reads the stored message when tapped. So showFor must run before
 * the button can be tapped, and calling it again replaces the message the button will open.
 */
package com.galbelix.luya.widget.popup;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.galbelix.luya.R;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import chat.NotificationSender;
import razerdp.basepopup.BasePopupWindow;

/**
 * Asks the user to reply to one of the first messages received: the sender's avatar, "He/She sent
 * you a message" and the message, and a "Reply" button that closes the popup and opens the chat
 * with the sender.
 */
public class ReplayPopup extends BasePopupWindow {

    /**
     * Set by showFor and read by the Reply listener; null until the first showFor.
     */
    private IMMessage message;

    public ReplayPopup(Activity activity) {
        super(activity);
        findViewById(R.id.tv_pop_replay_button).setOnClickListener(v -> {
            dismiss();
            // Dismisses first, then opens the chat with the message's session id, tagged
            // "msgDetail" as its source.
            new NotificationSender(activity, message.getSessionId()).setFrom("msgDetail").send();
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_replay_layout);
    }

    /**
     * Shows the message of a sender of this sex ("MALE" or "FEMALE").
     */
    public void showFor(String sex, IMMessage message) {
        this.message = message;
        HeadImageView ivAvatar = findViewById(R.id.iv_pop_replay_avatar);
        ivAvatar.loadBuddyAvatar(message.getSessionId());
        TextView tvTitle = findViewById(R.id.tv_pop_replay_title);
        // Only exactly "MALE" picks the "he" title; anything else, null included, picks "she".
        tvTitle.setText("MALE".equals(sex) ? R.string.replay_he_sent_you_message : R.string.replay_she_sent_you_message);
        TextView tvContent = findViewById(R.id.tv_pop_replay_content);
        tvContent.setText(message.getContent());
        showPopupWindow();
    }
}
