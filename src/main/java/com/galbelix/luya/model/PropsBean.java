/*
 * Models the props store as a tree: a list of categories, each with a code, name, tips and its own
 * list of props. All fields are read-only, and all getters return stored references without
 * copying. A prop's num is a primitive int, so an absent count reads as 0, while its strings read
 * as null.
 */
package com.galbelix.luya.model;

import java.util.List;

/**
 * The user's props store (LuyaApi.getMyPropsStore, /user/minePropsStore), shown by PropsActivity.
 */
public class PropsBean {

    private List<PropsCategoryListBean> propsCategoryList;

    public List<PropsCategoryListBean> getPropsCategoryList() {
        return propsCategoryList;
    }

    /**
     * A category of props, e.g. SPEED_DATE or FIND_FRIENDS.
     */
    public static class PropsCategoryListBean {

        /**
         * Holds the category code as text, such as SPEED_DATE.
         */
        private String category;

        private String name;

        private String tips;

        private List<PropsListBean> propsList;

        public String getCategory() {
            return category;
        }

        public String getName() {
            return name;
        }

        public String getTips() {
            return tips;
        }

        public List<PropsListBean> getPropsList() {
            return propsList;
        }

        /**
         * A prop: its picture, name and description, how many the user holds; tapping it opens
         * gotoUrl.
         */
        public static class PropsListBean {

            private String gotoUrl;

            private String name;

            private String content;

            private String imgUrl;

            /**
             * The number of this prop the user holds; it reads 0 both when absent and when none
             * are held.
             */
            private int num;

            public String getGotoUrl() {
                return gotoUrl;
            }

            public String getName() {
                return name;
            }

            public String getContent() {
                return content;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public int getNum() {
                return num;
            }
        }
    }
}
