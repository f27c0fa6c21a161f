/*
 * Connects VisitedAPopup's annotated fields and click handlers to the inflated layout, and undoes
 * the connection on unbind. The constructor looks up each view by id and assigns it to the
 * target's public field. For the close icon, the button and the content area it also installs a
 * debouncing listener that calls closeThis or doResponse. Those three clickable views are kept, so
 * unbind can remove their listeners after clearing the target's fields.
 */
package com.galbelix.luya.widget.popup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbelix.luya.R;

public class VisitedAPopup_ViewBinding implements Unbinder {
  private VisitedAPopup target;

  /**
   * Kept only so that unbind can detach the listener.
   */
  private View closeView;

  private View btnView;

  private View contentView;

  @UiThread
  public VisitedAPopup_ViewBinding(final VisitedAPopup target, View source) {
    this.target = target;

    View view;
    // The required lookups fail when an id is absent or the view has another type, so the layout
    // must contain every bound id.
    target.ivTitle = Utils.findRequiredViewAsType(source, R.id.iv_pop_visited_a_title, "field 'ivTitle'", ImageView.class);
    target.ivHead0 = Utils.findRequiredViewAsType(source, R.id.iv_pop_visited_a_0, "field 'ivHead0'", ImageView.class);
    target.tvReason0 = Utils.findRequiredViewAsType(source, R.id.tv_pop_visited_a_0, "field 'tvReason0'", TextView.class);
    target.ivHead1 = Utils.findRequiredViewAsType(source, R.id.iv_pop_visited_a_1, "field 'ivHead1'", ImageView.class);
    target.tvReason1 = Utils.findRequiredViewAsType(source, R.id.tv_pop_visited_a_1, "field 'tvReason1'", TextView.class);
    target.ivHead2 = Utils.findRequiredViewAsType(source, R.id.iv_pop_visited_a_2, "field 'ivHead2'", ImageView.class);
    target.tvReason2 = Utils.findRequiredViewAsType(source, R.id.tv_pop_visited_a_2, "field 'tvReason2'", TextView.class);
    target.ivHead3 = Utils.findRequiredViewAsType(source, R.id.iv_pop_visited_a_3, "field 'ivHead3'", ImageView.class);
    target.tvReason3 = Utils.findRequiredViewAsType(source, R.id.tv_pop_visited_a_3, "field 'tvReason3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_pop_visited_a_close, "field 'ivClose' and method 'closeThis'");
    target.ivClose = Utils.castView(view, R.id.iv_pop_visited_a_close, "field 'ivClose'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeThis(v);
      }
    });
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_pop_visited_a_desc, "field 'tvDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_pop_visited_a_btn, "field 'tvBtn' and method 'doResponse'");
    target.tvBtn = Utils.castView(view, R.id.tv_pop_visited_a_btn, "field 'tvBtn'", TextView.class);
    btnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doResponse(v);
      }
    });
    // Bound only for its click: no target field holds it, and it shares doResponse with the
    // button.
    view = Utils.findRequiredView(source, R.id.ct_pop_visited_a_content, "method 'doResponse'");
    contentView = view;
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
    final VisitedAPopup target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.ivTitle = null;
    target.ivHead0 = null;
    target.tvReason0 = null;
    target.ivHead1 = null;
    target.tvReason1 = null;
    target.ivHead2 = null;
    target.tvReason2 = null;
    target.ivHead3 = null;
    target.tvReason3 = null;
    target.ivClose = null;
    target.tvDesc = null;
    target.tvBtn = null;

    // Listeners are removed so the views no longer call back into the popup after unbinding.
    closeView.setOnClickListener(null);
    closeView = null;
    btnView.setOnClickListener(null);
    btnView = null;
    contentView.setOnClickListener(null);
    contentView = null;
  }
}
