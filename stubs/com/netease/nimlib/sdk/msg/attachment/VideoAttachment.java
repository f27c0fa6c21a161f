package com.netease.nimlib.sdk.msg.attachment;

/**
 * Stand-in for the NetEase NIM SDK (not served on Maven Central): the clip of a video message, with
 * the URL of its cover picture.
 */
public class VideoAttachment extends FileAttachment {

    /**
     * Unlike the SDK's VideoAttachment, this stub keeps no duration, width or height.
     */
    private String thumbUrl;

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
