package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * Stand-in for the NetEase NIM SDK (not served on Maven Central): one entry of the recent
 * contacts, a session with its last message and its unread count.
 */
public interface RecentContact {

    /**
     * The SDK's RecentContact also has getMsgStatus, getMsgType and getExtension, which this stub
     * lacks.
     */
    String getContactId();

    SessionTypeEnum getSessionType();

    String getRecentMessageId();

    String getFromAccount();

    long getTime();

    /**
     * The text of the last message.
     */
    String getContent();

    int getUnreadCount();

    long getTag();

    void setMsgStatus(MsgStatusEnum status);
}
