/*
 * Holds the seven strings that ShockPop displays for a shock message: the account, avatar, popup
 * text, source, button label, VIP level and real-person auth status. Unlike most response beans
 * here, it has a setter for every field, so it can be built and filled in code as well as parsed.
 * Every field is a string, vipLevel and realPersonAuthStatus included, so any numeric or flag
 * comparison has to parse the value first.
 */
package com.galbelix.luya.model;

/**
 * What ShockPop shows for a "shock" message.
 */
public class ShockPopBean {

    private String accountId;

    private String avatarGif;

    private String popText;

    private String msgTopUserFrom;

    private String popBtnName;

    private String vipLevel;

    private String realPersonAuthStatus;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAvatarGif() {
        return avatarGif;
    }

    public void setAvatarGif(String avatarGif) {
        this.avatarGif = avatarGif;
    }

    public String getPopText() {
        return popText;
    }

    public void setPopText(String popText) {
        this.popText = popText;
    }

    public String getMsgTopUserFrom() {
        return msgTopUserFrom;
    }

    public void setMsgTopUserFrom(String msgTopUserFrom) {
        this.msgTopUserFrom = msgTopUserFrom;
    }

    public String getPopBtnName() {
        return popBtnName;
    }

    public void setPopBtnName(String popBtnName) {
        this.popBtnName = popBtnName;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getRealPersonAuthStatus() {
        return realPersonAuthStatus;
    }

    public void setRealPersonAuthStatus(String realPersonAuthStatus) {
        this.realPersonAuthStatus = realPersonAuthStatus;
    }
}
