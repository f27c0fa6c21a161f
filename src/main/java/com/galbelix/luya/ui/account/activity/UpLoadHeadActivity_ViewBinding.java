/*
 * ButterKnife binding for UpLoadHeadActivity. The constructors look up the nine annotated views in
 * the layout and assign them to the activity's public fields, and unbind sets them back to null.
 * The binding holds the activity until unbind, and it can be unbound only once.
 */
package com.galbelix.luya.ui.account.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.galbelix.luya.R;
import com.galbelix.luya.widget.RoundAngleImageFourView;

public class UpLoadHeadActivity_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can reach the activity's fields; null after unbind.
     */
    private UpLoadHeadActivity target;

    @UiThread
    public UpLoadHeadActivity_ViewBinding(UpLoadHeadActivity target) {
        // Uses the window's decor view as the search root, so views anywhere in the activity's
        // content are found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UpLoadHeadActivity_ViewBinding(UpLoadHeadActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException naming the field when the id is
        // missing or the view has another type.
        target.tvUploadHead = Utils.findRequiredViewAsType(source, R.id.tv_upload_head, "field 'tvUploadHead'", TextView.class);
        target.tvUploadHeadDes = Utils.findRequiredViewAsType(source, R.id.tv_upload_head_des, "field 'tvUploadHeadDes'", TextView.class);
        target.tvUploadHeadStart = Utils.findRequiredViewAsType(source, R.id.tv_upload_head_start, "field 'tvUploadHeadStart'", TextView.class);
        target.clUploadPic = Utils.findRequiredViewAsType(source, R.id.cl_upload_pic, "field 'clUploadPic'", ConstraintLayout.class);
        target.icUploadHeadComplete = Utils.findRequiredViewAsType(source, R.id.ic_upload_head_complete, "field 'icUploadHeadComplete'", RoundAngleImageFourView.class);
        target.ctUploadComplete = Utils.findRequiredViewAsType(source, R.id.ct_upload_complete, "field 'ctUploadComplete'", ConstraintLayout.class);
        target.ctUploadHead = Utils.findRequiredViewAsType(source, R.id.ct_upload_head, "field 'ctUploadHead'", ConstraintLayout.class);
        target.rlUploadHead = Utils.findRequiredViewAsType(source, R.id.rl_upload_head, "field 'rlUploadHead'", RelativeLayout.class);
        // viewLine is a plain View, so findRequiredView is used with no type check.
        target.viewLine = Utils.findRequiredView(source, R.id.view_upload_line, "field 'viewLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        UpLoadHeadActivity target = this.target;
        // A second unbind throws, because target is cleared before the fields are reset.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvUploadHead = null;
        target.tvUploadHeadDes = null;
        target.tvUploadHeadStart = null;
        target.clUploadPic = null;
        target.icUploadHeadComplete = null;
        target.ctUploadComplete = null;
        target.ctUploadHead = null;
        target.rlUploadHead = null;
        target.viewLine = null;
    }
}
