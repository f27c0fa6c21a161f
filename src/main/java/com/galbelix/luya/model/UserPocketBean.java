/*
 * Wraps the wallet log list. Each PocketLogBean holds a title, amount and state, all as strings.
 */
package com.galbelix.luya.model;

import java.util.List;

/**
 * Response of LuyaApi.getPocketLog (/luya/user/pocketLog): the records of the user's wallet,
 * newest first.
 */
public class UserPocketBean {

    private List<PocketLogBean> logs;

    public List<PocketLogBean> getLogs() {
        return logs;
    }

    /**
     * One record: what was bought, its price and its state (e.g. "Unpaid").
     */
    public static class PocketLogBean {

        private String title;

        /**
         * amount is a string, so its format and currency are whatever the server sent; nothing
         * parses or sums it here.
         */
        private String amount;

        private String state;

        public String getTitle() {
            return title;
        }

        public String getAmount() {
            return amount;
        }

        public String getState() {
            return state;
        }
    }
}
