/*
 * Read-only gift entry; num is a primitive int, so a missing count reads as 0 rather than null,
 * unlike the String fields.
 */
package com.galbelix.luya.model;

/**
 * A gift in the bag (BagPopBean), shown by GiftAdapter and sent by BagPopup: how many are left.
 */
public class GiftVoBean {

    private String id;

    private String name;

    private String imgUrl;

    private int num;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getNum() {
        return num;
    }
}
