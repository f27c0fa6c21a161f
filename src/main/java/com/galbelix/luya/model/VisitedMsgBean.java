/*
 * Carries one visitors message for two popups: action codes for the button and for closing, a list
 * of visitor cards, the source, text, button label, a count and another account id. There are
 * getters only.
 */
package com.galbelix.luya.model;

import java.util.List;

/**
 * The visitors message shown by VisitedAPopup and VisitedEPopup.
 */
public class VisitedMsgBean {

    /**
     * Both action codes are ints whose values are not named here, and they read 0 when absent.
     */
    private int closeActionType;

    private int actionType;

    private List<CardsBean> cards;

    private String from;

    private String content;

    private String btnName;

    /**
     * A count held as a string and never parsed here.
     */
    private String num;

    /**
     * Separate from each CardsBean's otherAccountId, and nothing ties the top-level id to the ids
     * on the cards.
     */
    private String otherAccountId;

    public int getCloseActionType() {
        return closeActionType;
    }

    public int getActionType() {
        return actionType;
    }

    public List<CardsBean> getCards() {
        return cards;
    }

    public String getFrom() {
        return from;
    }

    public String getContent() {
        return content;
    }

    public String getBtnName() {
        return btnName;
    }

    public String getNum() {
        return num;
    }

    public String getOtherAccountId() {
        return otherAccountId;
    }

    /**
     * A visitor card.
     */
    public static class CardsBean {

        private String avatarGif;

        private String reason;

        private String otherAccountId;

        public String getAvatarGif() {
            return avatarGif;
        }

        public String getReason() {
            return reason;
        }

        public String getOtherAccountId() {
            return otherAccountId;
        }
    }
}
