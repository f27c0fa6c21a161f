/*
 * Carries one field, giftName, under the same key in "data"; the parser fills it for type 2 and
 * toJson writes it back, as null when the key was absent.
 */
package com.galbelix.luya.nimkit.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * A gift sent in chat, known by its name.
 */
public class GiftAttachment extends CustomAttachment {

    private String giftName;

    GiftAttachment() {
        super(CustomAttachParser.TYPE_GIFT);
    }

    public String getGiftName() {
        return giftName;
    }

    @Override
    void parseData(JSONObject data) {
        giftName = data.getString("giftName");
    }

    @Override
    JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("giftName", giftName);
        return data;
    }
}
