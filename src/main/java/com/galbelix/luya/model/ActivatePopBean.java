package com.galbelix.luya.model;

/**
 * The club purchase popup (LuyaApi.getClubPop, /product/club/pop, or the POP_CLUB push), shown by
 * ClubPopupWindowNew.
 */
public class ActivatePopBean {

    private ProductBean product;

    private boolean close;

    private String backgroundImgUrl;

    private AfterPopBean afterPop;

    public ProductBean getProduct() {
        return product;
    }

    public boolean isClose() {
        return close;
    }

    public String getBackgroundImgUrl() {
        return backgroundImgUrl;
    }

    public AfterPopBean getAfterPop() {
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

    /**
     * What BuyClubSuccessPopup4 shows after a club purchase. The code reads none of its fields.
     */
    public static class AfterPopBean {
    }
}
