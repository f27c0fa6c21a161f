package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.UUID;

/**
 * Stand-in for the NetEase NIM SDK (not served on Maven Central): makes messages. An empty message
 * only marks a point in time of a session, as the anchor of a history query. createMessage makes a
 * message of any type, from the logged-in account, for MsgService.sendMessage or, with the sender
 * as session id, for MsgService.deliver.
 */
public class MessageBuilder {

    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        IMMessageImpl message = new IMMessageImpl();
        message.sessionId = sessionId;
        message.sessionType = sessionType;
        message.time = time;
        return message;
    }

    public static IMMessage createMessage(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType,
                                          String content, MsgAttachment attachment) {
        IMMessageImpl message = new IMMessageImpl();
        message.uuid = UUID.randomUUID().toString();
        message.sessionId = sessionId;
        message.sessionType = sessionType;
        message.fromAccount = NIMClient.getService(AuthService.class).getCurrentAccount();
        message.msgType = msgType;
        message.content = content;
        message.attachment = attachment;
        message.time = System.currentTimeMillis();
        return message;
    }
}
