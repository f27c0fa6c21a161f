/*
 * Binds about three dozen views of the club popup's layout to ClubPopupWindowNew's fields,
 * following the ButterKnife pattern. Each lookup checks both the id and the view class. A missing
 * view or a changed class in the layout makes construction throw. Any fields set before the
 * failing lookup stay set. There are no click listeners here, so unbind only needs to clear the
 * fields. The binder must be built after the content view exists, and unbind may run only once.
 */
package com.galbelix.luya.ui.vip.popup;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galbelix.luya.R;

import de.hdodenhof.circleimageview.CircleImageView;

import cn.iwgang.countdownview.CountdownView;

public class ClubPopupWindowNew_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second call sees null and throws.
   */
  private ClubPopupWindowNew target;

  @UiThread
  public ClubPopupWindowNew_ViewBinding(final ClubPopupWindowNew target, View source) {
    this.target = target;

    // The type check happens at bind time. If the layout swaps the ViewFlipper for another class,
    // binding fails here rather than later, when the field is used.
    target.flipper = Utils.findRequiredViewAsType(source, R.id.flipper_pop_club_old, "field 'flipper'", ViewFlipper.class);
    // A ConstraintLayout bound as a plain field. No click handling is set up in this binder.
    target.btnPopClubOld = Utils.findRequiredViewAsType(source, R.id.btn_pop_club_old, "field 'btnPopClubOld'", ConstraintLayout.class);
    target.ivPopClubOldCheckPermission = Utils.findRequiredViewAsType(source, R.id.iv_pop_club_old_check_permission, "field 'ivPopClubOldCheckPermission'", ImageView.class);
    target.ivPopClubOld = Utils.findRequiredViewAsType(source, R.id.iv_pop_club_old, "field 'ivPopClubOld'", ImageView.class);
    target.ivDismiss = Utils.findRequiredViewAsType(source, R.id.iv_pop_club_old_dismiss, "field 'ivDismiss'", ImageView.class);
    target.tvPopClubOldTitle = Utils.findRequiredViewAsType(source, R.id.tv_pop_club_old_title, "field 'tvPopClubOldTitle'", TextView.class);
    target.tvPopClubOldDes = Utils.findRequiredViewAsType(source, R.id.tv_pop_club_old_des, "field 'tvPopClubOldDes'", TextView.class);
    target.tvPopClubOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_pop_club_old_price, "field 'tvPopClubOldPrice'", TextView.class);
    // The original-price view sits next to the current price; any styling of it, such as
    // strike-through, is not set here.
    target.tvPopClubOldOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_pop_club_old_original_price, "field 'tvPopClubOldOriginalPrice'", TextView.class);
    target.tvPopClubOldFavorable = Utils.findRequiredViewAsType(source, R.id.tv_pop_club_old_favorable, "field 'tvPopClubOldFavorable'", TextView.class);
    // The button's icon, name and extra text are three separate views, so each one can be changed
    // on its own.
    target.ivBtnIcon = Utils.findRequiredViewAsType(source, R.id.iv_pop_club_btn_icon, "field 'ivBtnIcon'", ImageView.class);
    target.tvBtnName = Utils.findRequiredViewAsType(source, R.id.tv_pop_club_btn_name, "field 'tvBtnName'", TextView.class);
    target.tvBtnOther = Utils.findRequiredViewAsType(source, R.id.tv_pop_club_btn_other, "field 'tvBtnOther'", TextView.class);
    target.tvMarket = Utils.findRequiredViewAsType(source, R.id.tv_pop_club_old_market, "field 'tvMarket'", TextView.class);
    // Two countdown groups, one in the header and one in the body. Each has a container, a text
    // view and a CountdownView from the cn.iwgang library. Each field needs its own id.
    target.rlHeaderCount = Utils.findRequiredViewAsType(source, R.id.rl_pop_club_header_count, "field 'rlHeaderCount'", RelativeLayout.class);
    target.tvHeaderCount = Utils.findRequiredViewAsType(source, R.id.tv_pop_club_header_count, "field 'tvHeaderCount'", TextView.class);
    target.ctHeaderCount = Utils.findRequiredViewAsType(source, R.id.cv_tv_pop_club_count_header_count, "field 'ctHeaderCount'", CountdownView.class);
    target.rlCount = Utils.findRequiredViewAsType(source, R.id.rl_pop_club_count, "field 'rlCount'", RelativeLayout.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_pop_club_count, "field 'tvCount'", TextView.class);
    target.ctCount = Utils.findRequiredViewAsType(source, R.id.cv_tv_pop_club_count_count, "field 'ctCount'", CountdownView.class);
    // The two root containers; their ids must stay distinct from the header's ctHeader.
    target.ctlPopClubOldTopRoot = Utils.findRequiredViewAsType(source, R.id.ctl_pop_club_old_top_root, "field 'ctlPopClubOldTopRoot'", ConstraintLayout.class);
    target.ctlPopClubOldContainer = Utils.findRequiredViewAsType(source, R.id.ctl_pop_club_old_container, "field 'ctlPopClubOldContainer'", ConstraintLayout.class);
    // Five round avatars bound one by one. The layout needs all five ids even if fewer are filled.
    target.ivHeader1 = Utils.findRequiredViewAsType(source, R.id.iv_pop_club_header_1, "field 'ivHeader1'", CircleImageView.class);
    target.ivHeader2 = Utils.findRequiredViewAsType(source, R.id.iv_pop_club_header_2, "field 'ivHeader2'", CircleImageView.class);
    target.ivHeader3 = Utils.findRequiredViewAsType(source, R.id.iv_pop_club_header_3, "field 'ivHeader3'", CircleImageView.class);
    target.ivHeader4 = Utils.findRequiredViewAsType(source, R.id.iv_pop_club_header_4, "field 'ivHeader4'", CircleImageView.class);
    target.ivHeader5 = Utils.findRequiredViewAsType(source, R.id.iv_pop_club_header_5, "field 'ivHeader5'", CircleImageView.class);
    // The type section, with its image bound below as ivType.
    target.ctType = Utils.findRequiredViewAsType(source, R.id.ct_pop_club_type, "field 'ctType'", ConstraintLayout.class);
    target.tvHeaderContent = Utils.findRequiredViewAsType(source, R.id.tv_pop_club_header_content, "field 'tvHeaderContent'", TextView.class);
    target.ctHeaderBtn = Utils.findRequiredViewAsType(source, R.id.ct_pop_club_header_btn, "field 'ctHeaderBtn'", ConstraintLayout.class);
    target.ctHeader = Utils.findRequiredViewAsType(source, R.id.ct_pop_club_header, "field 'ctHeader'", ConstraintLayout.class);
    target.tvHeaderCurrent = Utils.findRequiredViewAsType(source, R.id.tv_pop_club_header_current, "field 'tvHeaderCurrent'", TextView.class);
    target.tvHeaderOrigin = Utils.findRequiredViewAsType(source, R.id.tv_pop_club_header_origin, "field 'tvHeaderOrigin'", TextView.class);
    // tvTitle is bound to the header title id, not to tv_pop_club_old_title, which goes to
    // tvPopClubOldTitle.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_pop_club_header_title, "field 'tvTitle'", TextView.class);
    target.ivType = Utils.findRequiredViewAsType(source, R.id.iv_pop_club_type_img, "field 'ivType'", ImageView.class);
    // The last lookup. If it fails, every field above is already set on the target.
    target.ctImg = Utils.findRequiredViewAsType(source, R.id.ct_pop_club_img, "field 'ctImg'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClubPopupWindowNew target = this.target;
    // Clearing again throws, so each binder can be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field stops the popup from holding views of a layout that is gone.
    target.flipper = null;
    target.btnPopClubOld = null;
    target.ivPopClubOldCheckPermission = null;
    target.ivPopClubOld = null;
    target.ivDismiss = null;
    target.tvPopClubOldTitle = null;
    target.tvPopClubOldDes = null;
    target.tvPopClubOldPrice = null;
    target.tvPopClubOldOriginalPrice = null;
    target.tvPopClubOldFavorable = null;
    target.ivBtnIcon = null;
    target.tvBtnName = null;
    target.tvBtnOther = null;
    target.tvMarket = null;
    target.rlHeaderCount = null;
    target.tvHeaderCount = null;
    target.ctHeaderCount = null;
    target.rlCount = null;
    target.tvCount = null;
    target.ctCount = null;
    target.ctlPopClubOldTopRoot = null;
    target.ctlPopClubOldContainer = null;
    target.ivHeader1 = null;
    target.ivHeader2 = null;
    target.ivHeader3 = null;
    target.ivHeader4 = null;
    target.ivHeader5 = null;
    target.ctType = null;
    target.tvHeaderContent = null;
    target.ctHeaderBtn = null;
    target.ctHeader = null;
    target.tvHeaderCurrent = null;
    target.tvHeaderOrigin = null;
    target.tvTitle = null;
    target.ivType = null;
    target.ctImg = null;
  }
}
