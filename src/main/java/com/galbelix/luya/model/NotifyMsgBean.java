/*
 * Five read-only strings about the other user; distance is text, not a number, and
 * realPersonAuthStatus is a string whose values this class does not check.
 */
package com.galbelix.luya.model;

/**
 * A notice about another user shown at the top of BuyVipPopupWindow.
 */
public class NotifyMsgBean {

    private String avatarGif;

    private String realPersonAuthStatus;

    private String nickName;

    private String distance;

    private String text;

    public String getAvatarGif() {
        return avatarGif;
    }

    public String getRealPersonAuthStatus() {
        return realPersonAuthStatus;
    }

    public String getNickName() {
        return nickName;
    }

    public String getDistance() {
        return distance;
    }

    public String getText() {
        return text;
    }
}
