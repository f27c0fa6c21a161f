/*
 * Carries per-row flags for the chat list, keyed by account id, together with a visitors entry and
 * two limit times. ExtrasBean pairs an account id with two flags, and only those flags have
 * setters; superExposure can be written but has no getter. The two limit times are primitive
 * longs, so an absent value reads as 0.
 */
package com.galbelix.luya.model;

import java.util.List;

/**
 * Extra data for the recent chats list (LuyaApi.getMsgExtra, /msg/list/extra).
 */
public class MessageExtraBean {

    private List<ExtrasBean> extras;

    private VisitedEntranceBean visitedEntrance;

    private long msgLimitTime;

    private long msgLimitTimeForMajia;

    public List<ExtrasBean> getExtras() {
        return extras;
    }

    public VisitedEntranceBean getVisitedEntrance() {
        return visitedEntrance;
    }

    public long getMsgLimitTime() {
        return msgLimitTime;
    }

    public long getMsgLimitTimeForMajia() {
        return msgLimitTimeForMajia;
    }

    /**
     * Flags of one chat row.
     */
    public static class ExtrasBean {

        /**
         * Ties the flags to one chat row by account id.
         */
        private String accountId;

        private boolean bombMsgFlag;

        private boolean superExposure;

        public String getAccountId() {
            return accountId;
        }

        public boolean isBombMsgFlag() {
            return bombMsgFlag;
        }

        public void setBombMsgFlag(boolean bombMsgFlag) {
            this.bombMsgFlag = bombMsgFlag;
        }

        /**
         * Write-only: no getter for superExposure exists in this class.
         */
        public void setSuperExposure(boolean superExposure) {
            this.superExposure = superExposure;
        }
    }

    /**
     * The visitors entry above the chat list.
     */
    public static class VisitedEntranceBean {

        private String imgUrl;

        /**
         * A primitive int, so an absent value reads as 0.
         */
        private int actionType;

        /**
         * A primitive boolean with no setter, so an absent flag reads as false.
         */
        private boolean redFlag;

        private String labelUrl;

        private String title;

        private String content;

        private String accountId;

        public String getImgUrl() {
            return imgUrl;
        }

        public int getActionType() {
            return actionType;
        }

        public boolean isRedFlag() {
            return redFlag;
        }

        public String getLabelUrl() {
            return labelUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getAccountId() {
            return accountId;
        }
    }
}
