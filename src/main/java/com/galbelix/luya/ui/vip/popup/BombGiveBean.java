/*
 * Two strings, title and content, that can only be read, because the class has no setters; a field
 * that was never set reads as null.
 */
package com.galbelix.luya.ui.vip.popup;

/**
 * What BuyClubSuccessPopup4 shows: the message bombs given with a club purchase. It comes as the
 * BOMB_GIVE_POP push and as the after-purchase part of the club popup (ActivatePopBean.getAfterPop).
 */
public class BombGiveBean {

    private String title;

    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
