package com.netease.nimlib.sdk;

/**
 * Stand-in for the NetEase NIM SDK (not served on Maven Central): the online status reported to
 * AuthServiceObserver.observeOnlineStatus observers.
 */
public enum StatusCode {
    UNLOGIN("not logged in"),
    NET_BROKEN("network broken"),
    CONNECTING("connecting"),
    LOGINING("logging in"),
    LOGINED("logged in"),
    PWD_ERROR("wrong account or token");

    private final String desc;

    StatusCode(String desc) {
        this.desc = desc;
    }

    /**
     * A rejected login is not retried automatically.
     */
    public boolean wontAutoLogin() {
        // The SDK's StatusCode also has KICKOUT and FORBIDDEN, which stop auto login too.
        return this == PWD_ERROR;
    }

    public String getDesc() {
        return desc;
    }
}
