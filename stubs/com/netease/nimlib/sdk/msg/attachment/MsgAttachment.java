package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

/**
 * Stand-in for the NetEase NIM SDK (not served on Maven Central): the attachment of a message,
 * written as JSON (IMMessage.getAttachStr). With send true the JSON is what goes over the wire,
 * without local file paths.
 */
public interface MsgAttachment extends Serializable {

    String toJson(boolean send);
}
