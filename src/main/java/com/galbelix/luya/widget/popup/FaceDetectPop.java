/*
 * Uses a plain PopupWindow rather than BasePopupWindow: the constructor inflates the layout and
 * sizes it to wrap its content. Both buttons dismiss before calling OnPopClickListener. setMessage
 * replaces the default text, and setListener should be called before showing, since taps with no
 * listener only dismiss.
 */
package com.galbelix.luya.widget.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galbelix.luya.R;

import listener.OnPopClickListener;

/**
 * The face-detection popup over the liveness screen: a message (by default that no face was
 * detected in time) with Close and Verify again. Either button dismisses it and tells the
 * listener.
 */
public class FaceDetectPop extends PopupWindow {

    private final TextView tvMessage;
    private OnPopClickListener listener;

    public FaceDetectPop(Activity activity) {
        // Inflated with a null parent because a PopupWindow has none; the size comes from the two
        // WRAP_CONTENT arguments instead.
        super(LayoutInflater.from(activity).inflate(R.layout.pop_face_detect_layout, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View content = getContentView();
        tvMessage = content.findViewById(R.id.tv_pop_face_detect_message);
        content.findViewById(R.id.tv_pop_face_detect_close).setOnClickListener(v -> {
            // Dismissed before the callback, so the listener runs with the popup already closed.
            dismiss();
            if (listener != null) {
                listener.onClose();
            }
        });
        content.findViewById(R.id.tv_pop_face_detect_reverify).setOnClickListener(v -> {
            // Same order as Close: the popup is gone before onReverify runs, and with no listener
            // set the tap only closes it.
            dismiss();
            if (listener != null) {
                listener.onReverify();
            }
        });
    }

    public void setListener(OnPopClickListener listener) {
        this.listener = listener;
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }
}
