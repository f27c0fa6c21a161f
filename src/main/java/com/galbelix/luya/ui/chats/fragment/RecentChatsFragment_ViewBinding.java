/*
 * Assigns RecentChatsFragment's six view fields from the given root view in the constructor and
 * sets them back to null in unbind. The binder holds the fragment only between those two calls.
 * unbind may run once after construction, and a second call throws because target is already null.
 */
package com.galbelix.luya.ui.chats.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galbelix.luya.R;
import com.galbelix.luya.widget.LoveView;
import com.galbelix.luya.widget.RotateAvatarView;

/**
 * Binder for RecentChatsFragment: fills its view fields from the fragment's view.
 */
public class RecentChatsFragment_ViewBinding implements Unbinder {
  private RecentChatsFragment target;

  @UiThread
  public RecentChatsFragment_ViewBinding(final RecentChatsFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing under source or the
    // view has another type, so the layout must carry all six ids.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rlv_chats_recent, "field 'mRecyclerView'", RecyclerView.class);
    target.llSemContainer = Utils.findRequiredViewAsType(source, R.id.ll_fg_recent_sem_container, "field 'llSemContainer'", View.class);
    target.ravSemImages = Utils.findRequiredViewAsType(source, R.id.fl_fg_recent_sem_images, "field 'ravSemImages'", RotateAvatarView.class);
    target.tvSemTxt = Utils.findRequiredViewAsType(source, R.id.tv_fg_recent_sem_text, "field 'tvSemTxt'", TextView.class);
    target.ivHi = Utils.findRequiredViewAsType(source, R.id.iv_chats_recent_hi, "field 'ivHi'", ImageView.class);
    target.flyHeart = Utils.findRequiredViewAsType(source, R.id.fly_fg_recent_heart, "field 'flyHeart'", LoveView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentChatsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the check above rejects any later call to unbind.
    this.target = null;

    target.mRecyclerView = null;
    target.llSemContainer = null;
    target.ravSemImages = null;
    target.tvSemTxt = null;
    target.ivHi = null;
    target.flyHeart = null;
  }
}
