/*
 * Wraps one read-only message string, null when the push carries none.
 */
package com.galbelix.luya.model;

/**
 * A push whose message is shown as a popup (MixPushHelper.showPopMessage).
 */
public class NotifyPopMsgBean {

    private String popMsg;

    public String getPopMsg() {
        return popMsg;
    }
}
