/*
 * ButterKnife binding for VisitedEPopup. The constructor assigns its three TextView fields from
 * the source view and wires three click targets, and unbind clears those fields and listeners.
 * Clicks go through DebouncingOnClickListener, which drops a tap that arrives before the previous
 * one is handled. The button and the content area both call doResponse; the close icon calls
 * closeThis. unbind may run once, and a second call throws.
 */
package com.galbelix.luya.widget.popup;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbelix.luya.R;

public class VisitedEPopup_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private VisitedEPopup target;

  /**
   * The clickable views are kept so unbind can detach their listeners.
   */
  private View viewIvPopVisitedEClose;

  private View viewCtPopVisitedEContent;

  private View viewTvPopVisitedEBtn;

  @UiThread
  public VisitedEPopup_ViewBinding(final VisitedEPopup target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has another type, naming the field in
    // its message.
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_pop_visited_e_desc, "field 'tvDesc'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_pop_visited_e_num, "field 'tvNum'", TextView.class);
    // This view is both the tvBtn field and a doResponse target, so it is found once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.tv_pop_visited_e_btn, "field 'tvBtn' and method 'doResponse'");
    target.tvBtn = Utils.castView(view, R.id.tv_pop_visited_e_btn, "field 'tvBtn'", TextView.class);
    viewTvPopVisitedEBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doResponse(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pop_visited_e_close, "method 'closeThis'");
    viewIvPopVisitedEClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeThis(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ct_pop_visited_e_content, "method 'doResponse'");
    viewCtPopVisitedEContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doResponse(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VisitedEPopup target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest, so a repeated call fails the null check above.
    this.target = null;

    target.tvDesc = null;
    target.tvNum = null;
    target.tvBtn = null;

    viewIvPopVisitedEClose.setOnClickListener(null);
    viewIvPopVisitedEClose = null;
    viewCtPopVisitedEContent.setOnClickListener(null);
    viewCtPopVisitedEContent = null;
    viewTvPopVisitedEBtn.setOnClickListener(null);
    viewTvPopVisitedEBtn = null;
  }
}
