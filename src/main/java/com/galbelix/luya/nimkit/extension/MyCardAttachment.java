/*
 * Created by the parser for type 3; it ignores any received data and always packs an empty object.
 */
package com.galbelix.luya.nimkit.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * The sender's own card, shared in chat. It carries no fields.
 */
public class MyCardAttachment extends CustomAttachment {

    MyCardAttachment() {
        super(CustomAttachParser.TYPE_MY_CARD);
    }

    @Override
    void parseData(JSONObject data) {
    }

    @Override
    JSONObject packData() {
        return new JSONObject();
    }
}
