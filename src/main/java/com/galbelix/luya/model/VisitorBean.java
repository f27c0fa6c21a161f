/*
 * Carries a page of visitors. visitorMsg is the head, with its users, title and button, and
 * details is the list of visits below it. MsgUsersBean alone has setters, for checked,
 * checkVisited and gotoUrl, so those three can change after parsing while every other field keeps
 * its received value. checkVisited appears both on the head and on each head user as independent
 * fields: nothing copies one to the other.
 */
package com.galbelix.luya.model;

import java.util.List;

/**
 * The visitors page (LuyaApi.getVisitors, /visited/visitors), shown by LikeYouActivity.
 */
public class VisitorBean {

    private VisitorMsgBean visitorMsg;

    private List<DetailsBean> details;

    public VisitorMsgBean getVisitorMsg() {
        return visitorMsg;
    }

    public List<DetailsBean> getDetails() {
        return details;
    }

    /**
     * The head of the page and its users.
     */
    public static class VisitorMsgBean {

        /**
         * Null when the head has no users, so it needs a check before it is iterated.
         */
        private List<MsgUsersBean> msgUsers;

        /**
         * The head's own flag. Setting it does not change MsgUsersBean.checkVisited on any user.
         */
        private boolean checkVisited;

        private String gotoUrl;

        private String btnName;

        private String title;

        public List<MsgUsersBean> getMsgUsers() {
            return msgUsers;
        }

        public boolean isCheckVisited() {
            return checkVisited;
        }

        public String getGotoUrl() {
            return gotoUrl;
        }

        public String getBtnName() {
            return btnName;
        }

        public String getTitle() {
            return title;
        }

        /**
         * A user of the head; checked, checkVisited and gotoUrl are also set on the client.
         */
        public static class MsgUsersBean {

            /**
             * A primitive, so it reads false until setChecked is called or the response sets it.
             */
            private boolean checked;

            private boolean checkVisited;

            private String gotoUrl;

            private String avatarGif;

            private String accountId;

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            public boolean isCheckVisited() {
                return checkVisited;
            }

            public void setCheckVisited(boolean checkVisited) {
                this.checkVisited = checkVisited;
            }

            public String getGotoUrl() {
                return gotoUrl;
            }

            public void setGotoUrl(String gotoUrl) {
                this.gotoUrl = gotoUrl;
            }

            public String getAvatarGif() {
                return avatarGif;
            }

            public String getAccountId() {
                return accountId;
            }
        }
    }

    /**
     * A visit, shown as the visitor's avatar and a line of text; the last msgId is the cursor of
     * the next page.
     */
    public static class DetailsBean {

        /**
         * A primitive long, so a missing id reads 0 rather than null. With an empty details list
         * there is no last id to page from.
         */
        private long msgId;

        private String gotoUrl;

        private String avatarGif;

        private String content;

        public long getMsgId() {
            return msgId;
        }

        public String getGotoUrl() {
            return gotoUrl;
        }

        public String getAvatarGif() {
            return avatarGif;
        }

        public String getContent() {
            return content;
        }
    }
}
