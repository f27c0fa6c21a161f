/*
 * Serializable value object with a private boolean flag and two public string fields, from and
 * type, each also exposed through a plain getter and setter.
 */
package com.galbelix.luya.library.http;

import java.io.Serializable;

public class Notify implements Serializable {

    private boolean isTrue;

    public String from;

    public String type;

    public String getFrom() {
        return from;
    }

    public String getType() {
        return type;
    }

    public boolean isTrue() {
        return isTrue;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTrue(boolean aTrue) {
        isTrue = aTrue;
    }

    public void setType(String type) {
        this.type = type;
    }
}
