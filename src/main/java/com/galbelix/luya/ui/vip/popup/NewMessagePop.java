/*
 * Shows a small preview of one incoming chat message and opens that chat when tapped.
 * onCreateContentView inflates the layout and binds the view fields. bindMessage then fills the
 * avatar and text and keeps the message. openChat reads that kept message, so bindMessage must run
 * before the content can be clicked. playSlideAnimation works on its own: it slides the text area
 * in from the right once it has been laid out, and hides it again a few seconds later.
 */
package com.galbelix.luya.ui.vip.popup;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.galbelix.luya.R;
import com.galbelix.luya.base.app.MyApplication;
import com.galbelix.luya.nimkit.extension.GiftAttachment;
import com.galbelix.luya.nimkit.extension.ShockAttachment;

import chat.NotificationSender;

import razerdp.basepopup.BasePopupWindow;

public class NewMessagePop extends BasePopupWindow {

    @BindView(R.id.tv_pop_new_message_content)
    public TextView tvContent;

    @BindView(R.id.rl_pop_new_message_content)
    public RelativeLayout rlContent;

    @BindView(R.id.iv_pop_new_message_top)
    public HeadImageView ivHead;

    @BindView(R.id.iv_pop_new_message_unread)
    public ImageView ivUnread;

    @BindView(R.id.ctl_pop_new_message_content)
    public ConstraintLayout ctlContent;

    /**
     * Used for string lookups in bindMessage and for the NotificationSender in openChat.
     */
    private Context context;

    /**
     * The popup has a fully transparent background. Touches outside it are allowed but do not
     * close it, so only a tap on the content or an explicit dismiss() removes it.
     */
    public NewMessagePop(Context context) {
        super(context);
        this.context = context;
        setAlignBackground(true);
        setOutSideTouchable(true);
        setOutSideDismiss(false);
        setClipChildren(false);
        setBackgroundColor(Color.parseColor("#00000000"));
    }

    @Override
    public void dismiss(boolean tryPopClear) {
        super.dismiss(tryPopClear);
    }

    /**
     * Reached through the binding's debounced click listener. It sends a notification for the
     * stored message's session, tagged "msgDetail", and then closes the popup. message is null
     * until bindMessage has run.
     */
    @OnClick(R.id.ctl_pop_new_message_content)
    public void openChat(View view) {
        String sessionId = message.getSessionId();
        new NotificationSender(context, sessionId)
                .setFrom("msgDetail")
                .send();
        dismiss();
    }

    /**
     * Waits for a global layout so that getWidth returns the real width. The listener removes
     * itself at once, so the slide runs only once per call.
     */
    public void playSlideAnimation() {
        rlContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rlContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int contentWidth = rlContent.getWidth();
                // Moves the content right by its own width within 10 ms, parking it out of place
                // before it is shown; for a width of 300 px, translationX goes from 0 to 300.
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(rlContent, "translationX", 0, contentWidth);
                objectAnimator.setDuration(10);
                objectAnimator.start();
                objectAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The content is made visible only once it is parked off to the right. It
                        // then slides back to its resting place over 2000 ms, for example from 300
                        // to 0.
                        rlContent.setVisibility(View.VISIBLE);
                        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(rlContent, "translationX", contentWidth, 0);
                        objectAnimator2.setDuration(2000);
                        objectAnimator2.start();
                        // Hides the content 4000 ms after the slide-in starts, so it rests in
                        // place for about 2 s after arriving.
                        rlContent.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rlContent.setVisibility(View.INVISIBLE);
                            }
                        }, 4000);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
        });
    }

    /**
     * Set by bindMessage and read by openChat for the session id.
     */
    private IMMessage message;
    /**
     * The view fields must already be bound. The avatar is loaded from the message's session id.
     */
    public void bindMessage(IMMessage message) {
        this.message = message;
        ivHead.loadBuddyAvatar(message.getSessionId());

        MsgAttachment attachment = message.getAttachment();
        // For a shock, the text follows the sex value carried in the attachment: 1 gives the "he"
        // string and any other value the "she" string, both wrapped in square brackets.
        if (attachment instanceof ShockAttachment) {
            if (((ShockAttachment) attachment).getSex() == 1) {
                tvContent.setText("["  + context.getString(R.string.he_send_a_shock) + "]");
            } else {
                tvContent.setText("["  + context.getString(R.string.she_send_a_shock) + "]");
            }
        } else if (attachment instanceof GiftAttachment) {
            // For a gift, the text follows the current user's sex instead: a male user sees the
            // "she sent a gift" string and anyone else the "he" one, without brackets.
            if (MyApplication.isMale()) {
                tvContent.setText(R.string.she_send_a_gift);
            } else {
                tvContent.setText(R.string.he_send_a_gift);
            }
        } else {
            // Any other message, including one with no attachment, shows its plain content.
            tvContent.setText(message.getContent());
        }
    }

    @Override
    public View onCreateContentView() {
        // ButterKnife.bind attaches the view fields and the click handler; until this runs, every
        // view field is null.
        View contentView = createPopupById(R.layout.pop_new_message_layout);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public BasePopupWindow setBackPressEnable(boolean backPress) {
        return super.setBackPressEnable(backPress);
    }
}
