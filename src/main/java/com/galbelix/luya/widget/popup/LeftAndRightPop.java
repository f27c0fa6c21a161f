/*
 * Holds three text views found once in the constructor. setMessage, setNegativeText and
 * setPositiveText may change their text at any time, and the two buttons forward taps to
 * OnButtonClickListener. Nothing here dismisses the popup, so the listener must call dismiss() in
 * whichever callback should close it. With no listener set, taps do nothing and the popup stays
 * until it is closed another way.
 */
package com.galbelix.luya.widget.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galbelix.luya.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Two-button confirm popup: a message with the negative button on the left and the positive one
 * on the right. The buttons only report to the listener, which decides whether to dismiss.
 */
public class LeftAndRightPop extends BasePopupWindow {

    private final TextView tvMessage;
    private final TextView tvNegative;
    private final TextView tvPositive;
    private OnButtonClickListener onButtonClickListener;

    public LeftAndRightPop(Context context) {
        super(context);
        // Looked up right after super(context), relying on the layout from onCreateContentView
        // already being in place.
        tvMessage = findViewById(R.id.tv_pop_left_and_right_message);
        tvNegative = findViewById(R.id.tv_pop_left_and_right_negative);
        tvPositive = findViewById(R.id.tv_pop_left_and_right_positive);
        // The popup stays open after this callback unless the listener closes it.
        tvNegative.setOnClickListener(v -> {
            if (onButtonClickListener != null) {
                onButtonClickListener.onLeftClick();
            }
        });
        tvPositive.setOnClickListener(v -> {
            if (onButtonClickListener != null) {
                onButtonClickListener.onRightClick();
            }
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_left_and_right_layout);
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    /**
     * Text of the right button.
     */
    public void setPositiveText(String text) {
        tvPositive.setText(text);
    }

    /**
     * Text of the left button.
     */
    public void setNegativeText(String text) {
        tvNegative.setText(text);
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    /**
     * Taps on the left (negative) and right (positive) buttons.
     */
    public interface OnButtonClickListener {
        void onLeftClick();

        void onRightClick();
    }
}
