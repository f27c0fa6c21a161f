/*
 * Holds two read-only strings, the picture address and the page opened on tap; the class has no
 * setters, so its own code never assigns them.
 */
package com.galbelix.luya.model;

/**
 * Payload of the ACTIVITY_ALERT push, shown by ActivityAlertPop: the event's picture and the page
 * a tap on it opens.
 */
public class ActivityAlertBean {

    private String imgUrl;

    private String gotoUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getGotoUrl() {
        return gotoUrl;
    }
}
