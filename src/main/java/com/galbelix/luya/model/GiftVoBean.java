package com.galbelix.luya.model;

/**
 * A gift in the bag (BagPopBean), sent by BagPopup.
 */
public class GiftVoBean {

    private String id;

    public String getId() {
        return id;
    }
}
