package com.galbelix.luya.model;

import java.util.List;

/**
 * The offer of more chats with new people (LuyaApi.getAccostChatPop, /luya/order/accostchat/pop),
 * shown by BuyChatTimesPopup: its title and products, in the visitor products' form.
 */
public class AccostChatBean {

    private String title;

    private List<VisitPopBean.ProductsBean> products;

    public String getTitle() {
        return title;
    }

    public List<VisitPopBean.ProductsBean> getProducts() {
        return products;
    }
}
