/*
 * Holds four read-only strings for a one-button alert; with no setters or constructor, each getter
 * returns null unless the field is filled from outside the class's own code.
 */
package com.galbelix.luya.model;

/**
 * Payload of the INVITE_ALERT push, shown by ActivityAlertPopNew: a title, a text and one button
 * with the page it opens.
 */
public class ActivityAlertNewBean {

    private String title;

    private String content;

    private String buttonName;

    private String gotoUrl;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getButtonName() {
        return buttonName;
    }

    public String getGotoUrl() {
        return gotoUrl;
    }
}
