/*
 * Holds the avatar list, text, button label and target page of the push. There are getters only,
 * and avatars is null when the push carries none, so it needs a check before indexing.
 */
package com.galbelix.luya.model;

import java.util.List;

/**
 * Payload of the POP_VIP_VISITED_AVATARS push, shown by VipVisitorAvatarPop: the avatars of recent
 * visitors, a text and one button with the page it opens.
 */
public class VipVisitorAvatarBean {

    private List<String> avatars;

    private String content;

    private String buttonName;

    private String gotoUrl;

    public List<String> getAvatars() {
        return avatars;
    }

    public String getContent() {
        return content;
    }

    public String getButtonName() {
        return buttonName;
    }

    public String getGotoUrl() {
        return gotoUrl;
    }
}
