/*
 * parse is the SDK's entry point for turning an attach string into an attachment. It parses the
 * JSON, picks a class by the type number and lets that class read its own fields from "data".
 * packData is the reverse wrapper that every attachment's toJson uses, so both directions share
 * the keys "type" and "data".
 */
package com.galbelix.luya.nimkit.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * Reads the app's custom attachments back from the JSON they travel as:
 * {"type": n, "data": {...}}, with n 1 contact, 2 gift, 3 my card, 4 WeChat, 5 shock, 6 snap chat,
 * 7 tips, 8 WeChat alert. Text that is not such JSON, or an unknown type, gives null.
 */
public class CustomAttachParser implements MsgAttachmentParser {

    static final int TYPE_CONTACT = 1;
    static final int TYPE_GIFT = 2;
    static final int TYPE_MY_CARD = 3;
    static final int TYPE_SEND_WECHAT = 4;
    static final int TYPE_SHOCK = 5;
    static final int TYPE_SNAP_CHAT = 6;
    static final int TYPE_TIPS = 7;
    static final int TYPE_WX_ALERT = 8;

    @Override
    public MsgAttachment parse(String attach) {
        JSONObject json;
        try {
            json = JSON.parseObject(attach);
        } catch (JSONException e) {
            return null;
        }
        // parseObject gives null rather than throwing for input such as null, hence this second
        // check.
        if (json == null) {
            return null;
        }
        JSONObject data = json.getJSONObject("data");
        // A missing "data" becomes an empty object, so every parseData gets a non-null argument
        // and its fields come out null or 0.
        if (data == null) {
            data = new JSONObject();
        }
        CustomAttachment attachment;
        // getIntValue gives 0 for a missing type, which falls to default and returns null;
        // {"type":5} with no data yields a ShockAttachment with every field empty.
        switch (json.getIntValue("type")) {
            case TYPE_CONTACT:
                attachment = new ContactAttachment();
                break;
            case TYPE_GIFT:
                attachment = new GiftAttachment();
                break;
            case TYPE_MY_CARD:
                attachment = new MyCardAttachment();
                break;
            case TYPE_SEND_WECHAT:
                attachment = new SendWeChatAttachment();
                break;
            case TYPE_SHOCK:
                attachment = new ShockAttachment();
                break;
            case TYPE_SNAP_CHAT:
                // SnapChatAttachment extends FileAttachment, not CustomAttachment, so it cannot go
                // through the shared attachment variable and is filled and returned here.
                SnapChatAttachment snapChat = new SnapChatAttachment();
                snapChat.parseData(data);
                return snapChat;
            case TYPE_TIPS:
                attachment = new TipsAttachment();
                break;
            case TYPE_WX_ALERT:
                attachment = new WxAlertAttachment();
                break;
            default:
                return null;
        }
        attachment.parseData(data);
        return attachment;
    }

    static String packData(int type, JSONObject data) {
        JSONObject json = new JSONObject();
        json.put("type", type);
        json.put("data", data);
        return json.toJSONString();
    }
}
