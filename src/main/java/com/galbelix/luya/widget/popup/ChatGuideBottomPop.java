/*
 * Shows the server's quick-match text at the bottom of the chat list and sends a tap on it to the
 * bean's gotoUrl. A transparent background, with outside touches that pass through but do not
 * dismiss, keeps the list under it usable while the guide stays up.
 */
package com.galbelix.luya.widget.popup;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.galbelix.luya.R;
import com.galbelix.luya.model.ChatPageBean;
import com.galbelix.luya.ui.web.WebLauncher;

import razerdp.basepopup.BasePopupWindow;

/**
 * The quick-match guide at the bottom of an empty chat list: the server's text, and a tap that
 * closes the guide and opens its page. Touches outside it reach the list.
 */
public class ChatGuideBottomPop extends BasePopupWindow {

    public ChatGuideBottomPop(Activity activity, ChatPageBean.QuickMatchBean bean) {
        super(activity);
        setBackgroundColor(Color.TRANSPARENT);
        setOutSideTouchable(true);
        setOutSideDismiss(false);
        TextView tvText = findViewById(R.id.tv_pop_chat_guide_bottom_text);
        tvText.setText(bean.getText());
        tvText.setOnClickListener(v -> {
            // The guide closes before the page opens, so it is already gone when the user returns.
            dismiss();
            WebLauncher.open(activity, bean.getGotoUrl(), false);
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_chat_guide_bottom_layout);
    }
}
