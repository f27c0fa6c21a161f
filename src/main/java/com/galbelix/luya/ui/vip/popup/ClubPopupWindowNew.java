/*
 * Shows a club-membership offer popup built from an ActivatePopBean, with a notice flipper and pay
 * entry points that open PayPopupWindow. A successful CLUBMEMBER payment, reported through either
 * the billing LiveData or the popup registry, closes it. While it is open it also listens to
 * incoming NIM messages, routes shock attachments to ShockPop and feeds other messages into a
 * static queue shared with a CarouselMessagePopup. The constructors store the activity in a static
 * field before creating the carousel, so the static query and observer code can use both.
 * showActivate must run before the pay handlers do anything. dismiss undoes the registrations made
 * in the constructor.
 */
package com.galbelix.luya.ui.vip.popup;

import contract.ClubContract;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;

import butterknife.BindView;
import butterknife.ButterKnife;

import util.AppPreferences;

import cn.iwgang.countdownview.CountdownView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.galbelix.luya.R;
import com.galbelix.luya.base.app.MyApplication;
import com.galbelix.luya.model.ActivatePopBean;
import com.galbelix.luya.model.SaveBean;
import com.galbelix.luya.model.ShockPopBean;
import com.galbelix.luya.nimkit.extension.SendWeChatAttachment;
import com.galbelix.luya.nimkit.extension.ShockAttachment;
import com.galbelix.luya.nimkit.extension.TipsAttachment;
import com.galbelix.luya.widget.popup.CarouselMessagePopup;
import com.galbelix.luya.widget.popup.ShockPop;
import com.galbelix.luya.widget.popup.WechatStrongPop;

import de.hdodenhof.circleimageview.CircleImageView;

import listener.GuardedClickListener;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import com.bumptech.glide.request.RequestOptions;

import presenter.ClubPresenterImpl;

import util.JsonHelper;

import com.galbelix.luya.ui.mvvm.billing.PurchaseRepository;

import razerdp.basepopup.BasePopupWindow;

import flipper.FlipperHelper;

import popupqueue.PopupListener;
import popupqueue.PopupRegistry;

public class ClubPopupWindowNew extends BasePopupWindow implements ClubContract.ClubView, PopupListener {

