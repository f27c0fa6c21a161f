/*
 * Holds one profile card: an avatar list, nickname, verification status, labels, account id and
 * button text, plus type, sex and other. type, sex and other have setters but no getters, so once
 * set they cannot be read back through this class. The setters let the bean be built in code, and
 * both lists are stored and returned as the same references the caller passed.
 */
package com.galbelix.luya.model;

import java.util.List;

/**
 * A user's profile card (LuyaApi.getEditDetail, /luya/user/editDetail), also built by FlipperHelper
 * for QuickRecSuccessPopup.
 */
public class EditDetailBean {

    private List<AvatarDto> avatars;

    private String nickName;

    private String realPersonStatus;

    private List<String> personalLabel;

    private String accountId;

    /**
     * Defaults to 0 when never set; write-only here.
     */
    private int type;

    private String buttonName;

    private String sex;

    /**
     * Defaults to false when never set; write-only, like type and sex.
     */
    private boolean other;

    public List<AvatarDto> getAvatars() {
        return avatars;
    }

    public void setAvatars(List<AvatarDto> avatars) {
        this.avatars = avatars;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRealPersonStatus() {
        return realPersonStatus;
    }

    public void setRealPersonStatus(String realPersonStatus) {
        this.realPersonStatus = realPersonStatus;
    }

    public List<String> getPersonalLabel() {
        return personalLabel;
    }

    public void setPersonalLabel(List<String> personalLabel) {
        this.personalLabel = personalLabel;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setOther(boolean other) {
        this.other = other;
    }

    /**
     * One avatar of the card.
     */
    public static class AvatarDto {

        /**
         * Null until setImageUrl is called or the field is filled from outside.
         */
        private String imageUrl;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
