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

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAvatarGif(String avatarGif) {
        this.avatarGif = avatarGif;
    }

    public void setPopText(String popText) {
        this.popText = popText;
    }

    public void setMsgTopUserFrom(String msgTopUserFrom) {
        this.msgTopUserFrom = msgTopUserFrom;
    }

    public void setPopBtnName(String popBtnName) {
        this.popBtnName = popBtnName;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setRealPersonAuthStatus(String realPersonAuthStatus) {
        this.realPersonAuthStatus = realPersonAuthStatus;
    }
}
