package com.galbelix.luya.model;

import java.util.List;

/**
 * The init config (LuyaApi.initSplash, /luya/uc/init).
 */
public class SplashResult {

    private String yunxinAppKey;

    private List<LoginTypesNewBean> loginTypesNew;

    private boolean checkFirst;

    private int checkVpn;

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
