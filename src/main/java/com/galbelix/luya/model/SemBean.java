/*
 * Holds the marketing prompt's text and type code, and nests SuperRecMsgsBean, the item type of
 * the home flipper. setType is the only setter, so callers can override the type but not the text.
 * SuperRecMsgsBean defines equals and hashCode over the same nine fields, so two items match
 * exactly when every field matches, list contents included. That keeps them consistent as keys in
 * hash sets and maps.
 */
package com.galbelix.luya.model;

import java.util.List;
import java.util.Objects;

/**
 * Marketing data (LuyaApi.getMarketing, /luya/msg/marketing): the prompt's text; tapping it, type 1
 * opens the message tab, type 2 the wallet coupons.
 */
public class SemBean {

    /**
     * A primitive int, so an absent value reads 0, which is neither of the two documented types.
     */
    private int type;

    private String text;

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * A super-exposure item of the home flipper. Equal items (all fields equal) count as unchanged
     * data there.
     */
    public static class SuperRecMsgsBean {

        private String avatarGif;

        private String reason;

        private int type;

        private String nickName;

        private String realPersonAuth;

        /**
         * reasons is compared element by element through List.equals, so changing the list after
         * an item has gone into a hash set changes its hash and the set can no longer find the
         * item.
         */
        private List<String> reasons;

        private String accountId;

        private String buttonName;

        private String sex;

        public String getAvatarGif() {
            return avatarGif;
        }

        public String getReason() {
            return reason;
        }

        public int getType() {
            return type;
        }

        public String getNickName() {
            return nickName;
        }

        public String getRealPersonAuth() {
            return realPersonAuth;
        }

        public List<String> getReasons() {
            return reasons;
        }

        public String getAccountId() {
            return accountId;
        }

        public String getButtonName() {
            return buttonName;
        }

        public String getSex() {
            return sex;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof SuperRecMsgsBean)) return false;
            SuperRecMsgsBean that = (SuperRecMsgsBean) o;
            // Objects.equals counts two nulls as equal, so two items that both lack a field still
            // match on it. The instanceof test also accepts subclasses.
            return type == that.type && Objects.equals(avatarGif, that.avatarGif)
                    && Objects.equals(reason, that.reason) && Objects.equals(nickName, that.nickName)
                    && Objects.equals(realPersonAuth, that.realPersonAuth) && Objects.equals(reasons, that.reasons)
                    && Objects.equals(accountId, that.accountId) && Objects.equals(buttonName, that.buttonName)
                    && Objects.equals(sex, that.sex);
        }

        @Override
        public int hashCode() {
            // Hashes the same nine fields that equals compares, so equal items always produce
            // equal hashes, as HashMap and HashSet require. For example, two items differing only
            // in buttonName are unequal and will usually hash differently.
            return Objects.hash(avatarGif, reason, type, nickName, realPersonAuth, reasons, accountId, buttonName, sex);
        }
    }
}
