/*
 * Four read-only strings with value equality: equals and hashCode both use exactly these four
 * fields, which keeps the two methods consistent.
 */
package com.galbelix.luya.model;

import java.util.Objects;

/**
 * A gift notice shown by FlipperHelper.showGiftNotice. Equal notices (all fields equal) count as
 * unchanged data there.
 */
public class GiftNoticeBean {

    private String accountId;

    private String avatarGif;

    private String content;

    private String normalUrl;

    public String getAccountId() {
        return accountId;
    }

    public String getAvatarGif() {
        return avatarGif;
    }

    public String getContent() {
        return content;
    }

    public String getNormalUrl() {
        return normalUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also rejects null, so equals(null) returns false.
        if (!(o instanceof GiftNoticeBean)) return false;
        GiftNoticeBean that = (GiftNoticeBean) o;
        // Objects.equals counts two null fields as equal, so two notices with all fields null
        // compare equal.
        return Objects.equals(accountId, that.accountId) && Objects.equals(avatarGif, that.avatarGif)
                && Objects.equals(content, that.content) && Objects.equals(normalUrl, that.normalUrl);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal notices always share a hash.
        return Objects.hash(accountId, avatarGif, content, normalUrl);
    }
}
