/*
 * Fills BagPopup's view fields from the inflated popup layout and routes the close button's clicks
 * to dismissThis. unbind undoes both and may run only once.
 */
package com.galbelix.luya.ui.vip.popup;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbelix.luya.R;

public class BagPopup_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private BagPopup target;
    /**
     * Kept so unbind can remove the click listener it installed.
     */
    private View closeView;

    @UiThread
    public BagPopup_ViewBinding(BagPopup target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, with a message naming the quoted field, when the id is
        // missing or the view has the wrong type.
        target.ctlContainer = Utils.findRequiredViewAsType(source, R.id.ctl_pop_bag_container, "field 'ctlContainer'", ConstraintLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_pop_bag_title, "field 'tvTitle'", TextView.class);
        View view;
        // The close view is looked up once and used both for the ivClose field and for the click
        // listener.
        view = Utils.findRequiredView(source, R.id.iv_pop_bag_back_close, "field 'ivClose' and method 'dismissThis'");
        target.ivClose = Utils.castView(view, R.id.iv_pop_bag_back_close, "field 'ivClose'", ImageView.class);
        closeView = view;
        // The debouncing listener drops taps that come too soon after one just handled, so a
        // double tap calls dismissThis once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.dismissThis(v);
            }
        });
        target.viewPager2 = Utils.findRequiredViewAsType(source, R.id.viewpager2_pop_bag, "field 'viewPager2'", ViewPager2.class);
        target.llIndicatorRoot = Utils.findRequiredViewAsType(source, R.id.ll_pop_bag_indicator_container, "field 'llIndicatorRoot'", LinearLayout.class);
        target.tvEmptyDir = Utils.findRequiredViewAsType(source, R.id.tv_pop_bag_empty_dir, "field 'tvEmptyDir'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.pbar_pop_bag, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BagPopup target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ctlContainer = null;
        target.tvTitle = null;
        target.ivClose = null;
        target.viewPager2 = null;
        target.llIndicatorRoot = null;
        target.tvEmptyDir = null;
        target.progressBar = null;

        // Removing the listener stops the close view from holding a reference to the popup through
        // it.
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
