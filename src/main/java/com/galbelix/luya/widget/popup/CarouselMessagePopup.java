/*
 * Rotates through IM messages in a top bar. bind() draws messages[index], or hides the bar when
 * the list is empty, and a self-reposting Runnable advances index every INTERVAL_MS. The timer is
 * posted in onShowing and removed in onDismiss, so rotation runs only while the popup is visible.
 * setMessages always redraws from the first message, while addMessage redraws only when the list
 * goes from empty to one.
 */
package com.galbelix.luya.widget.popup;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.galbelix.luya.R;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * A bar at the top of the screen that shows incoming messages one after another (sender's avatar
 * and name, message text), moving on every three seconds while it is on screen. It has no
 * background, and touches outside the bar pass through without closing it. With no messages the
 * bar is hidden.
 */
public class CarouselMessagePopup extends BasePopupWindow {

    private static final long INTERVAL_MS = 3000;

    private final List<IMMessage> messages = new ArrayList<>();
    private final View bar;
    private final HeadImageView ivAvatar;
    private final TextView tvName;
    private final TextView tvContent;
    /**
     * Kept as one instance in a field so that removeCallbacks cancels the same object postDelayed
     * queued.
     */
    private final Runnable showNext = this::showNext;
    /**
     * Stays within the list while it is non-empty: setMessages resets it to 0, showNext wraps it
     * with modulo, and addMessage only grows the list.
     */
    private int index;

    public CarouselMessagePopup(Activity activity) {
        super(activity);
        // A transparent background plus outside touches that pass through but do not dismiss keeps
        // the screen under the bar usable.
        setBackgroundColor(Color.TRANSPARENT);
        setOutSideTouchable(true);
        setOutSideDismiss(false);
        bar = findViewById(R.id.ll_pop_carousel_message_bar);
        ivAvatar = findViewById(R.id.iv_pop_carousel_message_avatar);
        tvName = findViewById(R.id.tv_pop_carousel_message_name);
        tvContent = findViewById(R.id.tv_pop_carousel_message_content);
        // Draws the initial state, which with the still-empty list hides the bar.
        bind();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_carousel_message_layout);
    }

    /**
     * Replaces the messages with a copy of the given ones and starts again from the first.
     */
    public void setMessages(List<IMMessage> messages) {
        this.messages.clear();
        // Copies the elements into the popup's own list, so later changes to the caller's list do
        // not affect the rotation.
        this.messages.addAll(messages);
        index = 0;
        bind();
    }

    /**
     * Adds a message at the end of the round.
     */
    public void addMessage(IMMessage message) {
        messages.add(message);
        // Only the first message needs drawing right away; later ones are reached by the timer and
        // would not change what is currently shown.
        if (messages.size() == 1) {
            bind();
        }
    }

    @Override
    public void onShowing() {
        super.onShowing();
        // The first advance comes one interval after showing; showNext then re-posts itself.
        bar.postDelayed(showNext, INTERVAL_MS);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Removing the pending callback ends the loop; otherwise the Runnable would keep
        // rescheduling itself on the bar after the popup is gone.
        bar.removeCallbacks(showNext);
    }

    private void showNext() {
        if (!messages.isEmpty()) {
            // Wraps around: with 3 messages and index 2, the next index is (2 + 1) % 3 = 0.
            index = (index + 1) % messages.size();
            bind();
        }
        // Re-posted even when the list is empty, so the loop keeps going and picks up messages
        // added later.
        bar.postDelayed(showNext, INTERVAL_MS);
    }

    private void bind() {
        // INVISIBLE rather than GONE keeps the bar's space in the layout while it has nothing to
        // show.
        bar.setVisibility(messages.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        if (messages.isEmpty()) {
            return;
        }
        IMMessage message = messages.get(index);
        // Avatar and title name both come from the session id, the other side of a P2P
        // conversation.
        ivAvatar.loadBuddyAvatar(message.getSessionId());
        tvName.setText(UserInfoHelper.getUserTitleName(message.getSessionId(), SessionTypeEnum.P2P));
        tvContent.setText(message.getContent());
    }
}
