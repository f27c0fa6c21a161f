/*
 * Holds one contact type string, read from and written to the "data" object under the key
 * contactType; CustomAttachParser creates it for type 1 and fills it through parseData.
 */
package com.galbelix.luya.nimkit.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * A contact shared in chat; its type is one of PHONE, INSTAGRAM, SNAPCHAT, FACEBOOK, WHATSAPP.
 */
public class ContactAttachment extends CustomAttachment {

    private String contactType;

    ContactAttachment() {
        super(CustomAttachParser.TYPE_CONTACT);
    }

    public String getContactType() {
        return contactType;
    }

    @Override
    void parseData(JSONObject data) {
        contactType = data.getString("contactType");
    }

    @Override
    JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("contactType", contactType);
        return data;
    }
}
