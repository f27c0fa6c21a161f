/*
 * Sells VIP subscriptions in a popup. It inflates its layout, fills a product grid, a header
 * banner and a rotating notice strip, and hands the chosen product to PayPopupWindow for payment.
 * Data arrives in one of two ways. Either the constructor receives it directly, or the presenter
 * loads it and returns it through showWithData. Every constructor first registers the instance
 * with EventReceiverManager, so the static helpers can find live popups, and dismiss unregisters
 * it and stops the animations. Once a lifecycle owner is bound, a billing repository observer
 * reacts to VIP purchase results by showing the after-purchase popup and closing this one.
 */
package com.galbelix.luya.ui.vip.popup;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbelix.luya.ui.mvvm.billing.PurchaseRepository;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.iwgang.countdownview.CountdownView;

import params.ParamsBuilder;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galbelix.luya.R;
import com.galbelix.luya.base.app.MyApplication;
import com.galbelix.luya.library.base.mvp.BaseActivity;
import com.galbelix.luya.library.base.mvp.MyPopupWindow;
import com.galbelix.luya.model.NotifyMsgBean;
import com.galbelix.luya.model.SaveBean;
import com.galbelix.luya.model.VideoVoBean;
import com.galbelix.luya.model.VipPopDtoBean;
import com.galbelix.luya.ui.vip.adapter.VipKindAdapter;
import com.galbelix.luya.widget.RoundAngleImageFourView;
import com.galbelix.luya.widget.SemiboldItalicTextView;
import com.galbelix.luya.widget.ShanView;

import app.config.AppConstants;

import contract.VipPopContract;

import de.hdodenhof.circleimageview.CircleImageView;

import event.EventReceiver;
import event.EventReceiverManager;

import com.galbelix.luya.library.base.glide.GlideApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import listener.GuardedClickListener;

import util.AppPreferences;

import presenter.VipPopPresenter;

import razerdp.basepopup.BasePopupWindow;

import jp.wasabeef.glide.transformations.BlurTransformation;

import util.BoolParser;
import util.JsonHelper;
import dialog.LoadingDialog;
import util.SpanBuilder;

/**
 * Implements VipPopContract.VipView so presenter results come back through showWithData.
 * Implementing EventReceiver lets the manager registry hold it, which is how hasActivePopup and
 * removeAllPopups see it.
 */
public class BuyVipPopupWindow extends MyPopupWindow<VipPopPresenter> implements VipPopContract.VipView, EventReceiver {
    /**
     * The main buy button. bindView starts its auto-run animation, and both the purchase click and
     * dismiss stop it.
     */
    private ShanView purchaseButton;
    /**
     * Holds the product list and the selected position. The purchase button, the pay-method row
     * and setRenew all read the selected item from here.
     */
    private VipKindAdapter kindAdapter;
    /**
     * Created with this popup as its view, so loadVipPop results are delivered to showWithData.
     */
    private VipPopContract.VipPresenter presenter = new VipPopPresenter(this);
    private TextView cancelButton;
    private TextView couponDescText;
    private CountdownView couponCountdown;
    private TextView couponHintText;
    /**
     * When true, the backdrop is transparent and applyData turns off outside-tap and back-key
     * dismissal whatever the server's close flag says. The adapter also receives this value.
     */
    private boolean noOutsideDismiss;
    private RecyclerView kindRecycler;
    private LinearLayout balanceContainer;
    private ViewFlipper barrageFlipper;
    private TextView autoHintText;
    private ImageView oneKindImage;
    /**
     * Inflated from a ViewStub at most once. Staying non-null afterwards turns later
     * showNotifyView calls into no-ops.
     */
    private View notifyView;
    private Activity activity;
    private BGABanner headBanner;
    private View couponContainer;
    private ImageView balanceImage;
    private SemiboldItalicTextView saveDescText;
    /**
     * Sent to loadVipPop only when non-empty, both on construction and when a payment is
     * cancelled.
     */
    private String authorityType;
    /**
     * Stored by applyData and read by showSuccessPop. While it is null, no after-purchase popup is
     * shown.
     */
    private VipPopDtoBean.AfterVipPopBean afterVipPop;
    /**
     * Chooses between the renew label and the open-now label in updateButtonText. Only setRenew
     * changes it.
     */
    private boolean isRenew;
    private VideoVoBean videoBean;
    /**
     * Rebuilt by setupProducts in the same order as the adapter's items, so the selected position
     * passed to PayPopupWindow indexes the matching id. It stays null until data with at least one
     * product is applied.
     */
    private ArrayList<String> productIds;
    private VipPopDtoBean popData;
    /**
     * Starts as the constructor argument and is replaced by the data's from value in showWithData.
     * The purchase paths add it to the pay params only when it is non-empty.
     */
    private String source;
    private ConstraintLayout rootLayout;
    private ConstraintLayout payMethodLayout;
    /**
     * Both fields are set in bindLifecycleOwner. dismiss removes the observer only if this field
     * was set.
     */
    private PurchaseRepository payViewModel;
    private Observer<HashMap<String, String>> payObserver;

