/*
 * Builds the whole card in the constructor from an EditDetailBean; the caller shows it. Parts that
 * depend on data change only when the data is there. Title and content go through showText. The
 * verified mark appears only when the status matches. The labels are set only when the list is not
 * null.
 */
package com.galbelix.luya.ui.vip.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galbelix.luya.R;
import com.galbelix.luya.model.EditDetailBean;

import chat.NotificationSender;
import razerdp.basepopup.BasePopupWindow;

/**
 * A boosted user's profile card: first avatar, nickname with a verified mark, personal labels and
 * the bean's button, which closes the popup and opens the chat with that user. A title and a text
 * above the card show when given.
 */
public class QuickRecSuccessPopup extends BasePopupWindow {

    /**
     * title and content may be null (the home page's exposure ticker gives neither). type is the
     * card's exposure type, which the bean also carries; every type shows the same card.
     */
    public QuickRecSuccessPopup(Context context, EditDetailBean detailBean, String title, int type, String content) {
        super(context);
        showText(R.id.tv_pop_quick_rec_success_title, title);
        showText(R.id.tv_pop_quick_rec_success_content, content);
        ImageView ivAvatar = findViewById(R.id.iv_pop_quick_rec_success_avatar);
        // With no avatars, the image view stays as the layout has it; only the first URL is ever
        // loaded.
        if (detailBean.getAvatars() != null && !detailBean.getAvatars().isEmpty()) {
            Glide.with(context).load(detailBean.getAvatars().get(0).getImageUrl()).into(ivAvatar);
        }
        TextView tvNickname = findViewById(R.id.tv_pop_quick_rec_success_nickname);
        tvNickname.setText(detailBean.getNickName());
        // Verified is the third entry of VideoVerifyStatus.
        String[] videoVerifyStatus = context.getResources().getStringArray(R.array.VideoVerifyStatus);
        // TextUtils.equals also accepts a null status, which simply never matches.
        if (TextUtils.equals(detailBean.getRealPersonStatus(), videoVerifyStatus[2])) {
            findViewById(R.id.tv_pop_quick_rec_success_verified).setVisibility(View.VISIBLE);
        }
        if (detailBean.getPersonalLabel() != null) {
            TextView tvLabels = findViewById(R.id.tv_pop_quick_rec_success_labels);
            // The labels are joined with two spaces, so [a, b, c] shows as "a  b  c"; an empty
            // list shows nothing.
            tvLabels.setText(TextUtils.join("  ", detailBean.getPersonalLabel()));
        }
        TextView tvButton = findViewById(R.id.tv_pop_quick_rec_success_button);
        tvButton.setText(detailBean.getButtonName());
        tvButton.setOnClickListener(v -> {
            // The popup is dismissed first, so it is gone before the chat opens.
            dismiss();
            new NotificationSender(context, detailBean.getAccountId()).send();
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_quick_rec_success_layout);
    }

    private void showText(int viewId, String text) {
        // Null or empty text leaves the view as the layout has it; it is made visible only when
        // there is text.
        if (!TextUtils.isEmpty(text)) {
            TextView textView = findViewById(viewId);
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }
}