    private static final String       TAG         = "TrivialDrive:Club";
    /**
     * Shared by every instance. It is cleared and refilled by queryRecentMessages, appended to by
     * messageObserver, and passed as this same list to the carousel through setMessages.
     */
    private static List<IMMessage>    messageQueue = new ArrayList<>(); // 消息队列
    /**
     * Null until showActivate stores a bean; the three pay click handlers do nothing while it is
     * null.
     */
    private        ActivatePopBean    activateBean;
    private        PurchaseRepository payViewModel;
    /**
     * Created in bindLifecycleOwner and removed from the pay result LiveData in dismiss(boolean).
     */
    private        androidx.lifecycle.Observer<HashMap<String, String>> payObserver;
    /**
     * Built in showActivate right after activateBean is set, so it is non-null whenever the pay
     * handlers pass their activateBean check. It holds the one product id as a string.
     */
    private              List<String> productIds;
    /**
     * When non-empty, it is sent as the "from" pay parameter by the image and other-pay handlers,
     * but not by onPayClicked.
     */
    private              String       fromSource;
    // 为 true 时下一条消息会把整个队列交给轮播弹窗
    private              boolean      queuePollEnabled = true;
    /**
     * Kept so dismiss can unregister messageObserver from the same service.
     */
    private              MsgServiceObserve msgServiceObserve;
    private                      ClubContract.ClubPresenter presenter;
    /**
     * Recreated for the latest activity each time an instance is constructed; the static query and
     * the instance observer both drive it.
     */
    private static               CarouselMessagePopup carouselPopup;
    /**
     * Overwritten by each new instance; the carousel, the Glide loads and the pay windows all use
     * it.
     */
    private static               Activity currentActivity;
    @BindView(R.id.flipper_pop_club_old)
    public         ViewFlipper         flipper;
    @BindView(R.id.btn_pop_club_old)
    public         ConstraintLayout    btnPopClubOld;
    @BindView(R.id.iv_pop_club_old_check_permission)
    public ImageView ivPopClubOldCheckPermission;
    @BindView(R.id.iv_pop_club_old)
    public ImageView ivPopClubOld;
    @BindView(R.id.iv_pop_club_old_dismiss)
    public ImageView ivDismiss;
    @BindView(R.id.tv_pop_club_old_title)
    public TextView  tvPopClubOldTitle;
    @BindView(R.id.tv_pop_club_old_des)
    public TextView  tvPopClubOldDes;
    @BindView(R.id.tv_pop_club_old_price)
    public TextView  tvPopClubOldPrice;
    @BindView(R.id.tv_pop_club_old_original_price)
    public TextView  tvPopClubOldOriginalPrice;
    @BindView(R.id.tv_pop_club_old_favorable)
    public TextView  tvPopClubOldFavorable;
    @BindView(R.id.iv_pop_club_btn_icon)
    public ImageView ivBtnIcon;   // 按钮图标
    @BindView(R.id.tv_pop_club_btn_name)
    public TextView  tvBtnName; // 按钮名称
    @BindView(R.id.tv_pop_club_btn_other)
    public TextView  tvBtnOther;
    @BindView(R.id.tv_pop_club_old_market)
    public TextView  tvMarket;
    @BindView(R.id.rl_pop_club_header_count)
    public RelativeLayout rlHeaderCount;
    @BindView(R.id.tv_pop_club_header_count)
    public TextView       tvHeaderCount;
    @BindView(R.id.cv_tv_pop_club_count_header_count)
    public CountdownView  ctHeaderCount;
    @BindView(R.id.rl_pop_club_count)
    public RelativeLayout rlCount;
    @BindView(R.id.tv_pop_club_count)
    public TextView       tvCount;
    @BindView(R.id.cv_tv_pop_club_count_count)
    public CountdownView  ctCount;
    @BindView(R.id.ctl_pop_club_old_top_root)
    public ConstraintLayout ctlPopClubOldTopRoot;
    @BindView(R.id.ctl_pop_club_old_container)
    public ConstraintLayout ctlPopClubOldContainer;
    @BindView(R.id.iv_pop_club_header_1)
    public CircleImageView   ivHeader1;
    @BindView(R.id.iv_pop_club_header_2)
    public CircleImageView   ivHeader2;
    @BindView(R.id.iv_pop_club_header_3)
    public CircleImageView   ivHeader3;
    @BindView(R.id.iv_pop_club_header_4)
    public CircleImageView   ivHeader4;
    @BindView(R.id.iv_pop_club_header_5)
    public CircleImageView   ivHeader5;
    @BindView(R.id.ct_pop_club_type)
    public ConstraintLayout ctType;
    @BindView(R.id.tv_pop_club_header_content)
    public TextView         tvHeaderContent;
    @BindView(R.id.ct_pop_club_header_btn)
    public ConstraintLayout ctHeaderBtn;
    @BindView(R.id.ct_pop_club_header)
    public ConstraintLayout ctHeader;
    @BindView(R.id.tv_pop_club_header_current)
    public TextView         tvHeaderCurrent;
    @BindView(R.id.tv_pop_club_header_origin)
    public TextView         tvHeaderOrigin;
    @BindView(R.id.tv_pop_club_header_title)
    public TextView         tvTitle;
    /**
     * Shows the offer background image and is the tap target that opens the pay window.
     */
    @BindView(R.id.iv_pop_club_type_img)
    public ImageView        ivType;
    @BindView(R.id.ct_pop_club_img)
    public ConstraintLayout ctImg;
    /**
     * Returns the shared list itself, so callers that add to it change what queryRecentMessages
     * and the observer see.
     */
    public static List<IMMessage> getMessageQueue() {
        return messageQueue;

    }

