/*
 * Connects CreatAccountIdActivity's layout to its fields and click handlers. The constructor looks
 * up each required view by id, casts it into the activity's public fields, and keeps the four
 * views that carry click listeners, so that unbind can detach those listeners later. unbind nulls
 * every bound field and listener, and a second call throws because the target has already been
 * cleared.
 */
package com.galbelix.luya.ui.account.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbelix.luya.R;
import com.galbelix.luya.widget.CheckableRelativeLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class CreatAccountIdActivity_ViewBinding implements Unbinder {
    private CreatAccountIdActivity target;

    private View viewHead;

    private View viewBirthday;

    private View viewCamera;

    private View viewRightArrow;

    /**
     * Uses the window's decor view as the lookup root, so the activity's content view must already
     * be set when this runs.
     */
    @UiThread
    public CreatAccountIdActivity_ViewBinding(CreatAccountIdActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreatAccountIdActivity_ViewBinding(final CreatAccountIdActivity target, View source) {
        this.target = target;
        // The description string appears in the error raised if the id is missing. The avatar view
        // is both a field and a click target, so it is looked up once and also stored for unbind.
        View view = Utils.findRequiredView(source, R.id.iv_account_cricle, "field 'ivHead' and method 'selecePhoto'");
        target.ivHead = Utils.castView(view, R.id.iv_account_cricle, "field 'ivHead'", CircleImageView.class);
        this.viewHead = view;
        // The debouncing listener filters out rapid repeat taps before calling selecePhoto.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selecePhoto();
            }
        });
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_account_name, "field 'etName'", EditText.class);
        target.crMale = Utils.findRequiredViewAsType(source, R.id.cr_account_male, "field 'crMale'", CheckableRelativeLayout.class);
        target.ivMale = Utils.findRequiredViewAsType(source, R.id.iv_account_male, "field 'ivMale'", ImageView.class);
        target.tvMale = Utils.findRequiredViewAsType(source, R.id.tv_account_male, "field 'tvMale'", TextView.class);
        target.crFemale = Utils.findRequiredViewAsType(source, R.id.cr_account_female, "field 'crFemale'", CheckableRelativeLayout.class);
        target.ivFemale = Utils.findRequiredViewAsType(source, R.id.iv_account_female, "field 'ivFemale'", ImageView.class);
        target.tvFemale = Utils.findRequiredViewAsType(source, R.id.tv_account_female, "field 'tvFemale'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_account_birthday, "field 'tvBirthday' and method 'seleteBirthday'");
        target.tvBirthday = Utils.castView(view, R.id.tv_account_birthday, "field 'tvBirthday'", TextView.class);
        this.viewBirthday = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.seleteBirthday();
            }
        });
        target.tvBtn = Utils.findRequiredViewAsType(source, R.id.btn_account, "field 'tvBtn'", Button.class);
        // The camera icon has no field in the activity; it is kept here only so unbind can remove
        // its listener.
        view = Utils.findRequiredView(source, R.id.iv_account_camare, "method 'selecePhoto'");
        this.viewCamera = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selecePhoto();
            }
        });
        // The arrow opens the same birthday picker as the birthday label.
        view = Utils.findRequiredView(source, R.id.iv_account_right_arrow, "method 'seleteBirthday'");
        this.viewRightArrow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.seleteBirthday();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CreatAccountIdActivity activity = this.target;
        if (activity != null) {
            // The target is cleared first, so any later call reaches the IllegalStateException
            // branch.
            this.target = null;
            activity.ivHead = null;
            activity.etName = null;
            activity.crMale = null;
            activity.ivMale = null;
            activity.tvMale = null;
            activity.crFemale = null;
            activity.ivFemale = null;
            activity.tvFemale = null;
            activity.tvBirthday = null;
            activity.tvBtn = null;
            // Removing each listener drops the anonymous listener's reference to the activity.
            this.viewHead.setOnClickListener((View.OnClickListener) null);
            this.viewHead = null;
            this.viewBirthday.setOnClickListener((View.OnClickListener) null);
            this.viewBirthday = null;
            this.viewCamera.setOnClickListener((View.OnClickListener) null);
            this.viewCamera = null;
            this.viewRightArrow.setOnClickListener((View.OnClickListener) null);
            this.viewRightArrow = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