    /**
     * Defaults to the mode in which outside taps and the back key may close the popup.
     */
    public BuyVipPopupWindow(Activity ctx, String authorityType, String source) {
        this(ctx, authorityType, source,false);
    }

    /**
     * Loads its data asynchronously. It shows a loading dialog and asks the presenter, and the
     * popup itself appears only when showWithData receives non-null data.
     */
    public BuyVipPopupWindow(Activity ctx, String authorityType, String source,boolean noOutsideDismiss) {
        super(ctx, true);
        this.activity = ctx;
        this.noOutsideDismiss = noOutsideDismiss;
        this.authorityType = authorityType;
        this.source = source;
        // Registration happens before the request, so hasActivePopup already counts this instance
        // while its data is loading.
        register();
        // A transparent backdrop goes with the non-dismissable mode; otherwise the popup uses a
        // dark translucent fill.
        if(noOutsideDismiss){
            setBackgroundColor(Color.TRANSPARENT);
        } else {
            setBackgroundColor(Color.parseColor("#f2000000"));
        }
        // The order is required. bindView finds the views, setupKindList attaches the adapter to
        // kindRecycler, and bindListeners reads the adapter and payMethodLayout. Running them in
        // any other order would dereference null fields.
        bindView();
        setupKindList();
        bindListeners();
        // authorityType is added only when non-empty, but from is always put, even when source is
        // null.
        HashMap<String, String> prams = new HashMap<>();
        if (!TextUtils.isEmpty(authorityType)) {
            prams.put("authorityType", authorityType);
        }
        prams.put("from", source);;
        LoadingDialog.show(ctx);
        presenter.loadVipPop(prams);
    }

    /**
     * Uses data already in hand. No request is made; it shows at once and applies the data.
     */
    public BuyVipPopupWindow(Activity ctx, String authorityType, String source, VipPopDtoBean vipPopDtoBean) {
        super(ctx, true);
        this.activity = ctx;
        // Dismissal in this mode is decided in applyData by the debug-build check and the server
        // close flag.
        noOutsideDismiss = false;
        this.authorityType = authorityType;
        this.source = source;
        register();
        setBackgroundColor(Color.parseColor("#f2000000"));
        bindView();
        setupKindList();
        bindListeners();
        // Shows before applying data, unlike the loading constructor, which waits for
        // showWithData.
        if (!isShowing()) {
            showPopupWindow();
        }
        applyData(vipPopDtoBean);
    }


    private void bindListeners() {
        if (purchaseButton != null) {
            // Only onValidClick acts. A click the listener routes to onIgnoredClick does nothing.
            purchaseButton.setOnClickListener(new GuardedClickListener() {
                @Override
                public void onIgnoredClick() {

                }
                @Override
                public void onValidClick() {
                    purchaseButton.stopAnimation();
                    // The selected position may point past the loaded items, for example before
                    // products arrive, so the item is null-checked before any params are built.
                    VipPopDtoBean.ProductsBean payTypeBean = kindAdapter.getItem(kindAdapter.getSelectedPosition());
                    if (payTypeBean != null) {
                        // Fixed product and pay types mark this as a VIP subscription. The
                        // selected adapter position and the "subs" kind go to PayPopupWindow
                        // together with every product id.
                        HashMap params = ParamsBuilder.of("productId", payTypeBean.getProductId());
                        params.put("payAmount", payTypeBean.getAmount());
                        params.put("productType", "VIP");
                        params.put("payProductType", "VIP");
                        if (!TextUtils.isEmpty(source)) {
                            params.put("from", source);
                        }
                        // Payment opens only after setupProducts has recorded at least one id;
                        // otherwise the user is asked to pick a product.
                        if (!productIds.isEmpty()){
                            PayPopupWindow payPopupWindow = new PayPopupWindow(activity, params
                                    , kindAdapter.getSelectedPosition(), "subs", productIds);
                            // Cancelling a payment asks the presenter for fresh data with no from
                            // value. showWithData applies the result only if this popup is no
                            // longer showing when it arrives.
                            payPopupWindow.setOnPayCancelListener(new PayPopupWindow.PayCancelListener() {
                                @Override
                                public void onPayCancel() {
                                    HashMap<String, String> prams = new HashMap<>();
                                    if (!TextUtils.isEmpty(authorityType)) {
                                        prams.put("authorityType", authorityType);
                                    }
                                    LoadingDialog.show(activity);
                                    presenter.loadVipPop(prams);
                                }
                            }) ;
                        }else {
                            ToastUtils.showShort(activity.getString(R.string.please_select_a_product));
                        }
                    }
                }
            });
        }

        // The pay-method row builds the same params through onPayClick. applyData hides this row
        // whenever data is applied.
        payMethodLayout.setOnClickListener(this::onPayClick);
        cancelButton.setOnClickListener(this::onCancelClick);
        // A null check is needed because the countdown view is taken from the layout by id. When
        // it finishes, onCouponExpired swaps in the expired text.
        if (couponCountdown != null) {
            couponCountdown.setOnCountdownEndListener(this::onCouponExpired);
        }
    }

