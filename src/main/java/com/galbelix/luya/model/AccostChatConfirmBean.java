package com.galbelix.luya.model;

/**
 * The confirm popup before a greeting chat is used (LuyaApi.confirmAccostChat,
 * /luya/order/accostchat/confirm), shown by ChatLeftTimesOutPopup.
 */
public class AccostChatConfirmBean {

    private String content;

    private String mainBtnName;

    private String minorBtnName;

    private String mainBtnSubName;

    public String getContent() {
        return content;
    }

    public String getMainBtnName() {
        return mainBtnName;
    }

    public String getMinorBtnName() {
        return minorBtnName;
    }

    public String getMainBtnSubName() {
        return mainBtnSubName;
    }
}
