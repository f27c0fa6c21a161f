/*
 * Counts the guides on screen in a static counter that onShowing raises and onDismiss lowers.
 * Other code can then ask isGuideShowing() without holding a reference to any popup.
 */
package com.galbelix.luya.widget.popup;

import android.app.Activity;
import android.view.View;

import com.galbelix.luya.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * A chat guide ("say hi to start chatting"); a tap anywhere closes it. While it shows, the chat
 * list holds back its quick-match guide.
 */
public class ChatGuideFPopup extends BasePopupWindow {

    /**
     * Shared by all instances: two guides shown at once give 2, and isGuideShowing stays true
     * until both are dismissed.
     */
    private static int showingCount;

    public ChatGuideFPopup(Activity activity) {
        super(activity);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_chat_guide_f_layout);
    }

    @Override
    public void onShowing() {
        super.onShowing();
        showingCount++;
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        showingCount--;
    }

    /**
     * True while any such guide is on screen.
     */
    public static boolean isGuideShowing() {
        return showingCount > 0;
    }
}
