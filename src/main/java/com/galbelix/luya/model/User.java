/*
 * Carries the session returned at login: the account and session ids, profile basics, badge and
 * popup flags, and the nested NotifyGotoUrlBean and LayerBean. There are getters only. The fields
 * mix boxed and primitive types. checkVisited, showNearBy, nearByFocus and showLayer are Integer
 * and read null when absent, so unboxing them, for example with getShowNearBy() == 1, throws
 * NullPointerException. The primitive fields read false or 0 instead.
 */
package com.galbelix.luya.model;

/**
 * The logged-in user (the login calls of LuyaApi and /luya/uc/checkSession).
 */
public class User {

    private String accountId;

    private String sessionId;

    private String nickName;

    private String sex;

    private String avatarGif;

    private String videoAuthStatus;

    private boolean finished;

    private boolean checkFirst;

    /**
     * Boxed, so null means unset, which a primitive field could not show.
     */
    private Integer checkVisited;

    private Integer showNearBy;

    private Integer nearByFocus;

    private boolean showMineRedBrage;

    private boolean showMsgRedBrage;

    private boolean checkVipPop;

    private boolean checkClubPop;

    private boolean showTopic;

    private int showNoGpsType;

    /**
     * A count held as a string and never parsed here. Turning it into a number is left to callers
     * and can throw on text that is not numeric.
     */
    private String likedNewNum;

    /**
     * Null when absent, so getNotifyGotoUrl().getLikeVisitedGotoUrl() needs a null check first.
     */
    private NotifyGotoUrlBean notifyGotoUrl;

    private String checkClubMember;

    private String videoChat;

    private LayerBean layer;

    /**
     * Same boxed type as RegisterInfoHolder.setShowLayer takes, so the value, null included, can
     * be passed across without unboxing.
     */
    private Integer showLayer;

    public String getAccountId() {
        return accountId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSex() {
        return sex;
    }

    public String getAvatarGif() {
        return avatarGif;
    }

    public String getVideoAuthStatus() {
        return videoAuthStatus;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isCheckFirst() {
        return checkFirst;
    }

    public Integer getCheckVisited() {
        return checkVisited;
    }

    public Integer getShowNearBy() {
        return showNearBy;
    }

    public Integer getNearByFocus() {
        return nearByFocus;
    }

    public boolean isShowMineRedBrage() {
        return showMineRedBrage;
    }

    public boolean isShowMsgRedBrage() {
        return showMsgRedBrage;
    }

    public boolean isCheckVipPop() {
        return checkVipPop;
    }

    public boolean isCheckClubPop() {
        return checkClubPop;
    }

    public boolean isShowTopic() {
        return showTopic;
    }

    public int getShowNoGpsType() {
        return showNoGpsType;
    }

    public String getLikedNewNum() {
        return likedNewNum;
    }

    public NotifyGotoUrlBean getNotifyGotoUrl() {
        return notifyGotoUrl;
    }

    public String getCheckClubMember() {
        return checkClubMember;
    }

    public String getVideoChat() {
        return videoChat;
    }

    public LayerBean getLayer() {
        return layer;
    }

    public Integer getShowLayer() {
        return showLayer;
    }

    /**
     * Where the like and visitor notices lead.
     */
    public static class NotifyGotoUrlBean {

        private String likeVisitedGotoUrl;

        public String getLikeVisitedGotoUrl() {
            return likeVisitedGotoUrl;
        }
    }

    /**
     * The registration layer, kept in RegisterInfoHolder. The code reads none of its fields.
     */
    public static class LayerBean {
    }
}
