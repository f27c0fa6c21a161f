/*
 * Holds showType as a string under the key showType; the parser creates it for type 4, and toJson
 * writes the field back, as null when the data had none.
 */
package com.galbelix.luya.nimkit.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * A WeChat id sent in chat; show type "2" asks for the strong popup.
 */
public class SendWeChatAttachment extends CustomAttachment {

    private String showType;

    SendWeChatAttachment() {
        super(CustomAttachParser.TYPE_SEND_WECHAT);
    }

    public String getShowType() {
        return showType;
    }

    @Override
    void parseData(JSONObject data) {
        showType = data.getString("showType");
    }

    @Override
    JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("showType", showType);
        return data;
    }
}
