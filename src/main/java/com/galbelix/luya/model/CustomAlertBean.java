package com.galbelix.luya.model;

import java.util.List;

/**
 * A system alert (the CUSTOM_ALERT push, or built by the screens), shown by SystemNotifyPop or, for
 * type 1, SystemImagePopup.
 */
public class CustomAlertBean {

    private int type;

    private boolean canClose;

    private String content;

    private boolean hasDelButton;

    private List<ButtonsBean> buttons;

    public int getType() {
        return type;
    }

    public void setCanClose(boolean canClose) {
        this.canClose = canClose;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHasDelButton(boolean hasDelButton) {
        this.hasDelButton = hasDelButton;
    }

    public void setButtons(List<ButtonsBean> buttons) {
        this.buttons = buttons;
    }

    /**
     * A button of the alert and the address it opens.
     */
    public static class ButtonsBean {

        private String name;

        private String gotoUrl;

        public void setName(String name) {
            this.name = name;
        }

        public void setGotoUrl(String gotoUrl) {
            this.gotoUrl = gotoUrl;
        }
    }
}
