/*
 * Mutable holder filled through its setters; the text is read back with getName.
 */
package com.galbelix.luya.widget.popup;

/**
 * One quick reply offered on a home card: its text and its kind.
 */
public class QuickRepalyBean {

    private int type;

    private String name;

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
