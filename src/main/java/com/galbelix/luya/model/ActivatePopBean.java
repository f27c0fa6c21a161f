package com.galbelix.luya.model;

import com.galbelix.luya.ui.vip.popup.BombGiveBean;

/**
 * The club purchase popup (LuyaApi.getClubPop, /product/club/pop, or the POP_CLUB push), shown by
 * ClubPopupWindowNew.
 */
public class ActivatePopBean {

    private ProductBean product;

    private boolean close;

    private String backgroundImgUrl;

    private BombGiveBean afterPop;

    public ProductBean getProduct() {
        return product;
    }

    public boolean isClose() {
        return close;
    }

    public String getBackgroundImgUrl() {
        return backgroundImgUrl;
    }

    /**
     * What BuyClubSuccessPopup4 shows after a club purchase; the same bean as the BOMB_GIVE_POP
     * push.
     */
    public BombGiveBean getAfterPop() {
        return afterPop;
    }

    /**
     * The club product on offer.
     */
    public static class ProductBean {

        private String productId;

        private String amount;

        public String getProductId() {
            return productId;
        }

        public String getAmount() {
            return amount;
        }
    }
}
