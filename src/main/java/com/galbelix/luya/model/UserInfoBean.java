/*
 * Holds the nickname, avatar and personal sound shown for a profile, with getters only. A field
 * the response leaves out reads null, which is distinct from the empty personalSound.
 */
package com.galbelix.luya.model;

/**
 * Response of LuyaApi.getOtherUserInfo (/luya/user/other/info) and LuyaApi.getUserInfo
 * (/luya/user/info): the profile the mine tab shows.
 */
public class UserInfoBean {

    private String nickName;

    private String avatarGif;

    /**
     * The user's personal sound, empty when none is set.
     */
    private String personalSound;

    public String getNickName() {
        return nickName;
    }

    public String getAvatarGif() {
        return avatarGif;
    }

    public String getPersonalSound() {
        return personalSound;
    }
}
