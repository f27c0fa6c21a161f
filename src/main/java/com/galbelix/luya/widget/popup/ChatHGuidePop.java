/*
 * Tracks showing instances in a static counter that onShowing raises and onDismiss lowers. This
 * lets isShown() answer for every such guide without needing a reference to one.
 */
package com.galbelix.luya.widget.popup;

import android.app.Activity;
import android.view.View;

import com.galbelix.luya.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * A chat guide ("tap a chat to answer"); a tap anywhere closes it. While it shows, the chat list
 * holds back its quick-match guide.
 */
public class ChatHGuidePop extends BasePopupWindow {

    /**
     * Class-wide rather than per popup: each show must be matched by a dismiss, or isShown stays
     * true.
     */
    private static int showingCount;

    public ChatHGuidePop(Activity activity) {
        super(activity);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_chat_guide_h_layout);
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
    public static boolean isShown() {
        return showingCount > 0;
    }
}
