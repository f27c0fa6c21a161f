/*
 * Read-only state of a message bomb: a title and button labels as strings, a result string, a
 * string list and the address the main button leads to. All are null when absent, and
 * getChoosensNew returns the stored list itself.
 */
package com.galbelix.luya.model;

import java.util.List;

/**
 * The state of a message bomb (LuyaApi.getBombInfo, /bomb/info), shown by MessageBoomUseingPop.
 */
public class MessageStateBean {

    private String title;

    private String buttonName;

    private String subButtonName;

    private String result;

    private List<String> choosensNew;

    private String buttonGotoUrl;

    public String getTitle() {
        return title;
    }

    public String getButtonName() {
        return buttonName;
    }

    public String getSubButtonName() {
        return subButtonName;
    }

    public String getResult() {
        return result;
    }

    public List<String> getChoosensNew() {
        return choosensNew;
    }

    public String getButtonGotoUrl() {
        return buttonGotoUrl;
    }
}
