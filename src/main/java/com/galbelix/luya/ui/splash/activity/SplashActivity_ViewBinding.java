/*
 * Fills six view fields of SplashActivity from its layout and clears them again. The one-argument
 * constructor searches under the window's decor view, while the two-argument one accepts any root
 * view. Each lookup goes through Utils.findRequiredViewAsType, which throws when the id is absent
 * under the root or the view has another class. After one successful unbind the binding is spent,
 * and a second call throws.
 */
package com.galbelix.luya.ui.splash.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.galbelix.luya.R;

public class SplashActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind, which sets it to null so this object drops the activity and a
     * repeated unbind can be detected.
     */
    private SplashActivity target;

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target) {
        // The decor view holds the content view only after setContentView has run, so construct
        // this after that or the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.target = target;

        target.ivSplashAd = Utils.findRequiredViewAsType(source, R.id.iv_splash_ad, "field 'ivSplashAd'", ImageView.class);
        // The field name differs from its id: the card comes from R.id.cv_empty.
        target.ctl_item_card_container = Utils.findRequiredViewAsType(source, R.id.cv_empty, "field 'ctl_item_card_container'", CardView.class);
        target.iv_item_card_error_icon = Utils.findRequiredViewAsType(source, R.id.iv_item_card_error_icon, "field 'iv_item_card_error_icon'", ImageView.class);
        target.tv_item_card_error_desc = Utils.findRequiredViewAsType(source, R.id.tv_item_card_error_desc, "field 'tv_item_card_error_desc'", TextView.class);
        target.tv_item_card_error_sub_desc = Utils.findRequiredViewAsType(source, R.id.tv_item_card_error_sub_desc, "field 'tv_item_card_error_sub_desc'", TextView.class);
        target.tv_item_card_error_btn = Utils.findRequiredViewAsType(source, R.id.tv_item_card_error_btn, "field 'tv_item_card_error_btn'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SplashActivity target = this.target;
        // Reading the field into a local first lets the check and the clearing below work on the
        // same reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting the fields to null leaves the activity with no references to these views after
        // unbinding.
        target.ivSplashAd = null;
        target.ctl_item_card_container = null;
        target.iv_item_card_error_icon = null;
        target.tv_item_card_error_desc = null;
        target.tv_item_card_error_sub_desc = null;
        target.tv_item_card_error_btn = null;
    }
}
