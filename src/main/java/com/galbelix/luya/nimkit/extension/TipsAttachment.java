/*
 * Created by the parser for type 7; it reads nothing from the data and always packs an empty
 * object.
 */
package com.galbelix.luya.nimkit.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * A tip line shown in a chat. It carries no fields.
 */
public class TipsAttachment extends CustomAttachment {

    TipsAttachment() {
        super(CustomAttachParser.TYPE_TIPS);
    }

    @Override
    void parseData(JSONObject data) {
    }

    @Override
    JSONObject packData() {
        return new JSONObject();
    }
}
