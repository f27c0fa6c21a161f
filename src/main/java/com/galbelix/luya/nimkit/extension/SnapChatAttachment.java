/*
 * parse fills path and url from the data for type 6. toJson always writes url and writes path only
 * when send is false, so the copy sent to others carries just the url while the stored local copy
 * keeps the file path.
 */
package com.galbelix.luya.nimkit.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

/**
 * A snap-chat picture. It is a file attachment that travels like the other custom attachments,
 * its data holding the url and, in the local copy only, the path.
 */
public class SnapChatAttachment extends FileAttachment {

    SnapChatAttachment() {
    }

    void parseData(JSONObject data) {
        setPath(data.getString("path"));
        setUrl(data.getString("url"));
    }

    @Override
    public String toJson(boolean send) {
        JSONObject data = new JSONObject();
        data.put("url", getUrl());
        if (!send) {
            data.put("path", getPath());
        }
        return CustomAttachParser.packData(CustomAttachParser.TYPE_SNAP_CHAT, data);
    }
}
