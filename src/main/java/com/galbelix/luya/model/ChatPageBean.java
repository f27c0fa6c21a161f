/*
 * Groups the chat tab's top section into one object built from four nested types, each a read-only
 * set of strings, flags and image lists. Only InterestsBean has a setter, setRedFlag, and it has
 * no matching getter here, so the red flag can be changed but not read back through this class.
 * Every getter returns the stored reference, so lists such as interests and images are shared with
 * the caller and are null when absent.
 */
package com.galbelix.luya.model;

import java.util.List;

/**
 * The top of the chat tab (LuyaApi.getChatPage, /msg/page): likes, interests and the banners.
 */
public class ChatPageBean {

    private List<InterestsBean> interests;

    /**
     * Null when the response carries no likes entry, so callers must check it before reading num.
     */
    private LikeBean like;

    private InstantChatBean instantChat;

    private VisitedMarketingBean visitedMarketing;

    private QuickMatchBean quickMatch;

    public List<InterestsBean> getInterests() {
        return interests;
    }

    public LikeBean getLike() {
        return like;
    }

    public InstantChatBean getInstantChat() {
        return instantChat;
    }

    public VisitedMarketingBean getVisitedMarketing() {
        return visitedMarketing;
    }

    public QuickMatchBean getQuickMatch() {
        return quickMatch;
    }

    /**
     * A user who showed interest.
     */
    public static class InterestsBean {

        private boolean checkVisited;

        private String avatarGif;

        private String gotoUrl;

        private boolean redFlag;

        private String accountId;

        public boolean isCheckVisited() {
            return checkVisited;
        }

        public String getAvatarGif() {
            return avatarGif;
        }

        public String getGotoUrl() {
            return gotoUrl;
        }

        /**
         * The only mutator in this file; nothing in this class reads redFlag back.
         */
        public void setRedFlag(boolean redFlag) {
            this.redFlag = redFlag;
        }

        public String getAccountId() {
            return accountId;
        }
    }

    /**
     * The likes entry; num is compared to see whether it changed.
     */
    public static class LikeBean {

        /**
         * Stored as a String, not a number, and null when no count was supplied.
         */
        private String num;

        public String getNum() {
            return num;
        }
    }

    /**
     * The instant-chat banner.
     */
    public static class InstantChatBean {

        private String gotoUrl;

        private String text;

        private String subText;

        private boolean checkVisited;

        /**
         * Image addresses for the banner; the getter returns this list uncopied, and it is null
         * when absent.
         */
        private List<String> images;

        public String getGotoUrl() {
            return gotoUrl;
        }

        public String getText() {
            return text;
        }

        public String getSubText() {
            return subText;
        }

        public boolean isCheckVisited() {
            return checkVisited;
        }

        public List<String> getImages() {
            return images;
        }
    }

    /**
     * The visitors banner.
     */
    public static class VisitedMarketingBean {

        private String gotoUrl;

        private String text;

        private boolean checkVisited;

        /**
         * Same shape as the instant-chat banner's images, minus subText; null when absent.
         */
        private List<String> images;

        public String getGotoUrl() {
            return gotoUrl;
        }

        public String getText() {
            return text;
        }

        public boolean isCheckVisited() {
            return checkVisited;
        }

        public List<String> getImages() {
            return images;
        }
    }

    /**
     * The quick-match guide, shown by ChatGuideBottomPop: its text and the page it leads to.
     */
    public static class QuickMatchBean {

        /**
         * Both strings stay null unless filled from outside, since this nested type has no
         * setters.
         */
        private String text;

        private String gotoUrl;

        public String getText() {
            return text;
        }

        public String getGotoUrl() {
            return gotoUrl;
        }
    }
}
