/*
 * Shows a slide-in popup of the user's bag gifts as pages of a 4-column by 2-row grid in a
 * ViewPager2, with one indicator dot per page. The constructor either binds a gift list passed in
 * or fetches one with getBagInfo. Tapping a gift posts giveBagGift for toAccountId, reports
 * success to the GiftCallback and then quietly reloads the bag. A silent flag runs through loading
 * and binding: silent reloads show no spinner or errors and never dismiss, while a failed first
 * load closes the popup. Server calls run on the io scheduler and deliver on the main thread,
 * where all view changes happen.
 */
package com.galbelix.luya.ui.vip.popup;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import util.AppPreferences;
import com.blankj.utilcode.util.StringUtils;

import com.galbelix.luya.R;
import com.galbelix.luya.base.adapter.GridPageAdapter;
import com.galbelix.luya.base.app.MyApplication;
import com.galbelix.luya.library.http.ExceptionUtils;
import com.galbelix.luya.library.http.ResultResponse;
import com.galbelix.luya.model.BagPopBean;
import com.galbelix.luya.model.GiftVoBean;
import com.galbelix.luya.ui.vip.adapter.GiftAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.HashMap;
import java.util.List;

import params.ParamsBuilder;

import oc.ApiClient;

import okhttp3.RequestBody;

import dialog.LoadingDialog;
import display.DensityUtils;

import razerdp.basepopup.BasePopupWindow;

import listener.GiftCallback;

public class BagPopup extends BasePopupWindow {

    @BindView(R.id.ctl_pop_bag_container)
    public ConstraintLayout ctlContainer;

    @BindView(R.id.tv_pop_bag_title)
    public TextView tvTitle;

    @BindView(R.id.iv_pop_bag_back_close)
    public ImageView ivClose;

    @BindView(R.id.viewpager2_pop_bag)
    public ViewPager2 viewPager2;

    @BindView(R.id.ll_pop_bag_indicator_container)
    public LinearLayout llIndicatorRoot;

    @BindView(R.id.tv_pop_bag_empty_dir)
    public TextView tvEmptyDir;

    @BindView(R.id.pbar_pop_bag)
    public ProgressBar progressBar;

    /**
     * Each adapter item is one ViewPager2 page of up to eight gifts; bindGifts creates one
     * indicator dot per item.
     */
    private GridPageAdapter<GiftVoBean, GiftAdapter> gridAdapter;

    /**
     * Cleared in dismiss, so no gift result reaches a listener after the popup closes.
     */
    private GiftCallback<GiftVoBean> callback;

    /**
     * False while a giveBagGift request is in flight, so extra taps are ignored. Both onNext and
     * onError set it back to true.
     */
    private boolean clickable = true;

    /**
     * Recipient of sent gifts; when it is null or empty, taps on gifts do nothing.
     */
    private String toAccountId;

    public BagPopup(Context context, String toAccountId, int containerHeight, List<GiftVoBean> gifts) {
        super(context);
        // Tapping outside closes the popup only in debug builds.
        setOutSideDismiss(MyApplication.isDebugBuild());
        this.toAccountId = toAccountId;
        // These view fields are used right after super(context), so they must already have been
        // bound by onCreateContentView at that point.
        tvEmptyDir.setVisibility(View.INVISIBLE);
        setBackgroundColor(Color.TRANSPARENT);
        adjustContainerHeight(context, containerHeight);
        initPager();
        // When no gifts are supplied, the popup does a visible (non-silent) fetch. A supplied list
        // is bound silently, without a request.
        if (gifts == null || gifts.isEmpty()) {
            loadGifts(false);
        } else {
            bindGifts(gifts, true);
        }
    }

