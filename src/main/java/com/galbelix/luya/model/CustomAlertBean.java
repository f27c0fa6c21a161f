/*
 * Describes a system alert as a type number, a text or picture, close and delete flags, and a list
 * of buttons. Unlike most beans here it has setters for everything except type and imgUrl, so
 * screens can build an alert in code, while type and imgUrl keep their defaults of 0 and null
 * unless filled from outside.
 */
package com.galbelix.luya.model;

import java.util.List;

/**
 * A system alert (the CUSTOM_ALERT push, or built by the screens), shown by SystemNotifyPop or, for
 * type 1, SystemImagePopup (its picture instead of the text).
 */
public class CustomAlertBean {

    /**
     * A primitive int, so an alert built in code without it reads as 0, never as 1.
     */
    private int type;

    private boolean canClose;

    private String content;

    private String imgUrl;

    private boolean hasDelButton;

    private List<ButtonsBean> buttons;

    public int getType() {
        return type;
    }

    public boolean isCanClose() {
        return canClose;
    }

    public void setCanClose(boolean canClose) {
        this.canClose = canClose;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public boolean isHasDelButton() {
        return hasDelButton;
    }

    public void setHasDelButton(boolean hasDelButton) {
        this.hasDelButton = hasDelButton;
    }

    public List<ButtonsBean> getButtons() {
        return buttons;
    }

    /**
     * Stores the given list itself, so later changes by the caller show up in the alert.
     */
    public void setButtons(List<ButtonsBean> buttons) {
        this.buttons = buttons;
    }

    /**
     * A button of the alert and the address it opens.
     */
    public static class ButtonsBean {

        private String name;

        private String gotoUrl;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getGotoUrl() {
            return gotoUrl;
        }

        public void setGotoUrl(String gotoUrl) {
            this.gotoUrl = gotoUrl;
        }
    }
}
