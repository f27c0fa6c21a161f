/*
 * A ButterKnife binder. The constructor looks up each required view by id and stores it in the
 * popup's fields, failing at once if one is missing or has the wrong type. Two of the views also
 * get debounced click listeners that call into the popup. unbind clears the fields and those
 * listeners. The binder must be built after the popup's content view exists, and unbind may run
 * only once.
 */
package com.galbelix.luya.ui.vip.popup;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbelix.luya.R;

/**
 * Binder for ChatLeftTimesOutPopup: fills its view fields from the content view and sends clicks
 * on the use-now text to doUseNow and on the cancel text to doClose.
 */
public class ChatLeftTimesOutPopup_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second unbind is noticed.
   */
  private ChatLeftTimesOutPopup target;

  /**
   * The clickable views are kept here so that unbind can detach their listeners.
   */
  private View viewTvPopLeftTimesCancle;

  private View viewTvPopLeftTimesUseNow;

  @UiThread
  public ChatLeftTimesOutPopup_ViewBinding(final ChatLeftTimesOutPopup target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error message.
    target.ctlContainer = Utils.findRequiredViewAsType(source, R.id.ctl_pop_left_times_container, "field 'ctlContainer'", ConstraintLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner_popup_left_times_head, "field 'banner'", ImageView.class);
    target.llCheckContainer = Utils.findRequiredViewAsType(source, R.id.ll_left_times_container, "field 'llCheckContainer'", LinearLayout.class);
    target.ivChecked = Utils.findRequiredViewAsType(source, R.id.iv_left_times_img, "field 'ivChecked'", ImageView.class);
    target.tvCheckedDes = Utils.findRequiredViewAsType(source, R.id.tv_left_times_desc, "field 'tvCheckedDes'", TextView.class);
    // Found as a plain View first, so the same view serves both the tvUseNow field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_pop_left_times_use_now, "field 'tvUseNow' and method 'doUseNow'");
    target.tvUseNow = Utils.castView(view, R.id.tv_pop_left_times_use_now, "field 'tvUseNow'", TextView.class);
    viewTvPopLeftTimesUseNow = view;
    // DebouncingOnClickListener ignores taps that come right after each other, so a double tap
    // does not run doUseNow twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doUseNow();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_pop_left_times_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_pop_left_times_cancle, "field 'tvCancleBtn' and method 'doClose'");
    target.tvCancleBtn = Utils.castView(view, R.id.tv_pop_left_times_cancle, "field 'tvCancleBtn'", TextView.class);
    viewTvPopLeftTimesCancle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClose();
      }
    });
    target.tvUseNowDes = Utils.findRequiredViewAsType(source, R.id.tv_pop_left_times_use_now_des, "field 'tvUseNowDes'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatLeftTimesOutPopup target = this.target;
    // A second unbind throws instead of passing quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ctlContainer = null;
    target.banner = null;
    target.llCheckContainer = null;
    target.ivChecked = null;
    target.tvCheckedDes = null;
    target.tvUseNow = null;
    target.tvTitle = null;
    target.tvCancleBtn = null;
    target.tvUseNowDes = null;

    // Removing the listeners stops the views from holding the popup through their click handlers.
    viewTvPopLeftTimesCancle.setOnClickListener(null);
    viewTvPopLeftTimesCancle = null;
    viewTvPopLeftTimesUseNow.setOnClickListener(null);
    viewTvPopLeftTimesUseNow = null;
  }
}
