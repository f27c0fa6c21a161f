/*
 * Wraps a single DataBean under data, matching the attachment's JSON shape. Inside it, path and
 * url are independent strings. Either may be null when missing, and nothing here prefers one over
 * the other.
 */
package com.galbelix.luya.model;

/**
 * A snap-chat attachment as parsed from IMMessage.getAttachStr() by fastjson, which fills a bean
 * through its setters only, hence the setters.
 */
public class SnapChatBean {

    /**
     * Null when the attachment has no data object, so getData() needs a check before its path or
     * url is read.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The snap's local path and remote url.
     */
    public static class DataBean {

        private String path;

        private String url;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