    /**
     * Registered as the click listener of the notify view. Having a listener makes that view
     * clickable, so taps on it are consumed rather than reaching views beneath.
     */
    private static void ignoreClick(View v) {
            // 空实现
                }

    /**
     * The default label is picked from isRenew, and a non-empty buttonName then replaces it. For
     * example, with isRenew false, null or "" gives the open-immediately string, while "Go" gives
     * "Go". Nothing changes when activity is null.
     */
    private void updateButtonText(String buttonName) {
        if (activity != null) {

            String strBtNameRenew =  activity.getString(R.string.renew_vip_right);
            String strBtName =  activity.getString(R.string.open_immediately);
            SpanBuilder buttonText = new SpanBuilder();
            if (isRenew) {
                buttonText.append(strBtNameRenew);
            } else {
                buttonText.append(strBtName);
            }

            purchaseButton.setText(buttonText.build());
            if (!TextUtils.isEmpty(buttonName)){
                purchaseButton.setText(buttonName);
            }
        }
    }

    /**
     * Builds a one-time notification card at the top of the popup and slides it in after a delay.
     */
    private void showNotifyView(NotifyMsgBean notifyBean, long delay) {

        // It needs a root layout and a non-null message. Once the card exists, later calls return
        // without doing anything.
        if (rootLayout != null && notifyBean != null && notifyView == null) {
            ViewStub viewStub = findViewById(R.id.view_stub_buy_vip);
            notifyView = viewStub.inflate();
            // With a BaseActivity host, the card's top margin is set to the status bar height so
            // it starts below the status bar.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) notifyView.getLayoutParams();
            if (activity instanceof BaseActivity) {
                layoutParams.topMargin = ((BaseActivity) activity).getStatusBarHeight();
            }
            notifyView.setLayoutParams(layoutParams);
            // INVISIBLE rather than GONE keeps the card laid out, so animateNotifyIn can read real
            // getTop and getBottom values.
            notifyView.setVisibility(View.INVISIBLE);
            notifyView.setOnClickListener(v -> ignoreClick(v));
            CircleImageView mCivAvatar = notifyView.findViewById(R.id.civ_common_notify_avatar);
            ImageView mCivRealAuth = notifyView.findViewById(R.id.civ_common_notify_real_auth);
            TextView mTvNick = notifyView.findViewById(R.id.tv_common_notify_nick);
            TextView mTvContent = notifyView.findViewById(R.id.tv_common_notify_content);
            // without the visit right the avatar is shown transformed
            if( AppPreferences.getInstance().getBoolean("key_login_visit_other_right")){
                GlideApp.with(activity).load(notifyBean.getAvatarGif()).into(mCivAvatar);

            }else {
                GlideApp.with(activity).load(notifyBean.getAvatarGif()).transform(new BlurTransformation(10)).into(mCivAvatar);
            }

            String[] realStatus = activity.getResources().getStringArray(R.array.VideoVerifyStatus);
            // The real-person badge appears only when the status equals the third entry of the
            // VideoVerifyStatus array, so that array must have at least three entries.
            if (TextUtils.equals(notifyBean.getRealPersonAuthStatus(),realStatus[2])) {
                mCivRealAuth.setVisibility(View.VISIBLE);
            } else {
                mCivRealAuth.setVisibility(View.INVISIBLE);
            }
            // The nickname is followed by the distance in parentheses when one is given. For
            // example, nick "Kai" and distance "3" give "Kai(3miles)", while an empty distance
            // leaves just "Kai".
            StringBuilder nickBuilder = new StringBuilder();
            nickBuilder.append(notifyBean.getNickName());
            if (!TextUtils.isEmpty(notifyBean.getDistance())) {
                nickBuilder.append("(");
                nickBuilder.append(notifyBean.getDistance());
                nickBuilder.append("miles");
                nickBuilder.append(")");
            }
            mTvNick.setText(nickBuilder);
            mTvContent.setText(notifyBean.getText());

            // The delay is held at a minimum of 300 ms. A delay of 0 becomes 300, and 800 stays
            // 800.
            delay = delay >= 300 ? delay : 300;
            notifyView.postDelayed(()-> animateNotifyIn(),delay);
        }
    }


