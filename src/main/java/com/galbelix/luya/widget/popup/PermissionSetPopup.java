/*
 * Shows a two-button notice whose layout comes from onCreateContentView and is in place once
 * super() returns, so the constructor can look views up right after it. The content view is kept
 * in a field, while the title view is looked up again on each setTitle call. Callers set title and
 * content, then show it.
 */
package com.galbelix.luya.widget.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.PermissionUtils;
import com.galbelix.luya.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Tells the user that a permission was refused and how to grant it; "Settings" opens the app's
 * page in the system settings, "Cancel" only closes.
 */
public class PermissionSetPopup extends BasePopupWindow {

    private final TextView tvContent;

    public PermissionSetPopup(Context context) {
        super(context);
        tvContent = findViewById(R.id.tv_pop_permission_set_content);
        findViewById(R.id.tv_pop_permission_set_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_pop_permission_set_settings).setOnClickListener(v -> {
            // Opens the system's app-details page first, then dismisses, so the popup is already
            // gone when the user comes back.
            PermissionUtils.launchAppDetailsSettings();
            dismiss();
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_permission_set_layout);
    }

    public void setContent(CharSequence content) {
        tvContent.setText(content);
    }

    public void setTitle(String title) {
        TextView tvTitle = findViewById(R.id.tv_pop_permission_set_title);
        tvTitle.setText(title);
    }
}
