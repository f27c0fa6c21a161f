/*
 * getGifts hands out the field's own list uncopied, so changes to it change this bean.
 */
package com.galbelix.luya.model;

import java.util.List;

/**
 * The gifts in the user's bag (LuyaApi.getBagInfo, /luya/gf/bag/info), shown by BagPopup.
 */
public class BagPopBean {

    private List<GiftVoBean> gifts;

    public List<GiftVoBean> getGifts() {
        return gifts;
    }
}
