/*
 * Five read-only criteria: type is text, while the age bounds, distance and real are ints that
 * read as 0 when absent; no check here keeps ageLeft at most ageRight.
 */
package com.galbelix.luya.model;

/**
 * The search criteria of a message bomb, shown and sent by MessageBoomUseingPop.
 */
public class MessageFilterBean {

    private String type;

    private int ageLeft;

    private int ageRight;

    private int distance;

    private int real;

    public String getType() {
        return type;
    }

    public int getAgeLeft() {
        return ageLeft;
    }

    public int getAgeRight() {
        return ageRight;
    }

    public int getDistance() {
        return distance;
    }

    public int getReal() {
        return real;
    }
}
