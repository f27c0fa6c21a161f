/*
 * Carries the server's message and an action code after a free view is spent, neither interpreted
 * here.
 */
package com.galbelix.luya.model;

/**
 * The result of spending a free profile view (LuyaApi.unlockVisitTrial,
 * /luya/visited/trial/unlock).
 */
public class SeeMeSurplusBean {

    private String msg;

    private int actionType;

    public String getMsg() {
        return msg;
    }

    public int getActionType() {
        return actionType;
    }
}
