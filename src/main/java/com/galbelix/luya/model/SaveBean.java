/*
 * Carries the startup files response: a list of image strings and two lists of barrage notices,
 * club and VIP, where each notice is a nested bean of display strings. There are getters only, and
 * each list stays null when it is absent, because nothing here sets a default of empty.
 */
package com.galbelix.luya.model;

import java.util.List;

/**
 * The files loaded at start (LuyaApi.loadFiles, /luya/cm/load/files), kept as JSON in the
 * preference load_file_bean.
 */
public class SaveBean {

    private List<String> images;

    private List<ClubNoticesBean> clubNotices;

    private List<VipNoticesBean> vipNotices;

    public List<String> getImages() {
        return images;
    }

    public List<ClubNoticesBean> getClubNotices() {
        return clubNotices;
    }

    public List<VipNoticesBean> getVipNotices() {
        return vipNotices;
    }

    /**
     * A club notice of the barrage.
     */
    public static class ClubNoticesBean {

        /**
         * content is the only field ClubNoticesBean has that VipNoticesBean lacks; the other four
         * fields match by name.
         */
        private String content;

        private String avatarGif;

        private String nickName;

        private String action;

        /**
         * time is held as the string received, and nothing here parses it.
         */
        private String time;

        public String getContent() {
            return content;
        }

        public String getAvatarGif() {
            return avatarGif;
        }

        public String getNickName() {
            return nickName;
        }

        public String getAction() {
            return action;
        }

        public String getTime() {
            return time;
        }
    }

    /**
     * A VIP notice of the barrage.
     */
    public static class VipNoticesBean {

        private String avatarGif;

        private String nickName;

        private String action;

        private String time;

        public String getAvatarGif() {
            return avatarGif;
        }

        public String getNickName() {
            return nickName;
        }

        public String getAction() {
            return action;
        }

        public String getTime() {
            return time;
        }
    }
}
