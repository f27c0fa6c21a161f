/*
 * One list field serves both home endpoints; getUsers returns it uncopied and null when absent.
 */
package com.galbelix.luya.model;

import java.util.List;

/**
 * Response of LuyaApi.getHomeRec (/luya/home/rec) and LuyaApi.getHomeVisitors (/luya/home/vstors):
 * the users of the home card stack.
 */
public class HomeDataBean {

    private List<HomeBean> users;

    public List<HomeBean> getUsers() {
        return users;
    }
}
