/*
 * Connects each view in a MyVipNewActivity window to its matching public field, and releases those
 * references again. The constructor looks up each id in a source view and stores the result on the
 * target. unbind sets every one of those fields to null and drops the target. It must run at most
 * once per binding instance.
 */
package com.galbelix.luya.ui.mine.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.galbelix.luya.R;
import com.galbelix.luya.library.widget.flycotab.SlidingTabLayout;

public class MyVipNewActivity_ViewBinding implements Unbinder {
  private MyVipNewActivity target;

  @UiThread
  public MyVipNewActivity_ViewBinding(MyVipNewActivity target) {
    // Searches the whole window's decor view, so the activity's content view must already be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyVipNewActivity_ViewBinding(MyVipNewActivity target, View source) {
    this.target = target;

    // findRequiredView throws if the id is missing from source, and its message names the field
    // given in the description string.
    target.positionView = Utils.findRequiredView(source, R.id.position_view, "field 'positionView'");
    // The AsType variant also casts the found view to the given class, and fails with the same
    // field name if the view is of another type.
    target.ivHeaderviewLeftLogo = Utils.findRequiredViewAsType(source, R.id.iv_headerview_left_logo, "field 'ivHeaderviewLeftLogo'", ImageView.class);
    target.flHeaderviewLeftLogoContainer = Utils.findRequiredViewAsType(source, R.id.fl_headerview_left_logo_container, "field 'flHeaderviewLeftLogoContainer'", FrameLayout.class);
    target.tvHeaderviewSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_headerview_sub_title, "field 'tvHeaderviewSubTitle'", TextView.class);
    target.tvHeaderviewLeftTxt = Utils.findRequiredViewAsType(source, R.id.tv_headerview_left_txt, "field 'tvHeaderviewLeftTxt'", TextView.class);
    target.viewHeaderviewLeftTxtUnderLine = Utils.findRequiredView(source, R.id.view_headerview_left_txt_under_line, "field 'viewHeaderviewLeftTxtUnderLine'");
    target.tvHeaderviewCenterTxt = Utils.findRequiredViewAsType(source, R.id.tv_headerview_center_txt, "field 'tvHeaderviewCenterTxt'", TextView.class);
    target.ivHeaderviewCenterIcon = Utils.findRequiredViewAsType(source, R.id.iv_headerview_center_icon, "field 'ivHeaderviewCenterIcon'", ImageView.class);
    target.ivHeaderviewRightLogo = Utils.findRequiredViewAsType(source, R.id.iv_headerview_right_logo, "field 'ivHeaderviewRightLogo'", ImageView.class);
    target.flHeaderviewRightLogoContainer = Utils.findRequiredViewAsType(source, R.id.fl_headerview_right_logo_container, "field 'flHeaderviewRightLogoContainer'", FrameLayout.class);
    target.tvHeaderviewRightTxt = Utils.findRequiredViewAsType(source, R.id.tv_headerview_right_txt, "field 'tvHeaderviewRightTxt'", TextView.class);
    // The header root is typed as a ConstraintLayout, so changing that layout's root element to
    // another type would fail here.
    target.viewHeaderCommentRoot = Utils.findRequiredViewAsType(source, R.id.view_header_comment_root, "field 'viewHeaderCommentRoot'", ConstraintLayout.class);
    target.flActMyvipNewTop = Utils.findRequiredViewAsType(source, R.id.fl_act_myvip_new_top, "field 'flActMyvipNewTop'", FrameLayout.class);
    target.stActMyvipNew = Utils.findRequiredViewAsType(source, R.id.st_act_myvip_new, "field 'stActMyvipNew'", SlidingTabLayout.class);
    target.vpActMyvipNewContent = Utils.findRequiredViewAsType(source, R.id.vp_act_myvip_new_content, "field 'vpActMyvipNewContent'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyVipNewActivity target = this.target;
    // A second call reaches this line with target already null and throws, so callers must release
    // each binding only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so later calls hit the guard even though
    // this method keeps a local copy.
    this.target = null;

    // Nulling each field drops the activity's references to the views, so they can be collected
    // once the window is gone.
    target.positionView = null;
    target.ivHeaderviewLeftLogo = null;
    target.flHeaderviewLeftLogoContainer = null;
    target.tvHeaderviewSubTitle = null;
    target.tvHeaderviewLeftTxt = null;
    target.viewHeaderviewLeftTxtUnderLine = null;
    target.tvHeaderviewCenterTxt = null;
    target.ivHeaderviewCenterIcon = null;
    target.ivHeaderviewRightLogo = null;
    target.flHeaderviewRightLogoContainer = null;
    target.tvHeaderviewRightTxt = null;
    target.viewHeaderCommentRoot = null;
    target.flActMyvipNewTop = null;
    target.stActMyvipNew = null;
    target.vpActMyvipNewContent = null;
  }
}
