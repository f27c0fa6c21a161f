/*
 * Takes the free-view count from a SeeMePopwonBean, puts it into a string resource and wires the
 * two buttons. It appears only when the caller shows it.
 */
package com.galbelix.luya.ui.vip.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galbelix.luya.R;
import com.galbelix.luya.model.SeeMePopwonBean;
import com.galbelix.luya.ui.web.WebLauncher;

import razerdp.basepopup.BasePopupWindow;

/**
 * The "who visited me" trial offer, shown once the server has granted free views: how many
 * visitors can be seen for free. "View" closes it and opens the visitor list; "Close" only closes.
 */
public class SeeMeSurplusPop extends BasePopupWindow {

    public SeeMeSurplusPop(Context context, SeeMePopwonBean popwonBean) {
        super(context);
        TextView tvContent = findViewById(R.id.tv_pop_see_me_surplus_content);
        // The count is the format argument of see_me_surplus_content, so that string must keep a
        // placeholder for it.
        tvContent.setText(context.getString(R.string.see_me_surplus_content, popwonBean.getTimes()));
        findViewById(R.id.tv_pop_see_me_surplus_view).setOnClickListener(v -> {
            // Dismissed before the list opens, so the popup does not sit on top of it.
            dismiss();
            // The visitor list, as PayPopupWindow opens it after a VISITED purchase.
            WebLauncher.open(context, "sjapp:/likes.list.html", false);
        });
        findViewById(R.id.tv_pop_see_me_surplus_close).setOnClickListener(v -> dismiss());
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_see_me_surplus_layout);
    }
}
