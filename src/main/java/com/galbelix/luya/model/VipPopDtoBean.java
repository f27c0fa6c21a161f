/*
 * Carries the VIP popup: the after-purchase bean, a close flag, a list of banner pages, the
 * product list, an avatar and a from string. ProductsBean has the same eleven fields as
 * VisitPopBean.ProductsBean but is a separate type. A list of one cannot be passed where the other
 * is expected, and a change to one type does not reach the other. There are getters only, so the
 * lists stay null when absent.
 */
package com.galbelix.luya.model;

import java.util.List;

/**
 * The VIP purchase popup (LuyaApi.getVipPop, /product/vip/pop, or the POP_VIP push), shown by
 * BuyVipPopupWindow.
 */
public class VipPopDtoBean {

    private AfterVipPopBean afterVipPop;

    /**
     * A primitive boolean, so it reads false when the response leaves it out.
     */
    private boolean close;

    private List<BannersBean> banners;

    private List<ProductsBean> products;

    private String avatarGif;

    /**
     * Carried as received; nothing in this class reads or checks it.
     */
    private String from;

    public AfterVipPopBean getAfterVipPop() {
        return afterVipPop;
    }

    public boolean getClose() {
        return close;
    }

    public List<BannersBean> getBanners() {
        return banners;
    }

    public List<ProductsBean> getProducts() {
        return products;
    }

    public String getAvatarGif() {
        return avatarGif;
    }

    public String getFrom() {
        return from;
    }

    /**
     * What SuccessPop1 shows after a VIP purchase. The code reads none of its fields.
     */
    public static class AfterVipPopBean {
    }

    /**
     * A banner page; type names the privilege, e.g. BOMB_MSG or VIP_LABEL.
     */
    public static class BannersBean {

        private String name;

        private String text;

        private String type;

        public String getName() {
            return name;
        }

        public String getText() {
            return text;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * A VIP product.
     */
    public static class ProductsBean {

        private String productId;

        private String amount;

        private String buttonName;

        private String buttonDesc;

        /**
         * Nothing here keeps checked true on only one product, or on any.
         */
        private boolean checked;

        private String discountDesc;

        /**
         * validNums and validUnit are separate strings that nothing here joins or parses.
         */
        private String validNums;

        private String validUnit;

        /**
         * currencyLabel, singlePrice and singlePriceUnit are display strings next to amount. No
         * price is computed here, so amount and singlePrice are never checked against each other.
         */
        private String currencyLabel;

        private String singlePrice;

        private String singlePriceUnit;

        public String getProductId() {
            return productId;
        }

        public String getAmount() {
            return amount;
        }

        public String getButtonName() {
            return buttonName;
        }

        public String getButtonDesc() {
            return buttonDesc;
        }

        public boolean isChecked() {
            return checked;
        }

        public String getDiscountDesc() {
            return discountDesc;
        }

        public String getValidNums() {
            return validNums;
        }

        public String getValidUnit() {
            return validUnit;
        }

        public String getCurrencyLabel() {
            return currencyLabel;
        }

        public String getSinglePrice() {
            return singlePrice;
        }

        public String getSinglePriceUnit() {
            return singlePriceUnit;
        }
    }
}
