/*
 * Registers one CustomAttachParser instance with the IM message service; that single object serves
 * every message.
 */
package notification;

import com.galbelix.luya.nimkit.extension.CustomAttachParser;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;

/**
 * The app's additions to the IM at start: its custom attachments are read from the messages that
 * arrive.
 */
public class NimUiInitializer {

    public static void init() {
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
    }
}
