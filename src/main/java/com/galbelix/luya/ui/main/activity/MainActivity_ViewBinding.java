/*
 * Looks up MainActivity's nine view fields by id in the constructor and sets them to null in
 * unbind. The one-argument constructor uses the window's decor view as the root, so it must run
 * after setContentView, or the ids are not yet there. unbind may run once; a second call throws
 * because the target is already null.
 */
package com.galbelix.luya.ui.main.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galbelix.luya.R;
import com.galbelix.luya.widget.easynavigation.view.EasyNavigationBar;

import de.hdodenhof.circleimageview.CircleImageView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // getDecorView creates the decor if needed, but the lookups below find the ids only once the
    // content layout is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Each call throws IllegalStateException naming the field when the id is missing or the view
    // has another type, so the layout must hold all nine ids.
    target.navigationBar = Utils.findRequiredViewAsType(source, R.id.navigation_bar, "field 'navigationBar'", EasyNavigationBar.class);
    target.viewLine = Utils.findRequiredViewAsType(source, R.id.view_act_main_line, "field 'viewLine'", View.class);
    target.viewStatusBarProxy = Utils.findRequiredViewAsType(source, R.id.view_act_main_statusbar_proxy, "field 'viewStatusBarProxy'", View.class);
    target.tvMsgCountShow = Utils.findRequiredViewAsType(source, R.id.tv_act_main_msg_count_show, "field 'tvMsgCountShow'", TextView.class);
    target.tvRed = Utils.findRequiredViewAsType(source, R.id.tv_act_main_msg_red, "field 'tvRed'", TextView.class);
    target.tvLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_act_main_like_red, "field 'tvLikeNum'", TextView.class);
    target.tvActMainMineRed = Utils.findRequiredViewAsType(source, R.id.tv_act_main_mine_red, "field 'tvActMainMineRed'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_act_main_msg_head, "field 'ivHead'", CircleImageView.class);
    target.ctContianer = Utils.findRequiredViewAsType(source, R.id.ct_act_main_cantianer, "field 'ctContianer'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the check above rejects any later unbind.
    this.target = null;

    target.navigationBar = null;
    target.viewLine = null;
    target.viewStatusBarProxy = null;
    target.tvMsgCountShow = null;
    target.tvRed = null;
    target.tvLikeNum = null;
    target.tvActMainMineRed = null;
    target.ivHead = null;
    target.ctContianer = null;
  }
}