    /**
     * Rebuilds the queue from history newer than the "club_time" preference, then shows the
     * carousel. It reads carouselPopup, so initCarouselPopup must have run first. Each recent
     * contact is queried separately for at most 20 messages.
     */
    public static void queryRecentMessages() {
        long sinceTime = AppPreferences.getInstance().getLong("club_time");
            // Cleared before the asynchronous queries start, so a query that fails leaves the
            // queue empty rather than stale.
            messageQueue.clear();
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallback<List<RecentContact>>() {
            @Override
            public void onSuccess(List<RecentContact> recentContacts) {
                // With no recent contacts, nothing is shown and the queue stays empty.
                if (recentContacts == null || recentContacts.size() == 0) {
                    return;
                }
                // Contacts whose query has not answered yet.
                final int[] pending = {recentContacts.size()};
                for (RecentContact recentContact : recentContacts) {
                    // An empty message stamped with sinceTime serves as the anchor, and QUERY_NEW
                    // reads the messages after it.
                    IMMessage baseAnchor = MessageBuilder.createEmptyMessage(recentContact.getContactId(), recentContact.getSessionType(), sinceTime);
                    NIMClient.getService(MsgService.class).queryMessageListEx(baseAnchor, QueryDirectionEnum.QUERY_NEW, 20,
                            true).setCallback(new RequestCallback<List<IMMessage>>() {
                        @Override
                        public void onSuccess(List<IMMessage> param) {
                            if (param != null && param.size() != 0) {
                                for (int i = 0; i < param.size(); i++) {
                                    // Only received messages are kept; tips attachments are
                                    // skipped as well.
                                    if (param.get(i).getDirect() == MsgDirectionEnum.In) {
                                        if (!(param.get(i).getAttachment() instanceof TipsAttachment)) {
                                            messageQueue.add(param.get(i));
                                        }
                                    }
                                }
                            }
                            // The per-contact queries answer through their own callbacks, so the
                            // queue is handed to the carousel once the last of them has answered.
                            // Nothing is shown while a shock popup is up.
                            if (--pending[0] == 0 && !ShockPop.isShockPopShowing()){
                                // Example: three contacts start pending at 3. Each answer
                                // decrements it, and only the third answer reaches here and hands
                                // over the full queue.
                                carouselPopup.setMessages(messageQueue);
                                Log.e("clubpopwindow", "shockisshowing==falseshow");
                                // Guards against showing the carousel a second time when it is
                                // already open.
                                if (!carouselPopup.isShowing()){
                                    carouselPopup.showPopupWindow();
                                }
                            }
                        }
                        // A failed contact query counts as an answer with no messages, so one
                        // failure never keeps the counter above zero.
                        @Override
                        public void onFailed(int code) {
                            onSuccess(null);
                        }
                        @Override
                        public void onException(Throwable exception) {
                            onSuccess(null);
                        }
                    });
                }
            }
            // If the recent-contact query itself fails, nothing is shown and the queue stays
            // cleared.
            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
    }

    public static Activity getActivity() {
        return currentActivity;
    }

    public static CarouselMessagePopup getCarouselPopup() {
        return carouselPopup;
    }

    /**
     * Reads currentActivity, so the constructors assign that field before calling this.
     */
    public static void initCarouselPopup() {
        carouselPopup = new CarouselMessagePopup(currentActivity);

    }

    /**
     * Registered in both constructors through observeMessages(true) and unregistered in dismiss.
     */
    public final Observer<List<IMMessage>> messageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            if (messages.isEmpty()) return;
            // A delivered batch is handled one message at a time, in its order.
            if (messages.size() > 1) {
                for (IMMessage each : messages) {
                    // Each message goes through the full single-message path below, so the order
                    // within a batch is kept.
                    onEvent(Collections.singletonList(each));
                }
                return;
            }
            IMMessage message = messages.get(0);
            // The popup states are read once per message, before any branch can open a ShockPop.
            boolean shockShowing = ShockPop.isShockPopShowing();
            boolean strongShowing = WechatStrongPop.isStrongPopShowing();
            MsgDirectionEnum msgDirectionEnum = message.getDirect();
            // Messages this account sent are ignored.
            if (msgDirectionEnum == MsgDirectionEnum.In) {
                // Only the messages the carousel may show are queued: shock, tips and show type
                // "2" messages stay out of the shared queue.
                // While a shock or strong popup is up, nothing new is shown; only a show type "2"
                // WeChat message acts, by closing the carousel.
                if (shockShowing || strongShowing){
                    // In the busy branch, shock messages are dropped. Other non-tips messages are
                    // only appended to the queue, and the carousel is not told about them here.
                    MsgAttachment attachment = message.getAttachment();
                    if (attachment instanceof ShockAttachment) {
                        Log.e("clubpopwindow", "shockisshowing==true" + "取消轮询");
                        return;
                    }
                    if (attachment instanceof SendWeChatAttachment) {
                        SendWeChatAttachment wechatAttachment = (SendWeChatAttachment) attachment;
                        if (!TextUtils.isEmpty(wechatAttachment.getShowType())){
                            if (wechatAttachment.getShowType().equals("2")){
                                if (carouselPopup.isShowing()){
                                    carouselPopup.dismiss();
                                }
                                return;
                            }
                        }
                    }
                    if (!(attachment instanceof TipsAttachment)) {
                        getMessageQueue().add(message);
                    }
                }else {
                    // No shock or strong popup is up, so messages are routed normally.
                    MsgAttachment attachment = message.getAttachment();
                    if (attachment instanceof SendWeChatAttachment) {
                        SendWeChatAttachment wechatAttachment = (SendWeChatAttachment) attachment;
                        if (!TextUtils.isEmpty(wechatAttachment.getShowType())) {
                            if (wechatAttachment.getShowType().equals("2")) {
                                if (carouselPopup.isShowing()) {
                                    carouselPopup.dismiss();
                                }
                                return;
                            }
                        }
                    }
                    // A shock message closes the carousel and opens a ShockPop built from the
                    // attachment fields. It is never queued.
                    if (attachment instanceof ShockAttachment) {
                        if (carouselPopup.isShowing()){
                            carouselPopup.dismiss();
                        }
                        ShockAttachment shockAttachment = (ShockAttachment) attachment;
                        String popBtnName = shockAttachment.getPopBtnName();
                        String avatarGif = shockAttachment.getAvatarGif();
                        String popText = shockAttachment.getPopText();
                        String realPersonAuthStatus = shockAttachment.getRealPersonAuthStatus();
                        String accountId = shockAttachment.getAccountId();
                        String msgTopUserFrom = shockAttachment.getMsgTopUserFrom();
                        ShockPopBean shockPopBean = new ShockPopBean();
                        shockPopBean.setAccountId(accountId);
                        shockPopBean.setAvatarGif(avatarGif);
                        shockPopBean.setPopText(popText);
                        shockPopBean.setMsgTopUserFrom(msgTopUserFrom);
                        shockPopBean.setPopBtnName(popBtnName);
                        // vipLevel is copied only when non-empty; otherwise the bean keeps
                        // whatever default it has.
                        if (!TextUtils.isEmpty(shockAttachment.getVipLevel())){
                            shockPopBean.setVipLevel(shockAttachment.getVipLevel());
                        }
                        shockPopBean.setRealPersonAuthStatus(realPersonAuthStatus);
                        // The shock popup is attached to the current top activity, which can
                        // differ from currentActivity.
                        Activity topActivity = ActivityUtils.getTopActivity();
                        ShockPop shockPop = new ShockPop(topActivity, shockPopBean);
                        shockPop.showPopupWindow();
                        return;
                    } else if (attachment instanceof TipsAttachment) {
                        return;
                    }
                    // Example: the first routed message after construction hands the whole queue,
                    // this message included, to the carousel and clears the flag. The second and
                    // later messages are passed to addMessage one at a time.
                    getMessageQueue().add(message);
                    if (isQueuePollEnabled()) {
                        carouselPopup.setMessages(ClubPopupWindowNew.getMessageQueue());
                        Log.e("clubpopwindow", "shockisshowing==false" + "想去队列轮询list");
                        setQueuePollEnabled(false);
                    } else {
                        carouselPopup.addMessage(message);
                        Log.e("clubpopwindow", "shockisshowing==false" + "想加入队列轮询");
                    }
                }
            }
        }
    };
    /**
     * Any error reported to this view closes the popup.
     */
    @Override
    public void onError(Throwable throwable) {
        dismiss();
    }

    private boolean isQueuePollEnabled() {
        return queuePollEnabled;
    }

    /**
     * Returns the value it just stored.
     */
    private boolean setQueuePollEnabled(boolean enabled) {
        queuePollEnabled = enabled;
        return enabled;
    }
    /**
     * The service reference is kept in a field so dismiss can unregister the same observer.
     */
    private void observeMessages(boolean enable) {
        msgServiceObserve = NIMClient.getService(MsgServiceObserve.class);
        msgServiceObserve.observeReceiveMessage(messageObserver, enable);
    }

    /**
     * Starts the presenter instead of taking a bean, so the content arrives later through the
     * overridden view callbacks. bindView touches views that are bound only in
     * onCreateContentView, so it relies on that having run inside super(context).
     */
    public ClubPopupWindowNew(Activity context) {
        super(context);
        currentActivity = context;
        presenter = new ClubPresenterImpl(this, context);
        presenter.start();
        // Dims the screen behind the popup with an almost opaque black.
        setBackgroundColor(Color.parseColor("#f2000000"));
        bindView();
        setClickListeners();
        registerListener();
        observeMessages(true);
        initCarouselPopup();
        // NIM notifications are turned off while the popup is open; dismiss turns them back on.
        NIMClient.toggleNotification(false);
    }

    /**
     * Unlike the other constructor, this one does not start the presenter. It shows the given bean
     * at once, and a null bean dismisses it immediately.
     */
    public ClubPopupWindowNew(Activity context, ActivatePopBean activatePopBean) {
        super(context);
        currentActivity = context;
        presenter = new ClubPresenterImpl(this, context);
        setBackgroundColor(Color.parseColor("#f2000000"));
        bindView();
        setClickListeners();
        registerListener();
        observeMessages(true);
        initCarouselPopup();
        NIMClient.toggleNotification(false);
        showActivate(activatePopBean);
    }

    /**
     * Stores the bean, applies its visuals and starts the notice barrage from the saved
     * "load_file_bean" JSON when it has club notices. It then shows the window and reloads the
     * message history.
     */
    @Override
    public void showActivate(ActivatePopBean activatePopBean) {
        if (activatePopBean == null) {
            dismiss();
            return;
        }
        activateBean = activatePopBean;
        applyBean(activatePopBean);
        String fileJson = AppPreferences.getInstance().getString("load_file_bean");
        final SaveBean saveBean = JsonHelper.getInstance().fromJson(fileJson, SaveBean.class);
        if (saveBean != null && saveBean.getClubNotices() != null && saveBean.getClubNotices().size() != 0) {
            FlipperHelper.showClubBarrage(currentActivity, flipper, saveBean.getClubNotices(), 0);
        }
        productIds = new ArrayList<>();
        // Appending an empty string turns the product id into a string, whatever its type.
        productIds.add(activatePopBean.getProduct().getProductId() + "");
        showPopupWindow();
        // Runs after showing, so the carousel fill from history happens while this popup is up.
        queryRecentMessages();
    }

    /**
     * During online audit the popup is always closable, whatever the bean says. When it is not
     * closable, the dismiss icon is hidden and outside taps and back are blocked, except that
     * debug builds unblock both while the icon stays hidden.
     */
    private void applyBean(ActivatePopBean bean) {
        boolean close = MyApplication.isOnlineAudit() ? true : bean.isClose();
        if (close) {
            ivDismiss.setVisibility(View.VISIBLE);
        } else {
            ivDismiss.setVisibility(View.INVISIBLE);
        }
        if (!close) {
            setOutSideDismiss(false);
            setBackPressEnable(false);

            if (MyApplication.isDebugBuild()) {
                setOutSideDismiss(true);
                setBackPressEnable(true);
            }
        }else {
            setOutSideDismiss(true);
            setBackPressEnable(true);
        }
        // Only the image section is shown; the type and header sections are hidden.
        ctType.setVisibility(View.GONE);
        ctHeader.setVisibility(View.GONE);
        ctImg.setVisibility(View.VISIBLE);
        // The Glide load is skipped for a finishing or destroyed activity, leaving the image
        // empty.
        if (!currentActivity.isFinishing() && !currentActivity.isDestroyed()) {
            Glide.with(currentActivity).load(bean.getBackgroundImgUrl()).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).into(ivType);
        }
        // Tapping the image builds the same CLUBMEMBER parameters as the buttons. Here the cancel
        // listener does nothing, while the button handlers restart the presenter on cancel.
        ivType.setOnClickListener(new GuardedClickListener() {
            @Override
            public void onValidClick() {
                if (activateBean != null) {
                    HashMap<String, String> param2 = new HashMap<>();
                    param2.put("productId", activateBean.getProduct().getProductId() + "");
                    param2.put("productType", "CLUBMEMBER");
                    param2.put("payAmount", activateBean.getProduct().getAmount());
                    param2.put("payProductType", "CLUBMEMBER");
                    if (!TextUtils.isEmpty(fromSource)) {
                        param2.put("from", fromSource);
                    }

                    // After showActivate the list holds one id, so the toast branch runs only if
                    // the list was emptied elsewhere.
                    if (!productIds.isEmpty()) {
                        PayPopupWindow window = new PayPopupWindow(currentActivity, param2, 0, "inapp", productIds);
                        window.setOnPayCancelListener(new PayPopupWindow.PayCancelListener() {
                            @Override
                            public void onPayCancel() {
                            }
                        });
                    } else {
                        ToastUtils.showShort(currentActivity.getString(R.string.please_select_a_product));
                    }
                }
            }
        });
    }

    /**
     * Observes the app-wide purchase repository for as long as the owner lives. A result whose
     * productType is "CLUBMEMBER" shows the success popup and closes this one, and other product
     * types are ignored.
     */
    @Override
    public BasePopupWindow bindLifecycleOwner(LifecycleOwner lifecycleOwner) {
        payViewModel = ((MyApplication) Utils.getApp()).billingHolder.purchaseRepository;
        payObserver = new androidx.lifecycle.Observer<HashMap<String, String>>() {
            @Override
            public void onChanged(HashMap<String, String> payPrams) {
                Log.e("pay-message-observe", "  payPrams=" + payPrams + "  position==ClubPop");
                String productType = payPrams.get("productType");
                if (TextUtils.equals(productType, "CLUBMEMBER")) {
                    showSuccessAndDismiss();
                }
            }
        };
        payViewModel.getPayResult().observe(lifecycleOwner, payObserver);
        return super.bindLifecycleOwner(lifecycleOwner);
    }

    /**
     * Both buttons open the pay window; they differ in the "from" parameter and the stored payment
     * method.
     */
    private void setClickListeners() {
        btnPopClubOld.setOnClickListener(this::onPayClicked);
        tvBtnOther.setOnClickListener(this::onOtherPayClicked);
    }

    /**
     * Notices change every 2000 ms and start flipping without an explicit call.
     */
    private void setupFlipper() {
        flipper.setFlipInterval(2000);
        flipper.setAutoStart(true);
        flipper.setInAnimation(createFlipAnimation(true));
        flipper.setOutAnimation(createFlipAnimation(false));
    }

    /**
     * The incoming item slides up from two of its own heights below and fades in over 1000 ms. The
     * outgoing item slides up one of its own heights and fades out over 500 ms. The set's duration
     * applies to both children, and they share one interpolator.
     */
    private android.view.animation.Animation createFlipAnimation(boolean isInAnimation) {
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setDuration(isInAnimation ? 1000 : 500);
        TranslateAnimation translateAnimation;
        AlphaAnimation alphaAnimation;
        if (isInAnimation) {
            translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_SELF, 2f, Animation.RELATIVE_TO_SELF, 0f);
            translateAnimation.setFillEnabled(true);
            translateAnimation.setFillAfter(true);
            translateAnimation.setFillBefore(true);
            alphaAnimation = new AlphaAnimation(0f, 1f);
        } else {
            translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
            translateAnimation.setFillEnabled(true);
            translateAnimation.setFillAfter(true);
            translateAnimation.setFillBefore(true);
            alphaAnimation = new AlphaAnimation(1f, 0f);
        }
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        return animationSet;
    }

    /**
     * Registering makes this instance visible to isClubPopupShowing and removeFromStack.
     */
    private void registerListener() {
        PopupRegistry.register(this);
    }

    /**
     * Does nothing once the activity is gone. Otherwise it shows BuyClubSuccessPopup4 only when
     * the bean has an after-pop, then closes.
     */
    private void showSuccessAndDismiss() {
        if (currentActivity == null || currentActivity.isDestroyed()) return;
        if (activateBean != null) {
            if (activateBean.getAfterPop() != null) {
                BuyClubSuccessPopup4 buyClubSuccessPopup4 = new BuyClubSuccessPopup4(currentActivity, activateBean.getAfterPop());
                buyClubSuccessPopup4.showPopupWindow();
            }
        }
        dismiss();
    }

    /**
     * Undoes the constructor setup: it stops message observation, closes the shared carousel,
     * leaves the registry, stops the flipper and restores NIM notifications.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        msgServiceObserve.observeReceiveMessage(messageObserver, false);
        if (carouselPopup != null){
            carouselPopup.dismiss();
        }
        PopupRegistry.unregister(this);
        flipper.stopFlipping();
        removeFromStack();
        NIMClient.toggleNotification(true);
    }


    /**
     * Removes every ClubPopupWindowNew from the list getAll returns. The index steps back after
     * each removal so the next element is not skipped. Example: for [clubA, clubB, other], clubA
     * is removed at 0, i goes back to 0, clubB is removed there, and other is kept.
     */
    public static void removeFromStack() {
        List<PopupListener> popupListeners = PopupRegistry.getAll();
        for (int i = 0; i < popupListeners.size(); i++) {
            PopupListener popupListener = popupListeners.get(i);
            if (popupListener instanceof ClubPopupWindowNew) {
                popupListeners.remove(popupListener);
                i--;
            }
        }
    }

    /**
     * Detaches the pay result observer that bindLifecycleOwner added.
     */
    @Override
    public void dismiss(boolean disableEvent) {
        super.dismiss(disableEvent);
        payViewModel.getPayResult().removeObserver(payObserver);
    }

    /**
     * Same CLUBMEMBER rule as the LiveData observer; other product types are ignored.
     */
    @Override
    public void onProductEvent(String productType) {
        if (TextUtils.equals(productType, "CLUBMEMBER")) {
            showSuccessAndDismiss();
        }
    }

    /**
     * True as soon as any registered listener is a ClubPopupWindowNew; an empty registry gives
     * false.
     */
    public static boolean isClubPopupShowing() {
        List<PopupListener> popupListeners = PopupRegistry.getAll();
        if (popupListeners.isEmpty()) {
            return false;
        }
        for (int i = 0; i < popupListeners.size(); i++) {
            PopupListener popupListener = popupListeners.get(i);
            if (popupListener instanceof ClubPopupWindowNew) {
                return true;
            }
        }
        return false;
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.pop_club_layout_old);
        ButterKnife.bind(this, view);
        return view;
    }



    private void onDismissClicked(View view) {
        dismiss();
    }

    /**
     * The dismiss icon starts hidden, and applyBean later decides whether to show it.
     */
    private void bindView() {
        ivDismiss.setVisibility(View.INVISIBLE);
        setupFlipper();
        ivDismiss.setOnClickListener(this::onDismissClicked);
    }

    /**
     * Stores 0 as the selected club payment method before opening the pay window, and sends no
     * "from" parameter. Cancelling the payment restarts the presenter.
     */
    private void onPayClicked(View view) {
        if (activateBean != null) {
            HashMap<String, String> param2 = new HashMap<>();
            param2.put("productId", activateBean.getProduct().getProductId() + "");
            param2.put("productType", "CLUBMEMBER");
            param2.put("payAmount", activateBean.getProduct().getAmount());
            param2.put("payProductType", "CLUBMEMBER");
            AppPreferences.getInstance().putInt("key_paymethod_selected_club", 0);
            if (!productIds.isEmpty()) {
                PayPopupWindow window = new PayPopupWindow(currentActivity, param2, 0, "inapp", productIds);
                window.setOnPayCancelListener(new PayPopupWindow.PayCancelListener() {
                    @Override
                    public void onPayCancel() {
                        presenter.start();
                    }
                });
            } else {
                ToastUtils.showShort(currentActivity.getString(R.string.please_select_a_product));
            }
        }
    }

    /**
     * Same as onPayClicked, except that it adds fromSource when set and leaves the stored payment
     * method unchanged.
     */
    private void onOtherPayClicked(View view) {
        if (activateBean != null) {
            HashMap<String, String> param2 = new HashMap<>();
            param2.put("productId", activateBean.getProduct().getProductId() + "");
            param2.put("productType", "CLUBMEMBER");
            param2.put("payAmount", activateBean.getProduct().getAmount());
            param2.put("payProductType", "CLUBMEMBER");
            if (!TextUtils.isEmpty(fromSource)) {
                param2.put("from", fromSource);
            }

            if (!productIds.isEmpty()) {
                PayPopupWindow window = new PayPopupWindow(currentActivity, param2, 0, "inapp", productIds);
                window.setOnPayCancelListener(new PayPopupWindow.PayCancelListener() {
                    @Override
                    public void onPayCancel() {
                        presenter.start();
                    }
                });
            } else {
                ToastUtils.showShort(currentActivity.getString(R.string.please_select_a_product));
            }

        }
    }

}
