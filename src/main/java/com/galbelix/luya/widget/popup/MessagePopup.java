/*
 * Serves two uses with one layout. setMessage fills the title and avatar row and remembers gotoUrl
 * and type. bindMessage turns an IMMessage into such a call and then records the message. The OK
 * handler checks message first: once a message is bound, OK opens the chat and ignores any
 * gotoUrl. Otherwise a non-empty gotoUrl is opened with type as its source.
 */
package com.galbelix.luya.widget.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galbelix.luya.R;
import com.galbelix.luya.ui.web.WebLauncher;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import chat.NotificationSender;

import de.hdodenhof.circleimageview.CircleImageView;
import display.DensityUtils;
import razerdp.basepopup.BasePopupWindow;

/**
 * A short notice (such as "Payment Successful!") over an optional row of avatars. "OK" closes it
 * and, when a gotoUrl was given, opens that page with the notice's type as its source. Bound to an
 * incoming message instead, it shows the sender and the message, and "OK" opens the chat.
 */
public class MessagePopup extends BasePopupWindow {

    private final LinearLayout llAvatars;
    private final TextView tvTitle;
    private String gotoUrl;
    private String type;
    /**
     * Non-null only after bindMessage; when set, it takes priority over gotoUrl in the OK handler.
     */
    private IMMessage message;

    public MessagePopup(Activity activity) {
        super(activity);
        llAvatars = findViewById(R.id.ll_pop_message_avatars);
        tvTitle = findViewById(R.id.tv_pop_message_title);
        findViewById(R.id.tv_pop_message_ok).setOnClickListener(v -> {
            dismiss();
            // A bound message wins; only without one does an empty or null gotoUrl leave OK as a
            // plain close.
            if (message != null) {
                new NotificationSender(activity, message.getSessionId()).setFrom("msgDetail").send();
            } else if (!TextUtils.isEmpty(gotoUrl)) {
                WebLauncher.setSource(type);
                WebLauncher.open(activity, gotoUrl, false);
            }
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_message_layout);
    }

    /**
     * avatars may be null (no row); gotoUrl and type may be empty.
     */
    public void setMessage(List<String> avatars, String title, String gotoUrl, String type) {
        this.gotoUrl = gotoUrl;
        this.type = type;
        tvTitle.setText(title);
        // Old avatars are removed first so that repeated calls do not stack up rows.
        llAvatars.removeAllViews();
        // Hidden for both null and empty lists; an empty list then also adds nothing in the loop
        // below.
        llAvatars.setVisibility(avatars == null || avatars.isEmpty() ? View.GONE : View.VISIBLE);
        if (avatars == null) {
            return;
        }
        // The popup's context is the Activity, which the dp conversion and Glide both use.
        Activity activity = getContext();
        // Each avatar is a 48dp square with 4dp on each side, so n avatars take n × 56dp of width;
        // three take 168dp.
        int size = DensityUtils.dp2px(activity, 48);
        for (String avatar : avatars) {
            CircleImageView ivAvatar = new CircleImageView(activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = DensityUtils.dp2px(activity, 4);
            params.rightMargin = params.leftMargin;
            llAvatars.addView(ivAvatar, params);
            Glide.with(activity).load(avatar).into(ivAvatar);
        }
    }

    /**
     * The sender's avatar (the push payload's "avatarGif") over "nick: text", the text being the
     * message's push content, or its content when it has none.
     */
    public void bindMessage(IMMessage message) {
        Map<String, Object> payload = message.getPushPayload();
        Object avatar = payload == null ? null : payload.get("avatarGif");
        // Push content is preferred, and a message with empty push content falls back to its body.
        String text = TextUtils.isEmpty(message.getPushContent()) ? message.getContent() : message.getPushContent();
        // A missing payload or missing avatarGif gives a null list and so no avatar row; gotoUrl
        // and type are null because OK opens the chat instead.
        setMessage(avatar == null ? null : Collections.singletonList(avatar.toString()),
                message.getFromNick() + ": " + text, null, null);
        // Set after setMessage; from here on OK opens the chat with this message's sender.
        this.message = message;
    }
}
