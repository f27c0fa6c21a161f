package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the NetEase NIM SDK (not served on Maven Central): an attachment holding a file,
 * known by its local path, its thumbnail path and its remote URL (each may be unknown).
 */
public class FileAttachment implements MsgAttachment {

    private String path;
    private String thumbPath;
    private String url;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toJson(boolean send) {
        // Only url is written, plus path when send is false; the SDK's FileAttachment also keeps
        // size, md5, extension and display name.
        JSONObject json = new JSONObject();
        try {
            json.put("url", url);
            if (!send) {
                json.put("path", path);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
