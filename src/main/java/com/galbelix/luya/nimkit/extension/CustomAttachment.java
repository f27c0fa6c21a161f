/*
 * Each subclass passes its CustomAttachParser type number to this constructor and supplies
 * parseData and packData. toJson wraps packData's object with that number, so the type a message
 * is sent with is the one that parse switches on.
 */
package com.galbelix.luya.nimkit.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * Base of the app's custom message attachments. One travels in a message as
 * {"type": its type, "data": its fields} and is read back by CustomAttachParser.
 */
public abstract class CustomAttachment implements MsgAttachment {

    private final int type;

    CustomAttachment(int type) {
        this.type = type;
    }

    /**
     * Reads the fields from the "data" object.
     */
    abstract void parseData(JSONObject data);

    /**
     * The fields, as the "data" object.
     */
    abstract JSONObject packData();

    @Override
    public String toJson(boolean send) {
        return CustomAttachParser.packData(type, packData());
    }
}
