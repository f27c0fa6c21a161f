/*
 * Holds the number of free views granted, as times.
 */
package com.galbelix.luya.model;

/**
 * The free profile views granted (LuyaApi.giveVisitTrial, /luya/visited/trial/give).
 */
public class SeeMePopwonBean {

    private int times;

    public int getTimes() {
        return times;
    }
}
