/*
 * Describes one user on the home card stack: identity and profile text, activity and verification
 * markers, a card-wide lock, and lists of avatars, tags and medals, each list element a small
 * nested type. Every field is read-only, since no setters exist. Numeric fields such as age,
 * activeType and avatarLock are primitive ints and read as 0 when absent, while strings, the lock
 * and the lists read as null. Callers must therefore check for null before use.
 */
package com.galbelix.luya.model;

import java.util.List;

/**
 * A user card of the home stack, bound by CardStackAdapter.
 */
public class HomeBean {

    private String accountId;

    private String nickName;

    private int age;

    private String sex;

    private String city;

    /**
     * Kept as text; no conversion to a number happens in this class.
     */
    private String distanceMile;

    private String introduction;

    /**
     * A primitive boolean, so an absent status reads as false.
     */
    private boolean vipStatus;

    private String realPersonAuth;

    private String activeTime;

    private int activeType;

    private int avatarLock;

    private List<String> recReasons;

    /**
     * Null when the card carries no lock, so callers must check it before reading its type.
     */
    private UserLockBean userLock;

    private List<AvatarsBean> avatars;

    private List<TagsBean> tags;

    private List<MedalsBean> medals;

    public String getAccountId() {
        return accountId;
    }

    public String getNickName() {
        return nickName;
    }

    public int getAge() {
        return age;
    }

    public String getSex() {
        return sex;
    }

    public String getCity() {
        return city;
    }

    public String getDistanceMile() {
        return distanceMile;
    }

    public String getIntroduction() {
        return introduction;
    }

    public boolean isVipStatus() {
        return vipStatus;
    }

    public String getRealPersonAuth() {
        return realPersonAuth;
    }

    public String getActiveTime() {
        return activeTime;
    }

    public int getActiveType() {
        return activeType;
    }

    public int getAvatarLock() {
        return avatarLock;
    }

    public List<String> getRecReasons() {
        return recReasons;
    }

    public UserLockBean getUserLock() {
        return userLock;
    }

    public List<AvatarsBean> getAvatars() {
        return avatars;
    }

    public List<TagsBean> getTags() {
        return tags;
    }

    public List<MedalsBean> getMedals() {
        return medals;
    }

    /**
     * The lock that replaces the lower card: type "1" text and button, type "2" an image.
     */
    public static class UserLockBean {

        /**
         * A String, so checks must compare text such as "1", not the number 1.
         */
        private String type;

        private String title;

        private String content;

        private String button;

        private String imageUrl;

        private String gotoUrl;

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getButton() {
            return button;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getGotoUrl() {
            return gotoUrl;
        }
    }

    /**
     * One avatar; a locked one carries its lock.
     */
    public static class AvatarsBean {

        private String imageUrl;

        /**
         * Stays null unless a lock is supplied.
         */
        private LockBean lock;

        public String getImageUrl() {
            return imageUrl;
        }

        public LockBean getLock() {
            return lock;
        }

        /**
         * The prompt shown over a locked avatar.
         */
        public static class LockBean {

            private String text;

            private String btnName;

            private String gotoUrl;

            public String getText() {
                return text;
            }

            public String getBtnName() {
                return btnName;
            }

            public String getGotoUrl() {
                return gotoUrl;
            }
        }
    }

    /**
     * A personal tag.
     */
    public static class TagsBean {

        private String tagName;

        public String getTagName() {
            return tagName;
        }
    }

    /**
     * A medal, shown by MedalBeanAdapter as its picture.
     */
    public static class MedalsBean {

        /**
         * Null when the medal has no picture; the getter does no fallback.
         */
        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
