package com.netease.nim.uikit.api.model.session;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;

/**
 * Stand-in for the NetEase NIM UI kit (not served on Maven Central): the app's provider of push
 * data for outgoing messages, given to NimUIKit.setCustomPushContentProvider. A chat screen asks
 * it for each message it sends and puts the answer on the message.
 */
public interface CustomPushContentProvider {

    /**
     * The push payload that travels with the message to the receiver.
     */
    Map<String, Object> getPushPayload(IMMessage message);
}