    private void register() {
        EventReceiverManager.register(this);
    }


    /**
     * The forward animation moves the view in from one full width to the right over 1000 ms. The
     * backward one moves it out by one full width to the left over 500 ms. Neither moves it
     * vertically.
     */
    private Animation createSlideAnimation(boolean forward) {
        TranslateAnimation slideAnim;
        if (forward) {
            slideAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
        } else {
            slideAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
        }
        slideAnim.setDuration(forward ? 1000 : 500);
        return slideAnim;
    }

    // increment the show count of the pop window, then fill the flipper with the shuffled VIP notices
    private void setupBarrage(VipPopDtoBean popDto) {
        // The count is bumped before any early return, so it rises even when the flipper is
        // missing or there are no notices.
        incrementShowCount();
        if (barrageFlipper == null) {
            return;
        }
        barrageFlipper.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The notices come from JSON saved under "load_file_bean". A missing or empty list returns
        // after removeAllViews, so the flipper is left empty.
        String load_file_bean = AppPreferences.getInstance().getString("load_file_bean");
        SaveBean saveBean = JsonHelper.getInstance().fromJson(load_file_bean, SaveBean.class);
        if (saveBean == null||saveBean.getVipNotices()==null||saveBean.getVipNotices().size() == 0) {
            return;
        }
        List<SaveBean.VipNoticesBean> items = saveBean.getVipNotices();
        // The parsed list is shuffled in place, so the notices show in a new order on each
        // application.
        Collections.shuffle(items);

        for (int i = 0; i < items.size(); i++) {
            SaveBean.VipNoticesBean barrageItem = items.get(i);
            String avatar = barrageItem.getAvatarGif();
            String nickName = barrageItem.getNickName();
            String action = barrageItem.getAction();
            String time = barrageItem.getTime();
            // Inflated with no parent. The layout params, filling the width and centered
            // vertically at the start edge, are supplied at addView.
            View itemView = inflater.inflate(R.layout.vip_chat_barrage_layout, null);
            CircleImageView avatarView = itemView.findViewById(R.id.civ_vip_chat_barrage_avatar);
            TextView contentView = itemView.findViewById(R.id.tv_vip_chat_barrage_txt);
            GlideApp.with(getContext()).load(avatar).into(avatarView);
            // The text is nickname, space, time and action, with no separator added between time
            // and action, so any spacing there must come from the data.
            contentView.setText(nickName + " " + time + action);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            barrageFlipper.addView(itemView, layoutParams);
        }
        barrageFlipper.startFlipping();
    }

    // 移除所有弹窗
    public static void removeAllPopups() {
        List<EventReceiver> popups = EventReceiverManager.getReceivers();
        for (int i = 0; i < popups.size(); i++) {
            EventReceiver popup = popups.get(i);
            if (popup instanceof BuyVipPopupWindow) {
                popups.remove(popup);
                i--;
            }
        }

    }

    private void incrementShowCount() {
        // The count is raised only when the club-member preference parses as true, and it is
        // capped at 10000. For example, 9999 becomes 10000 and 10000 stays 10000.
        String bomb_club_member = AppPreferences.getInstance().getString(AppConstants.buildClubMemberKey());
        if (BoolParser.parse(bomb_club_member)) {
            int amount = AppPreferences.getInstance().getInt(AppConstants.buildVipPopAmountKey(), 0) + 1;
            AppPreferences.getInstance().putInt(AppConstants.buildVipPopAmountKey(), (amount > 10000 ? 10000 : amount));
        }
    }

    /**
     * Returns true when any registered receiver is a BuyVipPopupWindow. An instance counts from
     * its constructor's register call until dismiss unregisters it, including while its data is
     * still loading.
     */
    public static boolean hasActivePopup() {
        List<EventReceiver> popups = EventReceiverManager.getReceivers();
        if (popups.isEmpty()) return false;
        for (int i = 0; i < popups.size(); i++) {
            Object popup = popups.get(i);
            if (popup instanceof BuyVipPopupWindow) {
                return true;
            }
        }
        return false;
    }

    /**
     * Items change every 2500 ms. A new item slides in from the right and the old one slides out
     * to the left, using createSlideAnimation.
     */
    private void setupFlipper() {
        barrageFlipper.setFlipInterval(2500);
        barrageFlipper.setAutoStart(true);
        barrageFlipper.setInAnimation(createSlideAnimation(true));
        barrageFlipper.setOutAnimation(createSlideAnimation(false));
    }

