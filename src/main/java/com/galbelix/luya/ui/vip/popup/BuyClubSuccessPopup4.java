/*
 * Fills a fixed layout from a BombGiveBean when it is built. It appears only when the caller calls
 * showPopupWindow.
 */
package com.galbelix.luya.ui.vip.popup;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.galbelix.luya.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Shown after a club purchase and for the BOMB_GIVE_POP push: the bean's title and text about the
 * message bombs given; "OK" closes it.
 */
public class BuyClubSuccessPopup4 extends BasePopupWindow {

    public BuyClubSuccessPopup4(Activity activity, BombGiveBean bombGiveBean) {
        super(activity);
        TextView tvTitle = findViewById(R.id.tv_pop_buy_club_success_title);
        // A null title or content shows as an empty text view, because TextView treats
        // setText(null) as empty text.
        tvTitle.setText(bombGiveBean.getTitle());
        TextView tvContent = findViewById(R.id.tv_pop_buy_club_success_content);
        tvContent.setText(bombGiveBean.getContent());
        findViewById(R.id.tv_pop_buy_club_success_ok).setOnClickListener(v -> dismiss());
    }

    @Override
    public View onCreateContentView() {
        // SuccessPop1 uses the same layout, so the title, content and OK ids must stay in
        // pop_buy_club_success_layout for both.
        return createPopupById(R.layout.pop_buy_club_success_layout);
    }
}
