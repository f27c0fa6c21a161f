/*
 * Connects NewMessagePop to its content view. The constructor looks up each view by id, checks its
 * type, stores it in the popup's fields and wires a click on the content layout to openChat;
 * unbind undoes all of it.
 */
package com.galbelix.luya.ui.vip.popup;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.galbelix.luya.R;

/**
 * Binder for NewMessagePop. It fills the view fields from the content view and sends clicks on the
 * ctlContent view to openChat.
 */
public class NewMessagePop_ViewBinding implements Unbinder {
  private NewMessagePop target;

  /**
   * Kept only so that unbind can remove the click listener from it.
   */
  private View ctlContentView;

  @UiThread
  public NewMessagePop_ViewBinding(final NewMessagePop target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing from the source or
    // the view has another type.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_pop_new_message_content, "field 'tvContent'", TextView.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_pop_new_message_content, "field 'rlContent'", RelativeLayout.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_pop_new_message_top, "field 'ivHead'", HeadImageView.class);
    target.ivUnread = Utils.findRequiredViewAsType(source, R.id.iv_pop_new_message_unread, "field 'ivUnread'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ctl_pop_new_message_content, "field 'ctlContent' and method 'openChat'");
    target.ctlContent = Utils.castView(view, R.id.ctl_pop_new_message_content, "field 'ctlContent'", ConstraintLayout.class);
    ctlContentView = view;
    // The debouncing listener ignores rapid repeat clicks, so one burst of taps calls openChat
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openChat(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewMessagePop target = this.target;
    // target is cleared first, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.rlContent = null;
    target.ivHead = null;
    target.ivUnread = null;
    target.ctlContent = null;

    ctlContentView.setOnClickListener(null);
    ctlContentView = null;
  }
}
