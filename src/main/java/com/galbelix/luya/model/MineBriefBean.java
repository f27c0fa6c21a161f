/*
 * Exposes a single read-only status string, null when absent; the class itself never assigns it.
 */
package com.galbelix.luya.model;

/**
 * Response of LuyaApi.getMineBrief (/luya/user/mineBrief): the standing the mine tab shows beside
 * its entries.
 */
public class MineBriefBean {

    /**
     * The real-person video status, one of the VideoVerifyStatus values.
     */
    private String videoAuthStatus;

    public String getVideoAuthStatus() {
        return videoAuthStatus;
    }
}
