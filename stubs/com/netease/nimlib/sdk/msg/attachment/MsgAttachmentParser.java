package com.netease.nimlib.sdk.msg.attachment;

/**
 * Stand-in for the NetEase NIM SDK (not served on Maven Central): the app's reader of custom
 * attachments, given to MsgService.registerCustomAttachmentParser. It turns the JSON a custom
 * attachment is sent as back into the attachment, or null when it does not know it.
 */
public interface MsgAttachmentParser {

    MsgAttachment parse(String attach);
}
