/*
 * Connects each view in a PropsActivity window to its public field and releases those references
 * again. The constructor looks up each id in a source view, and unbind nulls the same seven
 * fields. It must run at most once per binding instance.
 */
package com.galbelix.luya.ui.mine.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.galbelix.luya.R;

public class PropsActivity_ViewBinding implements Unbinder {
  private PropsActivity target;

  @UiThread
  public PropsActivity_ViewBinding(PropsActivity target) {
    // The whole window's decor view is the search root, so the content view must be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PropsActivity_ViewBinding(PropsActivity target, View source) {
    this.target = target;

    target.tvVipTitle = Utils.findRequiredViewAsType(source, R.id.tv_act_props_vip_title, "field 'tvVipTitle'", TextView.class);
    target.tvVipTips = Utils.findRequiredViewAsType(source, R.id.tv_act_props_vip_tips, "field 'tvVipTips'", TextView.class);
    target.tvListTitle = Utils.findRequiredViewAsType(source, R.id.tv_act_props_list_title, "field 'tvListTitle'", TextView.class);
    target.tvListTips = Utils.findRequiredViewAsType(source, R.id.tv_act_props_list_tips, "field 'tvListTips'", TextView.class);
    target.rvProps = Utils.findRequiredViewAsType(source, R.id.rv_act_props, "field 'rvProps'", RecyclerView.class);
    target.rvPropsTop = Utils.findRequiredViewAsType(source, R.id.rv_act_props_top, "field 'rvPropsTop'", RecyclerView.class);
    // positionView is looked up without a type check, since its field is declared as a plain View.
    target.positionView = Utils.findRequiredView(source, R.id.position_view, "field 'positionView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PropsActivity target = this.target;
    // Once the target has been cleared, a repeated unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVipTitle = null;
    target.tvVipTips = null;
    target.tvListTitle = null;
    target.tvListTips = null;
    target.rvProps = null;
    target.rvPropsTop = null;
    target.positionView = null;
  }
}
