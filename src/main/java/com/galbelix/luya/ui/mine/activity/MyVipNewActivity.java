/*
 * Shows a screen built from the activity_myvip_new layout, with a header bar, a top frame, a
 * sliding tab strip and a view pager. ButterKnife fills the public view fields through
 * MyVipNewActivity_ViewBinding. The three init hooks have empty bodies, so this class puts no
 * content into the tabs or the pager itself. The only behaviour here is onBackClick, which closes
 * the screen.
 */
package com.galbelix.luya.ui.mine.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.galbelix.luya.R;
import com.galbelix.luya.base.app.BaseCustomActivity;
import com.galbelix.luya.library.widget.flycotab.SlidingTabLayout;

public class MyVipNewActivity extends BaseCustomActivity {

    /**
     * Each bound field must stay non-private, because the binding class assigns it directly by
     * resource id.
     */
    @BindView(R.id.position_view)
    public View positionView;

    @BindView(R.id.iv_headerview_left_logo)
    public ImageView ivHeaderviewLeftLogo;

    @BindView(R.id.fl_headerview_left_logo_container)
    public FrameLayout flHeaderviewLeftLogoContainer;

    @BindView(R.id.tv_headerview_sub_title)
    public TextView tvHeaderviewSubTitle;

    @BindView(R.id.tv_headerview_left_txt)
    public TextView tvHeaderviewLeftTxt;

    @BindView(R.id.view_headerview_left_txt_under_line)
    public View viewHeaderviewLeftTxtUnderLine;

    @BindView(R.id.tv_headerview_center_txt)
    public TextView tvHeaderviewCenterTxt;

    @BindView(R.id.iv_headerview_center_icon)
    public ImageView ivHeaderviewCenterIcon;

    @BindView(R.id.iv_headerview_right_logo)
    public ImageView ivHeaderviewRightLogo;

    @BindView(R.id.fl_headerview_right_logo_container)
    public FrameLayout flHeaderviewRightLogoContainer;

    @BindView(R.id.tv_headerview_right_txt)
    public TextView tvHeaderviewRightTxt;

    @BindView(R.id.view_header_comment_root)
    public ConstraintLayout viewHeaderCommentRoot;

    @BindView(R.id.fl_act_myvip_new_top)
    public FrameLayout flActMyvipNewTop;

    @BindView(R.id.st_act_myvip_new)
    public SlidingTabLayout stActMyvipNew;

    @BindView(R.id.vp_act_myvip_new_content)
    public ViewPager vpActMyvipNewContent;

    @Override
    public int getLayoutId() {
        // Every @BindView id below must exist in this layout, or the binding lookup fails when the
        // views are bound.
        return R.layout.activity_myvip_new;
    }

    /**
     * The header's back button (its android:onClick in activity_myvip_new).
     */
    public void onBackClick(View view) {
        // Ends this activity and returns to whatever screen started it.
        finish();
    }

    /**
     * These hooks are left empty, so the tab strip and the pager stay without adapters or pages.
     */
    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {

    }
}
