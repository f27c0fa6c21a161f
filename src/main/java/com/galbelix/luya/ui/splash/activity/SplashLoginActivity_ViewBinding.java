/*
 * Fills thirteen view fields of SplashLoginActivity from its layout and clears them on unbind.
 * Construction binds every field in one pass, searching under either the window's decor view or a
 * root view the caller supplies. Every lookup is required: a missing id or a view of an unexpected
 * class throws during construction, so the layout and these declared types must stay in step.
 * unbind works once; after that target is null and a further call throws IllegalStateException.
 */
package com.galbelix.luya.ui.splash.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.galbelix.luya.R;

public class SplashLoginActivity_ViewBinding implements Unbinder {
	/**
	 * Non-null from construction until the first unbind; the null value is what marks the bindings
	 * as cleared.
	 */
	private SplashLoginActivity target;

	@UiThread
	public SplashLoginActivity_ViewBinding(SplashLoginActivity target) {
		// Uses the decor view, so the activity's content view must already be set.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public SplashLoginActivity_ViewBinding(SplashLoginActivity target, View source) {
		this.target = target;

		target.ctlRoot = Utils.findRequiredViewAsType(source, R.id.ctl_act_splash_page_login, "field 'ctlRoot'", ConstraintLayout.class);
		target.ivSplashTopImg = Utils.findRequiredViewAsType(source, R.id.iv_act_splash_page_icon, "field 'ivSplashTopImg'", ImageView.class);
		// The login field is a RelativeLayout and comes from the id named for registration, so
		// click handling attaches to the layout, not a Button.
		target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_splash_page_regist, "field 'btnLogin'", RelativeLayout.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_act_splash_page, "field 'recyclerView'", RecyclerView.class);
		target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rv_act_splash_rv_container, "field 'rlContainer'", RelativeLayout.class);
		target.rlFaceBook = Utils.findRequiredViewAsType(source, R.id.rl_act_splash_facebook, "field 'rlFaceBook'", RelativeLayout.class);
		target.rlGoogle = Utils.findRequiredViewAsType(source, R.id.rl_act_splash_google, "field 'rlGoogle'", RelativeLayout.class);
		// Despite their iv prefix, this field and the next two are TextViews; changing them to
		// ImageView here or in the layout breaks the typed lookup.
		target.ivPhoneUsed = Utils.findRequiredViewAsType(source, R.id.iv_act_splash_phone_used, "field 'ivPhoneUsed'", TextView.class);
		target.ivGoogleUsed = Utils.findRequiredViewAsType(source, R.id.iv_act_splash_goggle_used, "field 'ivGoogleUsed'", TextView.class);
		target.ivFacebookUsed = Utils.findRequiredViewAsType(source, R.id.iv_act_splash_facebook_used, "field 'ivFacebookUsed'", TextView.class);
		target.ivInit = Utils.findRequiredViewAsType(source, R.id.iv_act_splash_page_icon_init, "field 'ivInit'", ImageView.class);
		// This id is also the one SplashPageAdapter's item holder looks up, and this lookup passes
		// only if some view with it exists under source when binding runs.
		target.ivPageImage = Utils.findRequiredViewAsType(source, R.id.iv_item_splash_page_image, "field 'ivPageImage'", ImageView.class);
		target.tvLoginProtocol = Utils.findRequiredViewAsType(source, R.id.tv_act_login_protocol, "field 'tvLoginProtocol'", TextView.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		SplashLoginActivity target = this.target;
		// A second unbind lands here, because the first one nulled target below.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Every field set in the constructor is cleared here, so a new view field needs a line in
		// both places.
		target.ctlRoot = null;
		target.ivSplashTopImg = null;
		target.btnLogin = null;
		target.recyclerView = null;
		target.rlContainer = null;
		target.rlFaceBook = null;
		target.rlGoogle = null;
		target.ivPhoneUsed = null;
		target.ivGoogleUsed = null;
		target.ivFacebookUsed = null;
		target.ivInit = null;
		target.ivPageImage = null;
		target.tvLoginProtocol = null;
	}
}
