/*
 * Built with a context and an account and set up through chained setters. send() then sends a text
 * message when there is content, and always starts the chat screen. The setters only store values,
 * so they must all be called before send.
 */
package chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galbelix.luya.nimkit.activity.NimP2PMessageActivity;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Opens the one-to-one chat with an account, first sending it the text content when one is set,
 * with the push payload of the app's provider.
 * Where the chat was opened from and for what go to the chat screen as the extras "from" and
 * "type".
 */
public class NotificationSender {

    private final Context context;
    private final String account;
    private String from;
    private String type;
    private String content;

    public NotificationSender(Context context, String account) {
        this.context = context;
        this.account = account;
    }

    public NotificationSender setFrom(String from) {
        this.from = from;
        return this;
    }

    public NotificationSender setType(String type) {
        this.type = type;
        return this;
    }

    public NotificationSender setContent(String content) {
        this.content = content;
        return this;
    }

    public void send() {
        // Only a null content skips the message; the chat opens either way.
        if (content != null) {
            IMMessage message = MessageBuilder.createMessage(account, SessionTypeEnum.P2P, MsgTypeEnum.text, content, null);
            // The payload is built from the finished message, so it can only be attached after the
            // message is created.
            message.setPushPayload(NimUIKit.getCustomPushContentProvider().getPushPayload(message));
            NIMClient.getService(MsgService.class).sendMessage(message, false);
        }
        Intent intent = new Intent(context, NimP2PMessageActivity.class);
        intent.putExtra(NimP2PMessageActivity.EXTRA_ACCOUNT, account);
        // A from or type that was never set goes into the intent as a null extra.
        intent.putExtra("from", from);
        intent.putExtra("type", type);
        // Starting an activity from a context that isn't an Activity, such as the application,
        // needs the new-task flag, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
