/*
 * Sets the @BindView fields of MessageBoomUseingPop from an inflated layout and clears them on
 * unbind. ButterKnife.bind(this, view) in the popup's onCreateContentView finds this class by the
 * target's class name plus _ViewBinding. Each lookup uses the same id as the field's annotation,
 * and unbind nulls every field the constructor set.
 */
package com.galbelix.luya.widget.popup;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.galbelix.luya.R;
import com.qmuiteam.qmui.layout.QMUIConstraintLayout;

public class MessageBoomUseingPop_ViewBinding implements Unbinder {
    private MessageBoomUseingPop target;

    @UiThread
    public MessageBoomUseingPop_ViewBinding(MessageBoomUseingPop target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field if the id is missing from
        // the layout or the view is not of the given class, so layout ids and field types must
        // change together.
        target.clMale = Utils.findRequiredViewAsType(source, R.id.cl_message_boom_use_male, "field 'clMale'", QMUIConstraintLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_message_boom_use_title, "field 'tvTitle'", TextView.class);
        target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_message_boom_container, "field 'llContainer'", LinearLayout.class);
        target.tvBtn = Utils.findRequiredViewAsType(source, R.id.tv_btn_message_boom, "field 'tvBtn'", Button.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_message_boom_content, "field 'etContent'", EditText.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_message_boom_content, "field 'tvContent'", TextView.class);
        target.tvCancle = Utils.findRequiredViewAsType(source, R.id.tv_message_boom_cancle, "field 'tvCancle'", TextView.class);
        target.ctGuideView = Utils.findRequiredViewAsType(source, R.id.ct_message_boom_guide_view, "field 'ctGuideView'", ConstraintLayout.class);
        target.ctContent = Utils.findRequiredViewAsType(source, R.id.ct_content, "field 'ctContent'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageBoomUseingPop target = this.target;
        // Because target is cleared before the fields are nulled, a second unbind throws here
        // instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.clMale = null;
        target.tvTitle = null;
        target.llContainer = null;
        target.tvBtn = null;
        target.etContent = null;
        target.tvContent = null;
        target.tvCancle = null;
        target.ctGuideView = null;
        target.ctContent = null;
    }
}