    /**
     * Looks up every view in popup_buy_vip_layout. The coupon container and coupon text start
     * hidden, and the buy button gets its default label and starts its auto-run animation.
     */
    private void bindView() {
        rootLayout = findViewById(R.id.ctl_pop_buy_vip_root);
        barrageFlipper = findViewById(R.id.flipper_buy_vip);
        couponContainer = findViewById(R.id.ll_buy_vip_coupon_container);
        balanceContainer = findViewById(R.id.ll_buy_vip_balance_container);
        balanceImage = findViewById(R.id.iv_buy_vip_balance_img);
        couponDescText = findViewById(R.id.tv_buy_vip_coupon_desc);
        couponCountdown = findViewById(R.id.cdv_buy_vip_coupon_count);
        couponHintText = findViewById(R.id.tv_buy_vip_coupon_hint);
        couponContainer.setVisibility(View.GONE);
        couponDescText.setVisibility(View.GONE);
        kindRecycler = findViewById(R.id.rv_buy_vip_kind);
        oneKindImage = findViewById(R.id.iv_buy_vip_one_kind);
        purchaseButton = findViewById(R.id.btn_buy_vip_purchase);
        cancelButton = findViewById(R.id.btn_buy_vip_cancle);
        headBanner = findViewById(R.id.banner_popup_buy_vip_head);
        autoHintText = findViewById(R.id.tv_buy_vip_auto_hint);
        saveDescText = findViewById(R.id.tv_pop_coin_save);
        payMethodLayout = findViewById(R.id.ct_buy_vip_pay_method);
        setupFlipper();
        updateButtonText(null);
        purchaseButton.setAutoRun(true);
    }

    /**
     * setupProducts must run before the selected item is read, so the button label follows the
     * product the server marked as checked.
     */
    private void applyData(VipPopDtoBean popDto) {
        setupProducts(popDto);
        afterVipPop = popDto.getAfterVipPop();
        // noOutsideDismiss overrides everything and disables both outside taps and the back key.
        // Otherwise either one works when this is a debug build or when the data allows closing.
        final boolean closable = popDto.getClose();
        // 禁用back键
        if (noOutsideDismiss){
            setOutSideDismiss(false);
            setBackPressEnable(false);
        }else {
            setOutSideDismiss(MyApplication.isDebugBuild() || closable);
            setBackPressEnable(MyApplication.isDebugBuild() || closable);
        }
        payMethodLayout.setVisibility(View.GONE);
        final List<VipPopDtoBean.BannersBean> banners = popDto.getBanners();
        // With a null banner list, the banner keeps whatever it showed before. Each page is bound
        // through bindBannerItem.
        if (banners != null) {
            headBanner.setData(R.layout.item_vip_top_banner_layout, banners, null);
            headBanner.setAdapter((banner, view, model, position) -> bindBannerItem(popDto, banner, view, model, position));
        }
        // The label is replaced only by a non-empty buttonName; otherwise the default chosen by
        // isRenew stays.
        final VipPopDtoBean.ProductsBean productsBean = kindAdapter.getItem(kindAdapter.getSelectedPosition());
        if (productsBean!=null){
            if (!TextUtils.isEmpty(productsBean.getButtonName())){
                updateButtonText(productsBean.getButtonName());
            }
        }
        // Runs last, and it also raises the show count, so the count goes up each time data is
        // applied.
        setupBarrage(popDto);
    }

    // animateIn the notify view
    private void animateNotifyIn() {
        // The card starts shifted up by its own height, top minus bottom, and slides down to rest
        // over 300 ms. For example, with top 100 and bottom 180 it starts at -80.
        notifyView.setVisibility(View.VISIBLE);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(notifyView, View.TRANSLATION_Y, (float) (notifyView.getTop() - notifyView.getBottom()), 0);
        animatorY.setDuration(300);
        animatorY.start();
    }

