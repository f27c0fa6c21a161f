/*
 * Carries the startup config: the Yunxin app key, the login types to offer, flags for the first
 * check, the VPN check and the two audits, the device info id, the registration form and the
 * location prompt. There are getters only. The int fields read 0 and the booleans false when
 * absent.
 */
package com.galbelix.luya.model;

import java.util.List;

/**
 * The init config (LuyaApi.initSplash, /luya/uc/init).
 */
public class SplashResult {

    private String yunxinAppKey;

    /**
     * Order is kept as received. Nothing here makes sure that only one entry has lastUsed set, or
     * that any does.
     */
    private List<LoginTypesNewBean> loginTypesNew;

    private boolean checkFirst;

    /**
     * checkVpn is an int, not a boolean, and its values are not named here.
     */
    private int checkVpn;

    private String initInfoId;

    private int regType;

    private int positionAsk;

    private boolean onlineAudit;

    private boolean promotionAudit;

    public String getYunxinAppKey() {
        return yunxinAppKey;
    }

    public List<LoginTypesNewBean> getLoginTypesNew() {
        return loginTypesNew;
    }

    public boolean isCheckFirst() {
        return checkFirst;
    }

    public int getCheckVpn() {
        return checkVpn;
    }

    /** The id the server gave this device's info (pref init_info_id). */
    public String getInitInfoId() {
        return initInfoId;
    }

    /** The registration form: 1 SexAgeAndNameActivity, any other CreatAccountIdActivity. */
    public int getRegType() {
        return regType;
    }

    /** 1 when login asks for the location (pref key_positonask). */
    public int getPositionAsk() {
        return positionAsk;
    }

    public boolean isOnlineAudit() {
        return onlineAudit;
    }

    public boolean isPromotionAudit() {
        return promotionAudit;
    }

    /**
     * A login type offered ("google", "facebook", "mobile").
     */
    public static class LoginTypesNewBean {

        private String loginType;

        private boolean lastUsed;

        public String getLoginType() {
            return loginType;
        }

        public boolean isLastUsed() {
            return lastUsed;
        }
    }
}
