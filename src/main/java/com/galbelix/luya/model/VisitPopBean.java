/*
 * Has the same shape as VipPopDtoBean, but with one BannerBean header instead of a banner list, no
 * after-purchase bean, and close read through isClose. Its ProductsBean repeats the VIP product
 * fields in a separate type, so the two product lists cannot be swapped for each other. There are
 * getters only, so products and banner stay null when the response omits them.
 */
package com.galbelix.luya.model;

import java.util.List;

/**
 * The visitor purchase popup (LuyaApi.getLikedPop, /product/liked/pop, or the POP_LIKED push),
 * shown by BuyVisitPGPopup.
 */
public class VisitPopBean {

    private List<ProductsBean> products;

    private String from;

    /**
     * Primitive, so it reads false when absent.
     */
    private boolean close;

    /**
     * A single header, not a list. It may be null, so getBanner().getName() needs a check first.
     */
    private BannerBean banner;

    private String avatarGif;

    public List<ProductsBean> getProducts() {
        return products;
    }

    public String getFrom() {
        return from;
    }

    public boolean isClose() {
        return close;
    }

    public BannerBean getBanner() {
        return banner;
    }

    public String getAvatarGif() {
        return avatarGif;
    }

    /**
     * The header of the popup.
     */
    public static class BannerBean {

        private String name;

        private String text;

        public String getName() {
            return name;
        }

        public String getText() {
            return text;
        }
    }

    /**
     * A visitor product.
     */
    public static class ProductsBean {

        private String productId;

        private String amount;

        private String buttonName;

        private String buttonDesc;

        /**
         * As with the VIP products, nothing here keeps exactly one product checked.
         */
        private boolean checked;

        private String discountDesc;

        /**
         * validNums and validUnit stay separate strings that nothing here parses.
         */
        private String validNums;

        private String validUnit;

        /**
         * The price fields are display strings only; nothing here checks singlePrice against
         * amount.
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
