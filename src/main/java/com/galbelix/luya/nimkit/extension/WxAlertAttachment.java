/*
 * Created by the parser for type 8; it ignores its data and always packs an empty object, so only
 * the type travels.
 */
package com.galbelix.luya.nimkit.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * A WeChat alert shown in a chat. It carries no fields.
 */
public class WxAlertAttachment extends CustomAttachment {

    WxAlertAttachment() {
        super(CustomAttachParser.TYPE_WX_ALERT);
    }

    @Override
    void parseData(JSONObject data) {
    }

    @Override
    JSONObject packData() {
        return new JSONObject();
    }
}
