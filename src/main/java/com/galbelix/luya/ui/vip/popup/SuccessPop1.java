/*
 * Puts two fixed string resources into the layout that BuyClubSuccessPopup4 also uses and closes
 * on OK. It appears only when the caller shows it.
 */
package com.galbelix.luya.ui.vip.popup;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.galbelix.luya.R;
import com.galbelix.luya.model.VipPopDtoBean;

import razerdp.basepopup.BasePopupWindow;

/**
 * Shown after a VIP purchase the server has confirmed: tells the user the VIP rights are on; "OK"
 * closes it.
 */
public class SuccessPop1 extends BasePopupWindow {

    public SuccessPop1(Activity activity, VipPopDtoBean.AfterVipPopBean afterVipPop) {
        super(activity);
        ((TextView) findViewById(R.id.tv_pop_buy_club_success_title)).setText(R.string.vip_success_title);
        ((TextView) findViewById(R.id.tv_pop_buy_club_success_content)).setText(R.string.vip_success_content);
        findViewById(R.id.tv_pop_buy_club_success_ok).setOnClickListener(v -> dismiss());
    }

    @Override
    public View onCreateContentView() {
        // BuyClubSuccessPopup4 uses the same layout, so the title, content and OK ids are shared
        // between the two.
        return createPopupById(R.layout.pop_buy_club_success_layout);
    }
}
