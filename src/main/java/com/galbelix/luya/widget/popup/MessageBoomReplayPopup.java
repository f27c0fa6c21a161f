/*
 * Keeps the IMMessage given to setup and uses its session id twice: for the avatar shown there and
 * as the chat target when Reply is tapped. setup must run before the popup is shown, since the
 * Reply handler reads the message field that setup fills in.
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
 * A message bomb arrived, or a reply to the user's own bomb: the sender's avatar, the text saying
 * which, the message, and a "Reply" button that closes the popup and opens the chat with the
 * sender.
 */
public class MessageBoomReplayPopup extends BasePopupWindow {

    private IMMessage message;

    public MessageBoomReplayPopup(Activity activity) {
        super(activity);
        findViewById(R.id.tv_pop_boom_replay_button).setOnClickListener(v -> {
            dismiss();
            // Opens the chat with the sender, identified by the message's session id and marked
            // with "msgDetail" as its from-value, after the popup has closed.
            new NotificationSender(activity, message.getSessionId()).setFrom("msgDetail").send();
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_message_boom_replay_layout);
    }

    /**
     * text already says whether the message is a bomb (odd bombType) or a reply to one (even); the
     * bomb's type and action are not shown.
     */
    public void setup(String text, IMMessage message, int bombType, int actionTypeBomb) {
        // Stored for the Reply handler, which reads it only when tapped.
        this.message = message;
        HeadImageView ivAvatar = findViewById(R.id.iv_pop_boom_replay_avatar);
        ivAvatar.loadBuddyAvatar(message.getSessionId());
        TextView tvTitle = findViewById(R.id.tv_pop_boom_replay_title);
        tvTitle.setText(text);
        TextView tvContent = findViewById(R.id.tv_pop_boom_replay_content);
        tvContent.setText(message.getContent());
    }
}