    /**
     * silent=true hides the spinner and suppresses error reporting and dismissal. silent=false
     * treats any failure as fatal and closes the popup.
     */
    private void loadGifts(final boolean silent) {
        if (!silent) {
            progressBar.setVisibility(View.VISIBLE);
        }
        HashMap<String, String> params = new HashMap<>();
        // The login accountId and sessionId are sent only when they are stored and non-empty.
        String accountId = AppPreferences.getInstance().getString("key_login_accountId");
        String sessionId = AppPreferences.getInstance().getString("key_login_sessionId");
        if (!StringUtils.isEmpty(accountId)) {
            params.put("accountId", accountId);
        }
        if (!StringUtils.isEmpty(sessionId)) {
            params.put("sessionId", sessionId);
        }
        RequestBody body = ApiClient.createBody(params);
        ApiClient.getService().getBagInfo(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new observer.ResponseObserver<ResultResponse<BagPopBean>>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable error) {
                        // The spinner is hidden even for silent loads, where it was never shown.
                        progressBar.setVisibility(View.GONE);
                        if (!silent) {
                            ExceptionUtils.handleException(error);
                            dismiss(true);
                        }
                    }

                    @Override
                    public void onNext(ResultResponse<BagPopBean> response) {
                        progressBar.setVisibility(View.GONE);
                        // A success code with silent set binds the list, and bindGifts ignores a
                        // null list. A success code without silent binds the list, or dismisses
                        // when data is null. An error code dismisses only when not silent.
                        if (response.code == ExceptionUtils.CODE_SUCCESS) {
                            BagPopBean result = response.data;
                            if (silent) {
                                bindGifts(result == null ? null : result.getGifts(), true);
                            } else if (result != null) {
                                bindGifts(result.getGifts(), false);
                            } else {
                                dismiss(true);
                            }
                        } else if (!silent) {
                            ExceptionUtils.serviceException(response.code, response.msg);
                            dismiss(true);
                        }
                    }
                });
    }

    /**
     * Gift taps go to sendGift, and page changes move the selected dot.
     */
    private void initPager() {
        gridAdapter = new GridPageAdapter<GiftVoBean, GiftAdapter>(GiftAdapter.class, null) {
            @Override
            public void onItemClick(int position, int SIZE, GiftVoBean model) {
                sendGift(model);
            }
        };
        gridAdapter.setColumnCount(4);
        gridAdapter.setRowCount(2);
        viewPager2.setAdapter(gridAdapter);
        // Keeps one neighbouring page built on each side, so swipes show gifts without waiting for
        // layout.
        viewPager2.setOffscreenPageLimit(1);
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(final int position) {
                updateIndicator(position);
            }
        });
    }

    /**
     * Smooth-scrolls to the page whose dot was tapped.
     */
    private void goToPage(int position, View view) {
        viewPager2.setCurrentItem(position, true);
    }

    /**
     * A null list on a silent reload is skipped, so a refresh that returns no data leaves the
     * shown gifts in place. Otherwise a null or empty list switches to the empty message.
     */
    private void bindGifts(List<GiftVoBean> gifts, final boolean silent) {
        if (gifts == null && silent) {
            return;
        }
        if (gifts == null || gifts.isEmpty()) {
            tvEmptyDir.setVisibility(View.VISIBLE);
            llIndicatorRoot.removeAllViews();
            gridAdapter.setData(null);
        } else {
            int itemCount;
            int currItem;
            itemCount = gridAdapter.getItemCount();
            // The current page is read before the data is replaced and then clamped to the new
            // page count. E.g. on page 2 of 3, a reload down to 2 pages gives 2 % 3 = 2, which is
            // out of range and resets to 0.
            currItem = itemCount > 0 ? (viewPager2.getCurrentItem() % itemCount) : viewPager2.getCurrentItem();
            tvEmptyDir.setVisibility(View.INVISIBLE);
            // Data is present, so the spinner is hidden whichever path delivered it.
            progressBar.setVisibility(View.GONE);
            gridAdapter.setData(gifts);
            llIndicatorRoot.removeAllViews();
            itemCount = gridAdapter.getItemCount();
            if (currItem < 0 || currItem >= itemCount) {
                currItem = 0;
            }
            viewPager2.setCurrentItem(currItem, false);
            // getContext() yields the Activity. Dots are built only while it is available;
            // otherwise the pager has no indicators.
            Activity context = getContext();
            if (context != null) {
                Resources resources = context.getResources();
                int dot_size = resources.getDimensionPixelSize(R.dimen.dp_8);
                int dot_space = DensityUtils.dp2px(context, 4);
                // One dp_8 square dot per page, with 4dp side and bottom margins; the dot for
                // currItem starts selected. position captures i before the increment, so each
                // click listener keeps its own page.
                int i = 0;
                while (i < itemCount) {
                    ImageView imageView = new ImageView(viewPager2.getContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dot_size, dot_size);
                    params.leftMargin = dot_space;
                    params.rightMargin = dot_space;
                    params.bottomMargin = dot_space;
                    imageView.setLayoutParams(params);
                    imageView.setBackgroundResource(R.drawable.gift_indicator_selector);
                    imageView.setSelected(currItem == i);
                    final int position = i++;
                    imageView.setOnClickListener(v -> goToPage(position, v));
                    llIndicatorRoot.addView(imageView);
                }
            }
        }
    }

    /**
     * Applies the caller's height only when it exceeds dp_120. Smaller, zero or negative values
     * leave the layout's own height.
     */
    private void adjustContainerHeight(Context context, int measuredHeight) {
        int minHeight = context.getResources().getDimensionPixelSize(R.dimen.dp_120);
        if (measuredHeight > minHeight) {
            ViewGroup.LayoutParams layoutParams = ctlContainer.getLayoutParams();
            layoutParams.height = measuredHeight;
            ctlContainer.setLayoutParams(layoutParams);
        }
    }

    private void sendGift(final GiftVoBean bean) {
        // Sending needs no request in flight, a gift and a recipient; otherwise the tap is
        // dropped.
        if (clickable && bean != null && !TextUtils.isEmpty(toAccountId)) {
            HashMap<String, String> params = ParamsBuilder.of("giftId", bean.getId());
            params.put("toAccountId", toAccountId);
            // Taps are locked and the loading dialog shown before the request, so a second tap
            // before the reply is ignored.
            clickable = false;
            LoadingDialog.show(getContext());
            String accountId = AppPreferences.getInstance().getString("key_login_accountId");
            String sessionId = AppPreferences.getInstance().getString("key_login_sessionId");
            if (!StringUtils.isEmpty(accountId)) {
                params.put("accountId", accountId);
            }
            if (!StringUtils.isEmpty(sessionId)) {
                params.put("sessionId", sessionId);
            }

            RequestBody body = ApiClient.createBody(params);
            ApiClient.getService().giveBagGift(body).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new observer.ResponseObserver<ResultResponse>() {
                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onError(Throwable error) {
                            // On a network failure: close the loading dialog, report the error and
                            // allow another tap.
                            LoadingDialog.dismiss();
                            ExceptionUtils.handleException(error);
                            clickable = true;
                        }

                        @Override
                        public void onNext(ResultResponse response) {
                            // The loading dialog closes and the reply is handled before taps are
                            // allowed again.
                            LoadingDialog.dismiss();
                            onGiftSent(response.code, response.msg, bean);
                            clickable = true;
                        }
                    });
        }
    }

    /**
     * Results that arrive after the popup has closed are dropped. On success the callback is told
     * about the gift and the bag reloads silently to refresh the list; other codes are reported
     * through serviceException.
     */
    private void onGiftSent(Integer code, String msg, GiftVoBean bean) {
        if (isShowing()) {
            if (code == ExceptionUtils.CODE_SUCCESS) {
                if (callback != null) {
                    callback.onGiftSent(bean);
                }
                loadGifts(true);
            } else {
                ExceptionUtils.serviceException(code, msg);
            }
        }
    }

    private void updateIndicator(int position) {
        int childCount = llIndicatorRoot.getChildCount();
        // Dots are matched by position modulo the dot count, e.g. 3 dots and page 4 select dot 1.
        // With no dots the divisor falls back to 1 to avoid division by zero.
        int currIndicator = position % (childCount > 0 ? childCount : 1);
        for (int i = 0; i < childCount; i++) {
            View child = llIndicatorRoot.getChildAt(i);
            child.setSelected(i == currIndicator);
            child.requestLayout();
        }
    }

    public GiftCallback<GiftVoBean> getCallback() {
        return callback;
    }

    public void setCallback(GiftCallback<GiftVoBean> callback) {
        this.callback = callback;
    }

    /**
     * Drops the callback on every dismiss path, including the failed-load and close-button ones.
     */
    @Override
    public void dismiss(boolean tryAnimation) {
        super.dismiss(tryAnimation);
        callback = null;
    }

    @OnClick(R.id.iv_pop_bag_back_close)
    public void dismissThis(View view) {
        // Closes with the slide-out animation.
        dismiss(true);
    }

    @Override
    public View onCreateContentView() {
        // Inflates pop_bag_layout and binds the @BindView fields and the close-button click
        // through BagPopup_ViewBinding.
        View v = createPopupById(R.layout.pop_bag_layout);
        ButterKnife.bind(this, v);
        return v;
    }

    /**
     * Slides right by the popup's own width while fading from full to 0.8 alpha over 300 ms; the
     * show animation is its exact reverse.
     */
    @Override
    public Animation onCreateDismissAnimation() {
        AnimationSet set = new AnimationSet(true);
        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        Animation fade = new AlphaAnimation(1f, 0.8f);
        set.setDuration(300);
        set.setInterpolator(new LinearInterpolator());
        set.addAnimation(slide);
        set.addAnimation(fade);
        return set;
    }

    /**
     * Enters from one width to the right and fades from 0.8 to full alpha over 300 ms, mirroring
     * the dismiss animation.
     */
    @Override
    public Animation onCreateShowAnimation() {
        AnimationSet set = new AnimationSet(true);
        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        Animation fade = new AlphaAnimation(0.8f, 1f);
        set.setDuration(300);
        set.setInterpolator(new LinearInterpolator());
        set.addAnimation(slide);
        set.addAnimation(fade);
        return set;
    }

}
