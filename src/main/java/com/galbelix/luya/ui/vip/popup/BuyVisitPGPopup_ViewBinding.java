/*
 * Attaches BuyVisitPGPopup's views and clicks to an inflated layout. The constructor finds each
 * view by id and assigns it to the matching public field of the target; a missing view or a wrong
 * view type makes the lookup fail, and the failure message names the field. Three views also get
 * debounced click listeners that call doBuyVisitMethod, doBuyVisitP and doClose. unbind reverses
 * this: it nulls every field and removes the listeners, and it can be called only once.
 */
package com.galbelix.luya.ui.vip.popup;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.galbelix.luya.R;
import com.galbelix.luya.widget.SemiboldItalicTextView;
import com.galbelix.luya.widget.ShanView;

import de.hdodenhof.circleimageview.CircleImageView;

public class BuyVisitPGPopup_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. Its null state tells unbind that the bindings
   * are already gone.
   */
  private BuyVisitPGPopup target;

  /**
   * The click views are kept so that unbind can remove their listeners; the close button has no
   * field on the target.
   */
  private View viewPayMethod;

  private View viewBuyButton;

  private View viewClose;

  @UiThread
  public BuyVisitPGPopup_ViewBinding(final BuyVisitPGPopup target, View source) {
    this.target = target;

    View view;
    // Every findRequiredViewAsType call fails unless the id exists in the layout with the given
    // type. The quoted text is the name used in the failure message.
    target.ctlContainer = Utils.findRequiredViewAsType(source, R.id.ctl_pop_buy_visit_container, "field 'ctlContainer'", ConstraintLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner_popup_buy_visit_head, "field 'banner'", BGABanner.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_popup_buy_visit_head, "field 'ivHead'", ImageView.class);
    target.ivHeadLogo = Utils.findRequiredViewAsType(source, R.id.iv_visity_top_head_logo, "field 'ivHeadLogo'", CircleImageView.class);
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_visity_top_banner_title_head, "field 'tvHeadTitle'", TextView.class);
    target.tvHeadDes = Utils.findRequiredViewAsType(source, R.id.tv_visity_top_banner_desc_head, "field 'tvHeadDes'", TextView.class);
    target.llBalanceContainer = Utils.findRequiredViewAsType(source, R.id.ll_buy_visit_balance_container, "field 'llBalanceContainer'", LinearLayout.class);
    target.ivBalance = Utils.findRequiredViewAsType(source, R.id.iv_buy_visit_balance_img, "field 'ivBalance'", ImageView.class);
    target.tvBalanceDesc = Utils.findRequiredViewAsType(source, R.id.tv_buy_visit_balance_desc, "field 'tvBalanceDesc'", TextView.class);
    target.rlvProducts = Utils.findRequiredViewAsType(source, R.id.rlv_pop_buy_visit, "field 'rlvProducts'", RecyclerView.class);
    // The pay-method row is both a field and a click target, so it is looked up as a plain View
    // first and then cast into the field.
    view = Utils.findRequiredView(source, R.id.ct_buy_visitied_pay_method, "field 'ctPayMethod' and method 'doBuyVisitMethod'");
    target.ctPayMethod = Utils.castView(view, R.id.ct_buy_visitied_pay_method, "field 'ctPayMethod'", ConstraintLayout.class);
    viewPayMethod = view;
    // The debouncing listener drops taps that arrive in quick succession, so a double tap does not
    // open two payment popups.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.doBuyVisitMethod();
      }
    });
    target.ivPayMethod = Utils.findRequiredViewAsType(source, R.id.iv_buy_visitied_pay_method, "field 'ivPayMethod'", ImageView.class);
    target.tvPayMethod = Utils.findRequiredViewAsType(source, R.id.tv_buy_visitied_pay_method, "field 'tvPayMethod'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_pop_cs_coin_btn, "field 'tvBtn' and method 'doBuyVisitP'");
    target.tvBtn = Utils.castView(view, R.id.tv_pop_cs_coin_btn, "field 'tvBtn'", ShanView.class);
    viewBuyButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.doBuyVisitP();
      }
    });
    target.tvButtonTips = Utils.findRequiredViewAsType(source, R.id.tv_pop_coin_save, "field 'tvButtonTips'", SemiboldItalicTextView.class);
    // The cancel button is bound only for its click and is not stored on the target.
    view = Utils.findRequiredView(source, R.id.btn_buy_vip_cancle, "method 'doClose'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.doClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyVisitPGPopup target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ctlContainer = null;
    target.banner = null;
    target.ivHead = null;
    target.ivHeadLogo = null;
    target.tvHeadTitle = null;
    target.tvHeadDes = null;
    target.llBalanceContainer = null;
    target.ivBalance = null;
    target.tvBalanceDesc = null;
    target.rlvProducts = null;
    target.ctPayMethod = null;
    target.ivPayMethod = null;
    target.tvPayMethod = null;
    target.tvBtn = null;
    target.tvButtonTips = null;

    // Listeners are removed before the view references are dropped, so the target's click handlers
    // can no longer run after unbinding.
    viewPayMethod.setOnClickListener(null);
    viewPayMethod = null;
    viewBuyButton.setOnClickListener(null);
    viewBuyButton = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
