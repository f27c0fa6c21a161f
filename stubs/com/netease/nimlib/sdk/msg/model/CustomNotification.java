package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;
import java.util.Map;

/**
 * Stand-in for the NetEase NIM SDK (not served on Maven Central): a notification with free content
 * (the app sends JSON), passed to the custom notification observers and not stored.
 */
public class CustomNotification implements Serializable {

    /**
     * Unlike the SDK's CustomNotification, this stub keeps no sender account, time or online-only
     * flag.
     */
    private String sessionId;
    private SessionTypeEnum sessionType;
    private String content;
    private Map<String, Object> pushPayload;
    private CustomNotificationConfig config = new CustomNotificationConfig();

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public void setSessionType(SessionTypeEnum sessionType) {
        this.sessionType = sessionType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Map<String, Object> getPushPayload() {
        return pushPayload;
    }

    public void setPushPayload(Map<String, Object> pushPayload) {
        this.pushPayload = pushPayload;
    }

    public CustomNotificationConfig getConfig() {
        return config;
    }

    public void setConfig(CustomNotificationConfig config) {
        this.config = config;
    }
}
