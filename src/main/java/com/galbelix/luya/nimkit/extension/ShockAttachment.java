/*
 * The parser creates it for type 5, and parseData copies eight keys of "data" into fields of the
 * same names. packData writes the same eight back, so a round trip keeps them. Only the getters
 * expose them.
 */
package com.galbelix.luya.nimkit.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * A shock (a nudge) sent in chat, with what the shock popup shows of the sender; sex 1 is male.
 */
public class ShockAttachment extends CustomAttachment {

    private int sex;
    private String accountId;
    private String avatarGif;
    private String popText;
    private String popBtnName;
    private String realPersonAuthStatus;
    private String msgTopUserFrom;
    private String vipLevel;

    ShockAttachment() {
        super(CustomAttachParser.TYPE_SHOCK);
    }

    public int getSex() {
        return sex;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAvatarGif() {
        return avatarGif;
    }

    public String getPopText() {
        return popText;
    }

    public String getPopBtnName() {
        return popBtnName;
    }

    public String getRealPersonAuthStatus() {
        return realPersonAuthStatus;
    }

    public String getMsgTopUserFrom() {
        return msgTopUserFrom;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    @Override
    void parseData(JSONObject data) {
        // getIntValue gives 0 when sex is missing, so an absent sex reads as 0, not as male.
        sex = data.getIntValue("sex");
        // The string fields stay null for absent keys; getString turns a numeric value, such as a
        // vipLevel sent as a number, into its text.
        accountId = data.getString("accountId");
        avatarGif = data.getString("avatarGif");
        popText = data.getString("popText");
        popBtnName = data.getString("popBtnName");
        realPersonAuthStatus = data.getString("realPersonAuthStatus");
        msgTopUserFrom = data.getString("msgTopUserFrom");
        vipLevel = data.getString("vipLevel");
    }

    @Override
    JSONObject packData() {
        JSONObject data = new JSONObject();
        // sex is written as a number, matching how parseData reads it.
        data.put("sex", sex);
        data.put("accountId", accountId);
        data.put("avatarGif", avatarGif);
        data.put("popText", popText);
        data.put("popBtnName", popBtnName);
        data.put("realPersonAuthStatus", realPersonAuthStatus);
        data.put("msgTopUserFrom", msgTopUserFrom);
        data.put("vipLevel", vipLevel);
        return data;
    }
}