    /**
     * Sets up a three-column grid whose item decoration leaves every offset at zero. Position 1 is
     * selected until setupProducts finds a checked product.
     */
    private void setupKindList() {
        kindAdapter = new VipKindAdapter(null,noOutsideDismiss);
        final GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        kindRecycler.setLayoutManager(layoutManager);
        kindRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int pos = parent.getChildAdapterPosition(view);
                if (pos == 0){
                    //设置左间距
                    outRect.left = 0;
                    //设置右间距
                    outRect.right = 0;
                    //设置上间距
                    outRect.top = 0;
                    //设置下间距
                    outRect.bottom = 0;
                }else {
                    //设置左间距
                    outRect.left = 0;
                    //设置右间距
                    outRect.right = 0;
                    //设置上间距
                    outRect.top = 0;
                    //设置下间距
                    outRect.bottom = 0;
                    if(pos == layoutManager.getItemCount()-1){
                    }
                }
            }
        });
        kindRecycler.setAdapter(kindAdapter);

        // Position 1 is the second product, and it stays selected when no product is marked
        // checked.
        kindAdapter.setSelectedPosition(1);
        kindAdapter.setOnItemClickListener((adapter, view, position) -> onKindClick(adapter, view, position));
    }

    /**
     * Updates the selection, then shows the product's save text only when its buttonDesc is
     * non-empty. An empty buttonName lets updateButtonText fall back to the default label.
     */
    private void onKindClick(BaseQuickAdapter adapter, View view, int position) {
        kindAdapter.setSelectedPosition(position);
        VipPopDtoBean.ProductsBean payTypeBean = kindAdapter.getItem(position);
        if (payTypeBean != null) {
            if (TextUtils.isEmpty(payTypeBean.getButtonDesc())){
                saveDescText.setVisibility(View.GONE);
            }else {
                saveDescText.setVisibility(View.VISIBLE);
                saveDescText.setText(payTypeBean.getButtonDesc());
            }
            updateButtonText(payTypeBean.getButtonName());
        }
    }

    /**
     * Builds the same pay params as the purchase button and also reloads data on cancel. It does
     * not check productIds before opening PayPopupWindow.
     */
    private void onPayClick(View view) {
        final VipPopDtoBean.ProductsBean payTypeBean = kindAdapter.getItem(kindAdapter.getSelectedPosition());
        if (payTypeBean != null) {
            HashMap params = ParamsBuilder.of("productId", payTypeBean.getProductId());
            params.put("payAmount", payTypeBean.getAmount());
            params.put("productType", "VIP");
            params.put("payProductType", "VIP");
            if (!TextUtils.isEmpty(source)) {
                params.put("from", source);
            }
            PayPopupWindow payPopupWindow = new PayPopupWindow(activity, params
                    , kindAdapter.getSelectedPosition(), "subs", productIds);
            payPopupWindow.setOnPayCancelListener(new PayPopupWindow.PayCancelListener() {
                @Override
                public void onPayCancel() {
                    HashMap<String, String> prams = new HashMap<>();
                    if (!TextUtils.isEmpty(authorityType)) {
                        prams.put("authorityType", authorityType);
                    }
                    LoadingDialog.show(activity);
                    presenter.loadVipPop(prams);
                }
            }) ;
        }
    }

    private void onCancelClick(View view) {
        // Closes the popup. The clean-up in dismiss(boolean) then stops the animations and
        // unregisters the instance.
        dismiss();
    }

    /**
     * Runs only while the popup is showing. It hides the countdown and switches the hint to the
     * expired-coupon text.
     */
    private void onCouponExpired(CountdownView countdownView) {
        if (isShowing()) {
            couponCountdown.setVisibility(View.GONE);
            couponHintText.setText(R.string.vip_coupon_expired_desc);
        }
    }

    /**
     * A null or empty product list leaves the grid, the selection and productIds unchanged. The
     * balance container is hidden in every case.
     */
    private void setupProducts(VipPopDtoBean popDto) {
        final List<VipPopDtoBean.ProductsBean> itemBeans = popDto.getProducts();
        if (itemBeans != null && !itemBeans.isEmpty()) {
            kindRecycler.setVisibility(View.VISIBLE);
            oneKindImage.setVisibility(View.GONE);
            // The first checked product becomes the selection and the break ignores any later
            // ones. If none is checked, the earlier selection is kept.
            for(int i = 0;i<itemBeans.size();i++){
                if (itemBeans.get(i).isChecked()){
                    kindAdapter.setSelectedPosition(i);
                    if (TextUtils.isEmpty(popDto.getProducts().get(i).getButtonDesc())){
                        saveDescText.setVisibility(View.GONE);
                    }else {
                        saveDescText.setVisibility(View.VISIBLE);
                        saveDescText.setText(popDto.getProducts().get(i).getButtonDesc());
                    }
                    break;
                }
            }
            // Ids are collected in list order so that adapter positions and productIds indices
            // match.
            productIds = new ArrayList<>();
            for (VipPopDtoBean.ProductsBean itemBean:itemBeans){
                productIds.add(itemBean.getProductId());
            }
            kindAdapter.setNewData(itemBeans);
            kindAdapter.setPopBean(popDto);
        }
        balanceContainer.setVisibility(View.GONE);
    }

    /**
     * Binds one banner page. The title and text are always set, then the type string picks the
     * header icon and the view that receives the popup avatar. Unknown types get only the title
     * and text.
     */
    private void bindBannerItem(VipPopDtoBean popDto, BGABanner banner, View view, Object model, int position) {
        if (model instanceof VipPopDtoBean.BannersBean) {
            VipPopDtoBean.BannersBean itemBean = (VipPopDtoBean.BannersBean) model;
            ImageView headerImage = view.findViewById(R.id.iv_vip_top_banner_img);
            CircleImageView logoImage = view.findViewById(R.id.iv_vip_top_banner_logo);
            CircleImageView logoHeaderImage = view.findViewById(R.id.iv_vip_top_banner_logo_header);
            CircleImageView visitedLogoImage = view.findViewById(R.id.iv_vip_top_banner_logo_visited);
            CircleImageView visitiedLogoImage = view.findViewById(R.id.iv_vip_top_banner_logo_visitied);
            CircleImageView expLogoImage = view.findViewById(R.id.iv_vip_top_banner_exp_logo);
            CircleImageView leftLogoImage = view.findViewById(R.id.iv_vip_top_banner_left_logo);
            CircleImageView rightLogoImage = view.findViewById(R.id.iv_vip_top_banner_right_logo);
            RoundAngleImageFourView recommendLogoImage = view.findViewById(R.id.iv_vip_top_banner_rec_logo);
            TextView textTitle = view.findViewById(R.id.tv_vip_top_banner_title);
            TextView textDesc = view.findViewById(R.id.tv_vip_top_banner_desc);
            // A null or empty name shows as an empty title.
            final String clubTitle = TextUtils.isEmpty(itemBean.getName()) ? "" : itemBean.getName();
            textTitle.setText(clubTitle);
            textDesc.setText(itemBean.getText());
            // The type must be non-null, because a switch on a null String throws
            // NullPointerException.
            switch (itemBean.getType()) {
                case "BOMB_MSG":
                    // Most cases pick a male or female header icon from MyApplication.isMale.
                    final int drawableId = MyApplication.isMale() ? R.mipmap.icon_male_bomb_msg : R.mipmap.icon_female_bomb_msg;
                    headerImage.setImageResource(drawableId);
                    break;
                case "VIP_LABEL":
                    GlideApp.with(activity).load(popDto.getAvatarGif()).diskCacheStrategy(DiskCacheStrategy.ALL).into(logoImage);
                    break;
                case "BOOST":
                    final int boostId = MyApplication.isMale() ? R.mipmap.icon_male_boost : R.mipmap.icon_female_boost;
                    headerImage.setImageResource(boostId);
                    GlideApp.with(activity).load(popDto.getAvatarGif()).diskCacheStrategy(DiskCacheStrategy.ALL).into(logoHeaderImage);
                    break;
                case "FILTER":
                    final int filter = MyApplication.isMale() ? R.mipmap.icon_male_fileter : R.mipmap.icon_male_fileter;
                    headerImage.setImageResource(filter);
                    GlideApp.with(activity).load(popDto.getAvatarGif()).diskCacheStrategy(DiskCacheStrategy.ALL).into(logoHeaderImage);
                    break;
                case "VISITED":
                    final int visitedId = MyApplication.isMale() ? R.mipmap.icon_male_visited : R.mipmap.icon_male_visited;
                    headerImage.setImageResource(visitedId);
                    GlideApp.with(activity).load(popDto.getAvatarGif()).diskCacheStrategy(DiskCacheStrategy.ALL).into(visitedLogoImage);
                    break;
                case "LIKED":
                    GlideApp.with(activity).load(popDto.getAvatarGif()).diskCacheStrategy(DiskCacheStrategy.ALL).into(visitiedLogoImage);
                    break;
                case "CHAT":
                    final int chatId = MyApplication.isMale() ? R.mipmap.icon_male_chat : R.mipmap.icon_female_chat;
                    headerImage.setImageResource(chatId);
                    Glide.with(activity).load(popDto.getAvatarGif()).diskCacheStrategy(DiskCacheStrategy.ALL).into(leftLogoImage);
                    break;
                case "PRIVACY":
                    final int privacyId = MyApplication.isMale() ? R.mipmap.icon_female_privacy : R.mipmap.icon_female_privacy;
                    headerImage.setImageResource(privacyId);
                    break;
                case "VMESSAGE":
                    GlideApp.with(activity).load(popDto.getAvatarGif()).diskCacheStrategy(DiskCacheStrategy.ALL).into(rightLogoImage);
                    break;
                case "EXPOSURE":
                    GlideApp.with(activity).load(popDto.getAvatarGif()).diskCacheStrategy(DiskCacheStrategy.ALL).into(expLogoImage);
                    break;
                case "RECOMMEND":
                    final int recId = MyApplication.isMale() ? R.mipmap.icon_male_recommend : R.mipmap.icon_female_recommend;
                    headerImage.setImageResource(recId);
                    GlideApp.with(activity).load(popDto.getAvatarGif()).diskCacheStrategy(DiskCacheStrategy.ALL).into(recommendLogoImage);
                    break;
                case "HEADER":
                    final int headerId = MyApplication.isMale() ? R.mipmap.icon_male_header : R.mipmap.icon_female_header;
                    headerImage.setImageResource(headerId);
                    GlideApp.with(activity).load(popDto.getAvatarGif()).diskCacheStrategy(DiskCacheStrategy.ALL).into(logoHeaderImage);
                    break;
                case "VIEW":
                    final int viewId = MyApplication.isMale() ? R.mipmap.icon_male_view : R.mipmap.icon_female_view;
                    headerImage.setImageResource(viewId);
                    break;
                default:
                    break;
            }
            // Called on every page bind, so autoplay is restarted each time a page is bound.
            headBanner.startAutoPlay();
        }
    }

    /**
     * Loads the fixed unselected icon into the balance image and resets the button to its default
     * label. Nothing is read from popDto.
     */
    public void updateBalanceIcon(VipPopDtoBean popDto) {
        Glide.with(activity).load(R.mipmap.icon_vip_unselected).into(balanceImage);
        updateButtonText(null);
    }

    @Override
    public void showWithData(VipPopDtoBean vipPopDtoBean) {
        // Ignored while already showing, so a second result does not reapply data; null data
        // closes the popup unshown, undoing its registration.
        if (!isShowing()) {
            if (vipPopDtoBean != null) {
                showPopupWindow();
            } else {
                dismiss();
                return;
            }
            // Keeps the data and adopts its from value as source, so later pay params carry that
            // value.
            this.popData = vipPopDtoBean;
            source = vipPopDtoBean.getFrom();
            applyData(vipPopDtoBean);
        }
    }


    public boolean isRenew() {
        return isRenew;
    }

    @Override
    public BasePopupWindow bindLifecycleOwner(LifecycleOwner owner){
        payViewModel = ((MyApplication) Utils.getApp()).billingHolder.purchaseRepository;
        payObserver = new Observer<HashMap<String, String>>() {
            @Override
            public void onChanged(HashMap<String, String> payPrams) {
                Log.e("pay-message-observe", "  payPrams="+payPrams+"  position==butvipPop");
                // Only results whose productType is "VIP" act here. Those show the after-purchase
                // popup and then dismiss this one if it is still showing.
                final String productType = payPrams.get("productType");
                if (TextUtils.equals(productType,"VIP")){
                    showSuccessPop();
                    if (isShowing()){
                        dismiss();
                    }
                }
            }
        };
        payViewModel.getPayResult().observe(owner,payObserver );
        // The observer is removed again in dismiss, so a closed popup stops reacting to later
        // results.
        return super.bindLifecycleOwner(owner);
    }

    @Override
    public void onEvent(String event) {

    }

    @Override
    public void dismiss(boolean tryAnimate) {
        super.dismiss(tryAnimate);
        if (couponCountdown != null) {
            couponCountdown.stop();
        }
        if (barrageFlipper != null) {
            barrageFlipper.stopFlipping();
            barrageFlipper.removeAllViews();
        }
        if (headBanner != null) {
            headBanner.stopAutoPlay();
        }
        if (payViewModel!=null){
            payViewModel.getPayResult().removeObserver(payObserver);
        }
        // After unregistering, hasActivePopup no longer counts this instance. removeAllPopups then
        // clears any remaining entries of this type from the list returned by getReceivers.
        EventReceiverManager.unregister(this);
        removeAllPopups();
        purchaseButton.stopAnimation();
    }

    /**
     * Refreshes the label at once, keeping the selected product's buttonName when it is non-empty.
     */
    public void setRenew(boolean isRenew) {
        this.isRenew = isRenew;
        VipPopDtoBean.ProductsBean payTypeBean = kindAdapter.getItem(kindAdapter.getSelectedPosition());
        updateButtonText(payTypeBean == null ? null : payTypeBean.getButtonName());
    }

    /**
     * Shows SuccessPop1 only when the applied data included afterVipPop.
     */
    public void showSuccessPop(){
        if (afterVipPop!=null){
            new SuccessPop1(activity,afterVipPop).showPopupWindow();
        }
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_buy_vip_layout);
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void showPopupWindow() {
        super.showPopupWindow();
    }

}
