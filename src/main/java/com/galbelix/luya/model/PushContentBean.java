/*
 * Holds one notice's content with mostly read-only fields; read is the only field with a setter
 * and has no getter, so it can be marked but not read back here.
 */
package com.galbelix.luya.model;

/**
 * The content of a like, visitor or system notice, kept as JSON in NotificationBean.content.
 */
public class PushContentBean {

    private String title;

    private String avatarGif;

    /**
     * An Integer rather than an int, so it can be null when absent; unboxing a null into an int
     * throws NullPointerException.
     */
    private Integer checkVisited;

    private String type;

    private String imgUrl;

    private String nickName;

    private String messageBody;

    private String gotoUrl;

    private boolean read;

    /**
     * Kept as text, not a number.
     */
    private String likedNewNum;

    private boolean myRedFlag;

    private boolean topNotify;

    public String getTitle() {
        return title;
    }

    public String getAvatarGif() {
        return avatarGif;
    }

    public Integer getCheckVisited() {
        return checkVisited;
    }

    public String getType() {
        return type;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public String getGotoUrl() {
        return gotoUrl;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getLikedNewNum() {
        return likedNewNum;
    }

    public boolean isMyRedFlag() {
        return myRedFlag;
    }

    public boolean isTopNotify() {
        return topNotify;
    }
}
