/*
 * Shows the signed-in user's recent chats as a list, with header rows above it for system notices,
 * see-me notices and a visited entrance, plus a rotating-avatar banner. Contacts come from the NIM
 * message service into recentContacts and are sorted. loadExtras then asks the server which
 * contacts to show, builds visitorContacts from the reply, and hands that list to the adapter.
 * Observers registered in initView keep the list in step with new, changed and deleted recent
 * contacts, and show popups for incoming messages. LiveData from SharedViewModel and the purchase
 * repository trigger refreshes. Unread totals go to a ChatTabListener and to the launcher badge.
 */
package com.galbelix.luya.ui.chats.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import util.AppPreferences;
import com.blankj.utilcode.util.StringUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.common.badger.Badger;
import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nim.uikit.uinfo.UserInfoObserver;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.galbelix.luya.R;
import com.galbelix.luya.base.app.MyApplication;
import com.galbelix.luya.generator.NotificationBean;
import com.galbelix.luya.greendaogen.NotificationBeanDao;
import com.galbelix.luya.library.base.glide.GlideRequest;
import com.galbelix.luya.library.base.mvp.BaseLazyFragment;
import com.galbelix.luya.library.http.ExceptionUtils;
import com.galbelix.luya.library.http.ResultResponse;
import com.galbelix.luya.mixpush.MixPushHelper;
import com.galbelix.luya.model.AntiSpamBean;
import com.galbelix.luya.model.ChatPageBean;
import com.galbelix.luya.model.MessageExtraBean;
import com.galbelix.luya.model.MsgStatisticsBean;
import com.galbelix.luya.model.PushContentBean;
import com.galbelix.luya.model.ShockPopBean;
import com.galbelix.luya.nimkit.extension.ContactAttachment;
import com.galbelix.luya.nimkit.extension.GiftAttachment;
import com.galbelix.luya.nimkit.extension.MyCardAttachment;
import com.galbelix.luya.nimkit.extension.SendWeChatAttachment;
import com.galbelix.luya.nimkit.extension.ShockAttachment;
import com.galbelix.luya.nimkit.extension.TipsAttachment;
import com.galbelix.luya.nimkit.extension.WxAlertAttachment;
import com.galbelix.luya.ui.chats.activity.SystemNotifyActivity;
import com.galbelix.luya.ui.chats.adapter.ChatsListAdapter;
import com.galbelix.luya.ui.main.activity.MainActivity;
import com.galbelix.luya.ui.mvvm.event.SharedViewModel;
import com.galbelix.luya.ui.splash.activity.SplashLoginActivity;
import com.galbelix.luya.ui.vip.popup.BuyVipPopupWindow;
import com.galbelix.luya.ui.vip.popup.BuyVisitPGPopup;
import com.galbelix.luya.ui.vip.popup.ClubPopupWindowNew;
import com.galbelix.luya.ui.vip.popup.NewMessagePop;
import com.galbelix.luya.ui.web.WebLauncher;
import com.galbelix.luya.ui.web.WebViewActivity;
import com.galbelix.luya.widget.LoveView;
import com.galbelix.luya.widget.RotateAvatarView;
import com.galbelix.luya.widget.popup.ChatGuideBottomPop;
import com.galbelix.luya.widget.popup.ChatGuideFPopup;
import com.galbelix.luya.widget.popup.ChatHGuidePop;
import com.galbelix.luya.widget.popup.MessageBoomReplayPopup;
import com.galbelix.luya.widget.popup.MessageNewPopup;
import com.galbelix.luya.widget.popup.MessagePopup;
import com.galbelix.luya.widget.popup.ReplayPopup;
import com.galbelix.luya.widget.popup.ShockPop;
import com.galbelix.luya.widget.popup.WechatStrongPop;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oc.ApiClient;

import okhttp3.RequestBody;

import display.DensityUtils;
import util.JsonHelper;

import com.galbelix.luya.ui.mvvm.billing.PurchaseRepository;

import com.galbelix.luya.library.base.glide.GlideApp;

import jp.wasabeef.glide.transformations.BlurTransformation;


import chat.NotificationSender;

import razerdp.basepopup.BasePopupWindow;

import chattab.ChatTabCallbacks;
import chat.ChatTabListener;
import chattab.ChatTabRegistry;

import notify.NotifyInfo;

import dao.DaoSession;

import io.reactivex.android.schedulers.AndroidSchedulers;
import observer.ResponseObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Implements ChatTabCallbacks so that ChatTabRegistry can reach removeContactById. The fragment
 * registers itself in initListener and unregisters in onDestroyView, so the registry only holds it
 * while its view exists.
 */
public class RecentChatsFragment extends BaseLazyFragment implements ChatTabCallbacks {

    // view =================================================================

    @BindView(R.id.rlv_chats_recent)
    public RecyclerView mRecyclerView;
    /**
     * Banner container shared by bindInstantChatBanner and bindMarketingBanner. Whichever LiveData
     * fires last sets its click listener, background, text and visibility.
     */
    @BindView(R.id.ll_fg_recent_sem_container) public View llSemContainer;
    /**
     * Rotating avatar strip inside the banner. It is stopped when the banner is hidden, when
     * visibility turns off, and in onDestroyView.
     */
    @BindView(R.id.fl_fg_recent_sem_images) public RotateAvatarView ravSemImages;
    @BindView(R.id.tv_fg_recent_sem_text) public TextView tvSemTxt;
    @BindView(R.id.iv_chats_recent_hi) public ImageView ivHi;
    @BindView(R.id.fly_fg_recent_heart)
    public LoveView flyHeart;

    // header ==================================
    public LinearLayout headerView;
    /**
     * Kept hidden by initSystemNotifyHeader. The only other use is stopFlipping in onDestroyView.
     */
    public ViewFlipper systemFlipper;
    public TextView flipperDesc;
    // system notify item
    public ConstraintLayout systemNotifyContainer;
    public CircleImageView systemHead;
    public TextView systemUnreadCount;
    public TextView systemName;
    public TextView systemMsg;
    public TextView systemDate;

    public ImageView systemTipsIcon;
    // see me item
    public ConstraintLayout seeMeContainer;
    public CircleImageView seeMeHead;
    public TextView seeMeUnreadCount;
    public TextView seeMeName;
    public TextView seeMeMsg;
    public TextView seeMeDate;

    /**
     * Views of the visited-entrance header row. They are found in initSystemNotifyHeader and
     * filled by showVisitedEntrance from a loadExtras reply.
     */
    private CircleImageView recentContactHead;
    private TextView recentContactTitle;
    private TextView recentContactDesc;
    private CircleImageView redDot;
    private ImageView labelIcon;
    private ConstraintLayout recentContactContainer;

    // empty view
    private View emptyView;
    private TextView emptyText;
    private ImageView emptyImage;
    /**
     * Ten heart frames from loadHeartDrawables, at indexes 0 to 9. The banner binders read frame
     * 0's intrinsic size to scale every flying heart.
     */
    private Drawable[] heartDrawables;

    // adapter
    private ChatsListAdapter chatsAdapter;
    /**
     * Registered on chatsAdapter in initViews and unregistered in onDestroyView. It pushes the
     * adapter's item count to the badge listener on every data change.
     */
    private ChatsAdapterObserver adapterObserver;

    private LinearLayoutManager layoutManager;

    // data
    private List<RecentContact> recentContacts;
    private List<RecentContact> unreadContacts;
    /**
     * Contacts that have a matching entry in the server extras. After extras load, this is the
     * list the adapter shows, so rows missing from the reply are not displayed.
     */
    private List<RecentContact> visitorContacts;
    private List<RecentContact> otherContacts;
    private MsgStatisticsBean msgStatistics;
    /**
     * Cut-off times set from a loadExtras reply or from setMsgLimitTimes. While msgLimitTime is 0,
     * contact queries skip deleteExpiredContacts. Otherwise contacts older than the cut-off are
     * deleted on the next query, with Majia contacts using msgLimitTimeForMajia.
     */
    private long msgLimitTime;
    private long msgLimitTimeForMajia;
    /**
     * Reminder lines from the stored anti-spam JSON. It stays null when that JSON is missing, does
     * not parse, or has no remind list.
     */
    private List<String> antiSpamRemind;

    private PurchaseRepository purchaseRepository;
    private SharedViewModel sharedViewModel;
    private NewMessagePop newMessagePop;
    private SeeMeChatsFragment seeMeFragment;
    private ChatGuideBottomPop chatGuidePopup;

    /**
     * Created lazily by requestMessages. onDestroyView clears its pending callbacks so a delayed
     * contact query cannot run after the view is gone.
     */
    private Handler handler;
    private ChatTabListener badgeListener;
    /**
     * Senders of the first and second counted incoming messages. The reply popup for message two
     * is skipped when both come from the same sender.
     */
    private String fromAccount, secondAccount;

    /**
     * Set to true once a queryRecentContactsInto or deleteExpiredContacts result has been loaded.
     * After that, requestMessages and queryRecentContactsInto return at once, so lazy-load
     * triggers query the SDK at most once. loadRecentContacts does not set it.
     */
    private boolean contactsLoaded = false;
    /**
     * Stays true until the first fragment-visibility event reaches onVisibilityChanged. While it
     * is true, refreshMessages skips loadExtras.
     */
    private boolean initialLoad = true;

    private int pendingCount = 0;
    /**
     * Hand-off from an SDK query callback to onRecentContactsLoaded, which copies the list and
     * then sets this back to null.
     */
    private List<RecentContact> pendingContacts;
    private int retryCount = 0;

    /**
     * Set both by setUserVisibleHint and by the shared visibility LiveData. The quick-match guide
     * only shows while it is true and the list is empty.
     */
    private boolean fragmentVisible = false;

    private boolean enabled = true;

    /**
     * Used by sortRecentContacts for every sort of recentContacts and visitorContacts.
     */
    private static Comparator<RecentContact> recentContactComparator = (o1, o2) -> compareRecentContacts(o1, o2);

    // contacts whose tag has bit 1 set come first, then the newest ones
    private static int compareRecentContacts(RecentContact o1, RecentContact o2) {
        // Only the lowest tag bit is compared, so tagDiff is -1, 0 or 1. For example, tags 3 and 2
        // give 1 - 0 = 1 and return -1, which puts o1 first. With equal bits, times 500 and 300
        // give 200 and return -1, which puts the newer contact first.
        long tagDiff = (o1.getTag() & 1L) - (o2.getTag() & 1L);
        if (tagDiff != 0L) {
            return tagDiff > 0L ? -1 : 1;
        } else {
            long time = o1.getTime() - o2.getTime();
            return time == 0 ? 0 : (time > 0 ? -1 : 1);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recent_chats;
    }

    /**
     * Loads every stored notification on an IO thread through buildNotifyUnreadInfo, then fills or
     * hides the see-me row on the main thread. A missing DAO session or an error hides the row.
     */
    public void loadSeeMeNotify() {
        DaoSession session = ((MyApplication) Utils.getApp()).getDaoSession();
        if (session != null) {
            Observable.just(session.getNotificationBeanDao())
                    .map(dao -> buildNotifyUnreadInfo(dao))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseObserver<NotifyInfo>() {
                        @Override
                        public void onNext(NotifyInfo info) {
                            NotificationBean bean = info.getBean();
                            int unreadCount = info.getUnreadCount();
                            // A null bean means the user has no see-me notification. The row is
                            // only cleared when it is not already showing, so a row filled earlier
                            // stays on screen.
                            if (bean == null) {
                                if (seeMeContainer.getVisibility() != View.VISIBLE) {
                                    showSeeMeEmpty();
                                }
                            } else {
                                updateSeeMeInfo(bean, unreadCount);
                                // The badge is reset to 0 here even when unreadCount is positive.
                                // subscribeMixPushSeeMeBadge is the path that puts a nonzero count
                                // on it.
                                updateSeeMeBadge(0);
                            }
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            showSeeMeEmpty();
                        }
                    });
        } else {
            showSeeMeEmpty();
        }
    }

    public void setBadgeListener(ChatTabListener listener) {
        this.badgeListener = listener;
    }

    /**
     * Parses the stored content as PushContentBean JSON. A parse failure combined with no unread
     * items hides the row. Otherwise the row is shown with the chat-style time of the
     * notification. When the JSON parses, the message line is its title.
     */
    public void updateSeeMeInfo(NotificationBean bean, int unreadCount) {
        String value = bean.getContent();
        PushContentBean contentBean = JsonHelper.getInstance().fromJson(value, PushContentBean.class);
        if (contentBean == null && unreadCount <= 0) {
            showSeeMeEmpty();
        } else {
            seeMeContainer.setVisibility(View.VISIBLE);
            String date = TimeUtil.getChatTimeShowString(bean.getTime(), true);
            seeMeDate.setText(date);

            String messageBody = contentBean == null ? null : contentBean.getMessageBody();
            String[] typeEnums = getResources().getStringArray(R.array.SystemNotifyTypeEnum);
            String nickName = null;
            if (contentBean != null) {
                nickName = contentBean.getNickName();
            }
            String type = null;
            if (contentBean != null) {
                type = contentBean.getType();
            }
            if (contentBean != null) {
                contentBean.getTitle();
            }

            if (contentBean != null) {
                seeMeMsg.setText(contentBean.getTitle());
            } else {
                // Without the stored visit-other right, a non-empty nickname is cut to its first
                // character plus four asterisks, so "abc" shows as "a****". An empty nickname
                // becomes "".
                boolean visitOtherRight = AppPreferences.getInstance().getBoolean("key_login_visit_other_right", false);
                if (!visitOtherRight) {
                    if (!TextUtils.isEmpty(nickName)) {
                        nickName = nickName.substring(0, 1) + "****";
                    } else {
                        nickName = "";
                    }
                }

                StringBuilder sb = new StringBuilder();
                if (TextUtils.equals(typeEnums[0], type)) {
                    sb.append(messageBody);
                } else if (TextUtils.equals(typeEnums[1], type)) {
                    sb.append(nickName);
                    sb.append("  ");
                    sb.append(getString(R.string.like_your_homepage));
                } else if (TextUtils.equals(typeEnums[30], type)) {
                    sb.append(nickName);
                    sb.append("  ");
                    sb.append(getString(R.string.like_your_dynamic));
                } else if (TextUtils.equals(typeEnums[2], type)) { // see me
                    sb.append(nickName);
                    sb.append("  ");
                    sb.append(getString(R.string.seen_you_homepage));
                    if (!bean.isMarkRead()) {
                        onSystemNotifyUnread();
                    }
                }
                seeMeMsg.setText(sb.toString());
            }
            // Once a header row has content, the children of the adapter's empty view are removed
            // so the placeholder no longer shows under the header. updateEmptyState puts emptyView
            // back through setEmptyView when every row is empty again.
            if (chatsAdapter.getEmptyViewCount() > 0) {
                View empty = chatsAdapter.getEmptyView();
                if (empty instanceof ViewGroup) {
                    ((ViewGroup) empty).removeAllViews();
                    chatsAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Works like updateSeeMeInfo for the system row. A parse failure with no unread items hides
     * it. Otherwise the text is chosen by type. Type index 0 uses the message body. Indexes 1, 30
     * and 2 use the title, and index 2 also calls the unread hook when unread. Any other type uses
     * the message body.
     */
    public void updateSystemInfo(NotificationBean bean, int unreadCount) {
        String value = bean.getContent();
        PushContentBean contentBean = JsonHelper.getInstance().fromJson(value, PushContentBean.class);
        if (contentBean == null && unreadCount <= 0) {
            hideSystemNotify();
        } else {
            systemNotifyContainer.setVisibility(View.VISIBLE);
            String date = TimeUtil.getChatTimeShowString(bean.getTime(), true);
            systemDate.setText(date);
            String messageBody = contentBean == null ? null : contentBean.getMessageBody();
            String[] typeEnums = getResources().getStringArray(R.array.SystemNotifyTypeEnum);
            if (contentBean != null) {
                contentBean.getNickName();
            }
            String type = null;
            if (contentBean != null) {
                type = contentBean.getType();
            }
            String title = null;
            if (contentBean != null) {
                title = contentBean.getTitle();
            }

            StringBuilder strBuilder = new StringBuilder();
            if (TextUtils.equals(typeEnums[0], type)) {
                strBuilder.append(messageBody);
            } else {
                if (TextUtils.equals(typeEnums[1], type)
                        || TextUtils.equals(typeEnums[30], type)) {
                    strBuilder.append(title);
                } else if (TextUtils.equals(typeEnums[2], type)) { // see me
                    strBuilder.append(title);
                    if (!bean.isMarkRead()) {
                        onSystemNotifyUnread();
                    }
                } else {
                    strBuilder.append(messageBody);
                }
            }
            systemMsg.setText(strBuilder);
            if (chatsAdapter.getEmptyViewCount() > 0) {
                View empty = chatsAdapter.getEmptyView();
                if (empty instanceof ViewGroup) {
                    ((ViewGroup) empty).removeAllViews();
                    chatsAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void initData() {
    }

    /**
     * Reports -1 to the badge listener when an entrance exists and 0 when none does. The row
     * itself only shows when the entrance has a non-empty image URL. The image is blurred with
     * radius 25 for every actionType except 4. The click listener captures this bean, so a later
     * reply replaces it.
     */
    public void showVisitedEntrance(MessageExtraBean.VisitedEntranceBean visitedEntrance) {
        if (visitedEntrance != null) {
            if (badgeListener != null) {
                badgeListener.onVisitedCountChanged(-1);
            }
        } else {
            if (badgeListener != null) {
                badgeListener.onVisitedCountChanged(0);
            }
        }
        if (recentContactContainer != null) {
            if (visitedEntrance != null && !TextUtils.isEmpty(visitedEntrance.getImgUrl())) {
                recentContactContainer.setVisibility(View.VISIBLE);
                GlideRequest<Drawable> glideRequest = GlideApp.with(getActivity())
                        .asDrawable()
                        .load(visitedEntrance.getImgUrl());
                if (visitedEntrance.getActionType() != 4) {
                    glideRequest = glideRequest.transform(new BlurTransformation(25));
                }
                glideRequest.into(recentContactHead);
                if (visitedEntrance.isRedFlag()) {
                    redDot.setVisibility(View.VISIBLE);
                } else {
                    redDot.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(visitedEntrance.getLabelUrl())) {
                    labelIcon.setVisibility(View.VISIBLE);
                    Glide.with(this).load(visitedEntrance.getLabelUrl()).into(labelIcon);
                } else {
                    labelIcon.setVisibility(View.GONE);
                }
                recentContactTitle.setText(visitedEntrance.getTitle());
                recentContactDesc.setText(visitedEntrance.getContent());
                recentContactContainer.setOnClickListener(view -> onVisitedEntranceClick(visitedEntrance, view));
            } else {
                recentContactContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initListener() {
        // Registration here pairs with the unregister in onDestroyView. Both header loads read the
        // local notification table, so the header rows can fill before any network reply.
        ChatTabRegistry.register(this);
        chatsAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        chatsAdapter.setOnItemLongClickListener((adapter, view, position) -> onItemLongClick(adapter, view, position));
        loadSystemNotifyCount();
        loadSeeMeNotify();
    }

    /**
     * Acts only after contacts have loaded and only for male users. The guide is wired when the
     * list is null, or when it is empty while the fragment is visible. Removing earlier observers
     * first stops repeated calls from stacking several quick-match observers on the same LiveData.
     */
    public void observeEmptyBanner(List<RecentContact> contacts) {
        if (contactsLoaded && MyApplication.isMale()) {
            if (contacts == null || (contacts.size() == 0 && fragmentVisible)) {
                sharedViewModel.getQuickMatch().removeObservers(this);
                sharedViewModel.getQuickMatch().observe(this, bean -> showQuickMatchGuide(contacts, bean));
            }
        }
    }

    public void setSeeMeFragment(SeeMeChatsFragment fragment) {
        this.seeMeFragment = fragment;
    }

    /**
     * initViews must run first, because it creates the lists and the adapter that the header setup
     * and the SDK callback use. The NIM observers registered here are removed in onDestroy, not
     * onDestroyView. The LiveData observers are bound to the view lifecycle owner, so they detach
     * when the view is destroyed.
     */
    @Override
    public void initView(View view) {
        initViews();
        initSystemNotifyHeader();
        loadHeartDrawables();
        loadRecentContacts();
        registerObservers(true);
        sharedViewModel = getViewModel(SharedViewModel.class);
        purchaseRepository = ((MyApplication) Utils.getApp()).billingHolder.purchaseRepository;
        purchaseRepository.getPayResult().observe(getViewLifecycleOwner(), map -> onProductTypeChanged(map));
        sharedViewModel.getLoading().observe(getViewLifecycleOwner(), b -> onDismissPopup(b));
        sharedViewModel.getEmptyVisible().observe(getViewLifecycleOwner(), b -> onVisibleLoad(b));
        sharedViewModel.getErrorVisible().observe(getViewLifecycleOwner(), b -> onVisibleResume(b));
        sharedViewModel.getFragmentVisible().observe(getViewLifecycleOwner(), b -> onVisibilityChanged(b));
        sharedViewModel.getInstantChat().observe(getViewLifecycleOwner(), bean -> bindInstantChatBanner(bean));
        sharedViewModel.getVisitedMarketing().observe(getViewLifecycleOwner(), bean -> bindMarketingBanner(bean));
        sharedViewModel.getBannerVisible().observe(getViewLifecycleOwner(), b -> onHidePopup(b));
    }

    /**
     * Keeps the see-me badge in step with the mix-push count. A null count is treated as 0, and
     * errors are ignored.
     */
    public void subscribeMixPushSeeMeBadge() {
        MixPushHelper.subscribeSeeMeBadge(new ResponseObserver<Integer>() {

            @Override
            public void onNext(Integer integer) {
                if (integer == null) {
                    integer = 0;
                }
                updateSeeMeBadge(integer);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Same as the see-me subscription, but for the system row badge.
     */
    public void subscribeMixPushSystemBadge() {
        MixPushHelper.subscribeSystemBadge(new ResponseObserver<Integer>() {

            @Override
            public void onNext(Integer integer) {
                if (integer == null) {
                    integer = 0;
                }
                updateSystemBadge(integer);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    @Override
    public void onLazyLoad() {
        Log.e("recent", "进入页面==" + System.currentTimeMillis());
        // false means no delay, and it tells queryRecentContactsInto to hide the MainActivity head
        // image once contacts arrive.
        requestMessages(false);
        LogUtil.e("TAGG", "onlazyload.= true");
    }

    @Override
    public void onLazyResume() {
        super.onLazyResume();
        Log.e("recent", "进入页面==" + System.currentTimeMillis());
        LogUtil.e("TAGG", "Recentchatsfragment + onlazyresume");
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showHeadImage(false, null);
        }
    }

    public void dismissGuide() {
        if (chatGuidePopup != null) {
            chatGuidePopup.dismiss();
        }
    }

    @Override
    public void removeContactById(String accountId) {
        // Matches on contact id only, whatever the session type. Only the first match is deleted.
        // The loop breaks right away because deleteRecentContact removes the item from
        // recentContacts during the iteration.
        if (recentContacts != null) {
            for (int i = 0; i < recentContacts.size(); i++) {
                RecentContact contact = recentContacts.get(i);
                if (TextUtils.equals(contact.getContactId(), accountId)) {
                    deleteRecentContact(contact);
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing false unregisters each NIM observer and the user-info observer, using the same
        // instances that initView registered.
        registerObservers(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ChatTabRegistry.unregister(this);
        // Stops every timer and animation the view owns. The handler clear drops a pending delayed
        // contact query.
        if (chatsAdapter != null && adapterObserver != null) {
            chatsAdapter.unregisterAdapterDataObserver(adapterObserver);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (systemFlipper != null) {
            systemFlipper.stopFlipping();
        }
        if (ravSemImages != null) {
            ravSemImages.stopRotate();
        }
        if (flyHeart != null) {
            flyHeart.stopFly();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("recent", "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("recent", "onResume==  " + fragmentVisible);
    }

    /**
     * Does nothing once contacts have loaded. Otherwise it posts the SDK query on the main-thread
     * handler, with a delay of 250 ms when delay is true and 0 ms when it is false. The same flag
     * becomes the reset argument of queryRecentContactsInto.
     */
    public void requestMessages(boolean delay) {
        if (contactsLoaded) {
            return;
        }
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(() -> queryRecentContactsInto(delay), delay ? 250L : 0L);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        boolean visible = isVisible();
        // The fragment counts as visible only when the pager hint is true and the fragment is
        // actually shown. Becoming hidden dismisses the bottom guide popup.
        fragmentVisible = isVisibleToUser && visible;
        Log.e("recent", "isVisiable==  " + fragmentVisible);
        if (!fragmentVisible) {
            if (chatGuidePopup != null) {
                chatGuidePopup.dismiss();
            }
        }
    }

    // ------------------------------------------------------------------------------

    private void initViews() {
        // Back-press dismissal is turned off for this popup.
        newMessagePop = new NewMessagePop(getActivity());
        newMessagePop.setBackPressEnable(false);
        llSemContainer.setVisibility(View.GONE);
        ivHi.setVisibility(View.GONE);
        recentContacts = new ArrayList<>();
        unreadContacts = new ArrayList<>();
        visitorContacts = new ArrayList<>();
        otherContacts = new ArrayList<>();
        // The adapter wraps recentContacts itself, so the list must exist before the adapter and
        // must not be replaced by another list object.
        chatsAdapter = new ChatsListAdapter(recentContacts);
        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(chatsAdapter);
        adapterObserver = new ChatsAdapterObserver();
        // Every later change to the adapter's data pushes the item count through
        // ChatsAdapterObserver.
        chatsAdapter.registerAdapterDataObserver(adapterObserver);
    }

    private void loadHeartDrawables() {
        // Frames are loaded from the application context into fixed slots 0 to 9. The banner
        // binders rely on slot 0 being present.
        heartDrawables = new Drawable[10];
        Drawable h0 = ContextCompat.getDrawable(Utils.getApp(), R.mipmap.icon_message_heart_0);
        Drawable h1 = ContextCompat.getDrawable(Utils.getApp(), R.mipmap.icon_message_heart_1);
        Drawable h2 = ContextCompat.getDrawable(Utils.getApp(), R.mipmap.icon_message_heart_2);
        Drawable h3 = ContextCompat.getDrawable(Utils.getApp(), R.mipmap.icon_message_heart_3);
        Drawable h4 = ContextCompat.getDrawable(Utils.getApp(), R.mipmap.icon_message_heart_4);
        Drawable h5 = ContextCompat.getDrawable(Utils.getApp(), R.mipmap.icon_message_heart_5);
        Drawable h6 = ContextCompat.getDrawable(Utils.getApp(), R.mipmap.icon_message_heart_6);
        Drawable h7 = ContextCompat.getDrawable(Utils.getApp(), R.mipmap.icon_message_heart_7);
        Drawable h8 = ContextCompat.getDrawable(Utils.getApp(), R.mipmap.icon_message_heart_8);
        Drawable h9 = ContextCompat.getDrawable(Utils.getApp(), R.mipmap.icon_message_heart_9);
        heartDrawables[0] = h0;
        heartDrawables[1] = h1;
        heartDrawables[2] = h2;
        heartDrawables[3] = h3;
        heartDrawables[4] = h4;
        heartDrawables[5] = h5;
        heartDrawables[6] = h6;
        heartDrawables[7] = h7;
        heartDrawables[8] = h8;
        heartDrawables[9] = h9;
    }

    private void initSystemNotifyHeader() {
        // Inflated with the RecyclerView's parent only for layout params and not attached (false),
        // because the adapter adds it as a header below.
        headerView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.recent_chat_system_layout, (ViewGroup) mRecyclerView.getParent(), false);
        systemNotifyContainer = headerView.findViewById(R.id.ctl_chats_system_notify_container);
        systemTipsIcon = headerView.findViewById(R.id.iv_chats_system_tips);
        systemFlipper = headerView.findViewById(R.id.flipper_chats_system_header);
        flipperDesc = headerView.findViewById(R.id.tv_chats_system_flipper_desc);
        systemHead = systemNotifyContainer.findViewById(R.id.biv_chats_system_head);
        systemUnreadCount = systemNotifyContainer.findViewById(R.id.unread_chats_system_count);
        systemName = systemNotifyContainer.findViewById(R.id.tv_chats_system_name);
        systemMsg = systemNotifyContainer.findViewById(R.id.tv_chats_system_msg);
        systemDate = systemNotifyContainer.findViewById(R.id.tv_chats_system_date);

        recentContactContainer = headerView.findViewById(R.id.ct_chats_recent_contact);
        recentContactHead = recentContactContainer.findViewById(R.id.iv_chats_rencent_contact_head);
        recentContactTitle = recentContactContainer.findViewById(R.id.tv_chats_recent_contact_title);
        recentContactDesc = recentContactContainer.findViewById(R.id.tv_chats_recent_contact_des);
        redDot = recentContactContainer.findViewById(R.id.iv_chats_recent_contanct_red);
        labelIcon = recentContactContainer.findViewById(R.id.iv_chats_recnet_contact_lable);

        seeMeContainer = headerView.findViewById(R.id.ctl_chats_see_me_container);
        seeMeHead = seeMeContainer.findViewById(R.id.biv_chats_see_head);
        seeMeUnreadCount = seeMeContainer.findViewById(R.id.unread_chats_see_count);
        seeMeName = seeMeContainer.findViewById(R.id.tv_chats_see_name);
        seeMeMsg = seeMeContainer.findViewById(R.id.tv_chats_see_msg);
        seeMeDate = seeMeContainer.findViewById(R.id.tv_chats_see_date);
        chatsAdapter.addHeaderView(headerView);
        systemFlipper.setInAnimation(getActivity(), R.anim.anim_marquee_in);
        systemFlipper.setOutAnimation(getActivity(), R.anim.anim_marquee_out);
        // The flipper and its text start hidden, and nothing here makes them visible.
        systemFlipper.setVisibility(View.GONE);
        flipperDesc.setVisibility(View.GONE);

        // Both header rows start hidden until the notification loads decide whether they have
        // content.
        systemNotifyContainer.setVisibility(View.GONE);
        seeMeContainer.setVisibility(View.GONE);

        // Kept in a field so updateEmptyState can set it again after a header update has cleared
        // the adapter's empty layout.
        emptyView = createEmptyView((ViewGroup) mRecyclerView.getParent());
        emptyText = emptyView.findViewById(R.id.tv_empty_dir);
        emptyImage = emptyView.findViewById(R.id.iv_empty_image);
        emptyImage.setImageResource(R.mipmap.ic_data_nothing);
        emptyText.setText(R.string.no_one_contacted_you_yet);
        chatsAdapter.setEmptyView(emptyView);
        // Anti-spam reminders are kept only when the stored JSON parses and has a non-null remind
        // list.
        String antiJson = AppPreferences.getInstance().getString("key_anti_spam_remind");
        AntiSpamBean antiSpamBean = JsonHelper.getInstance().fromJson(antiJson, AntiSpamBean.class);
        if (antiSpamBean != null && antiSpamBean.getRemind() != null) {
            antiSpamRemind = antiSpamBean.getRemind();
        }

        systemTipsIcon.setOnClickListener(v -> onTipsClick(v));
        flipperDesc.setOnClickListener(v -> onOpenMessageTab(v));
        systemNotifyContainer.setOnClickListener(v -> onSystemClick(v));
        seeMeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users open the notice screen with type SEEME. Their see-me badge is
                // cleared and mix-push tab unread is set for index 1. Users who are not logged in
                // go to the login screen.
                if (MyApplication.isLoggedIn()) {
                    Bundle args = new Bundle();
                    args.putString("type", "SEEME");
                    ActivityUtils.startActivity(args, SystemNotifyActivity.class);
                    updateSeeMeBadge(0);
                    MixPushHelper.setTabUnread(1);
                } else {
                    ActivityUtils.startActivity(SplashLoginActivity.class);
                }
            }
        });
    }

    private void onTipsClick(View v) {
        // The tag under chat_recent_head_tips_id is only read here. A web page opens only when the
        // tag is a String, and any other value does nothing.
        Object tag = systemTipsIcon.getTag(R.id.chat_recent_head_tips_id);
        if (tag instanceof String) {
            String tips = (String) tag;
            WebViewActivity.start(getActivity(), tips);
        }
    }

    private void onOpenMessageTab(View v) {
        // Switches MainActivity to message tab 1. The call does nothing when the host is another
        // activity.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).selectMessageTab(1, true);
        }
    }

    private void onSystemClick(View v) {
        // Mirrors the see-me click with type SYSTEM and tab index 0.
        if (MyApplication.isLoggedIn()) {
            Bundle args = new Bundle();
            args.putString("type", "SYSTEM");
            ActivityUtils.startActivity(args, SystemNotifyActivity.class);
            updateSystemBadge(0);
            MixPushHelper.setTabUnread(0);
        } else {
            ActivityUtils.startActivity(SplashLoginActivity.class);
        }
    }

    private int getItemIndex(String uuid) {
        // Linear search that matches each contact's recent message id against a message uuid. It
        // returns -1 when nothing matches, and messageStatusObserver relies on that.
        for (int i = 0; i < recentContacts.size(); i++) {
            RecentContact c = recentContacts.get(i);
            String msgId = c.getRecentMessageId();
            if (TextUtils.equals(msgId, uuid)) { // 查找recnetMsgId对应的RecentContact
                return i;
            }
        }
        return -1;
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the adapter's current data, which is visitorContacts once extras have
        // loaded. Every path builds a NotificationSender for the tapped contact id and sends it
        // with from set to "msgDetail".
        RecentContact recent = chatsAdapter.getItem(position);
        List<MessageExtraBean.ExtrasBean> extras = chatsAdapter.getExtras();
        if (recent == null) {
            return;
        }
        String accountId;
        NotificationSender sender;
        if (extras == null || extras.size() == 0) {
            accountId = recent.getContactId();
            sender = new NotificationSender(getActivity(), accountId);
        } else {
            boolean bombMsgFlag = extras.get(position).isBombMsgFlag();
            accountId = recent.getContactId();
            if (bombMsgFlag) {
                sender = new NotificationSender(getActivity(), accountId);
            } else {
                sender = new NotificationSender(getActivity(), accountId);
            }
        }
        sender.setFrom("msgDetail").send();
    }

    private boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Returning true consumes the long press so no click follows. A position with no item
        // returns false.
        RecentContact recent = chatsAdapter.getItem(position);
        if (recent != null) {
            showDeleteDialog(recent);
            return true;
        }
        return false;
    }

    private void onProductTypeChanged(HashMap map) {
        // The product type is read from the "productType" key. A VIP or CLUBMEMBER purchase
        // refreshes the list. A VISITED purchase also reloads the see-me row. Any other type is
        // ignored.
        if (TextUtils.equals((CharSequence) map.get("productType"), "VIP") || TextUtils.equals((CharSequence) map.get("productType"), "CLUBMEMBER")) {
            refreshMessages(true);
        } else if (TextUtils.equals((CharSequence) map.get("productType"), "VISITED")) {
            loadSeeMeNotify();
            refreshMessages(true);
        }
    }

    private void onDismissPopup(Boolean b) {
        // Shared loading turning true dismisses the bottom guide.
        if (b) {
            if (chatGuidePopup != null) {
                chatGuidePopup.dismiss();
            }
        }
    }

    private void onHidePopup(Boolean aBoolean) {
        // The shared banner flag turning false dismisses the bottom guide.
        if (!aBoolean) {
            if (chatGuidePopup != null) {
                chatGuidePopup.dismiss();
            }
        }
    }

    private void onVisibleLoad(Boolean b) {
        // Lets the shared empty flag re-run the lazy load. The load is ignored once contacts have
        // loaded.
        if (b) {
            onLazyLoad();
        }
    }

    private void onVisibleResume(Boolean b) {
        // Lets the shared error flag re-run the lazy resume, which hides the MainActivity head
        // image.
        if (b) {
            onLazyResume();
        }
    }

    private void onVisibilityChanged(Boolean b) {
        // Hiding stops the banner rotation and the hearts, and showing refreshes the list.
        // initialLoad is cleared only after refreshMessages runs. So on the first visible event no
        // extras request is made, and only later refreshes call loadExtras.
        fragmentVisible = b;
        Log.e("recent", "isVisiable==  " + fragmentVisible);
        if (!fragmentVisible) {
            ravSemImages.stopRotate();
            flyHeart.stopFly();
        }
        if (fragmentVisible) {
            refreshMessages(true);
        }
        initialLoad = false;
    }

    private void queryRecentContactsInto(boolean reset) {
        // Checked again because a posted query can run after another load has already finished.
        // Only result code 200 with non-null data is used.
        if (contactsLoaded) return;
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> data, Throwable e) {
                if (e != null) {
                    e.printStackTrace();
                }
                if (code == 200 && data != null) {
                    pendingContacts = data;
                    Log.e("recent", "查询联系人结束==" + System.currentTimeMillis());
                    // With a cut-off set, deleteExpiredContacts deletes expired contacts, queries
                    // again and finishes the load itself. Without a cut-off, the result is loaded
                    // here.
                    if (msgLimitTime != 0L) {
                        deleteExpiredContacts(data);
                    } else {
                        contactsLoaded = true;
                        if (isAdded()) {
                            onRecentContactsLoaded();
                        }
                        observeEmptyBanner(recentContacts);
                    }
                    // reset false, as used by onLazyLoad, hides the MainActivity head image after
                    // the query.
                    if (!reset) {
                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).showHeadImage(false, null);
                        }
                    }
                    observeEmptyBanner(recentContacts);
                }
            }
        });
    }

    private void deleteExpiredContacts(List<RecentContact> pre) {
        // Each contact is checked against its own cut-off, and times strictly below it are deleted
        // along with their chat history. With msgLimitTime 1000, a contact at 999 is deleted and
        // one at 1000 is kept. Contacts whose id isMajia reports true use msgLimitTimeForMajia
        // instead.
        for (RecentContact contact : pre) {
            long time = contact.getTime();
            boolean delete = false;
            if (UserInfoHelper.isMajia(contact.getContactId())) {
                if (time < msgLimitTimeForMajia) {
                    delete = true;
                }
            } else {
                if (time < msgLimitTime) {
                    delete = true;
                }
            }
            if (delete) {
                NIMClient.getService(MsgService.class).deleteRecentContact(contact);
                NIMClient.getService(MsgService.class).clearChattingHistory(contact.getContactId(), contact.getSessionType());
            }
        }
        // Queries the SDK again after the deletions and loads that result. contactsLoaded is set
        // only when this second query succeeds.
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> data, Throwable e) {
                if (e != null) {
                    e.printStackTrace();
                }
                if (code == 200 && data != null) {
                    pendingContacts = data;
                    contactsLoaded = true;
                    if (isAdded()) {
                        onRecentContactsLoaded();
                    }
                    observeEmptyBanner(recentContacts);
                }
            }
        });
    }

    /**
     * First contact load at view creation. It does not set contactsLoaded, so a later
     * requestMessages still queries again. On success it fills recentContacts in place, sorts it
     * and pushes the unread total, without requesting extras.
     */
    private void loadRecentContacts() {
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> data, Throwable e) {
                if (e != null) {
                    e.printStackTrace();
                }
                if (code != 200 || data == null) {
                    return;
                }
                Log.e("recent", "查询联系人结束==" + System.currentTimeMillis());
                // When a cut-off is already set, deleteExpiredContacts takes over and loads the
                // contacts that remain.
                if (msgLimitTime != 0L) {
                    deleteExpiredContacts(data);
                    return;
                }
                // Skipped when the fragment is no longer attached, because the code below touches
                // views and resources.
                if (isAdded()) {
                    recentContacts.clear();
                    recentContacts.addAll(data);
                    sortRecentContacts(recentContacts);
                    // Unread counts are summed over all contacts, for example 2 + 0 + 5 = 7. The
                    // total goes to the tab listener and the launcher badge.
                    int unread = 0;
                    for (RecentContact t : recentContacts) {
                        unread += t.getUnreadCount();
                    }
                    if (badgeListener != null) {
                        badgeListener.onDefaultCountChanged(unread);
                    }
                    Badger.updateBadgerCount(unread);
                    updateEmptyState();
                }
            }
        });
    }

    /**
     * Sorts, then requests extras unless initialLoad is still true. With updateBadges it also
     * re-counts unread messages for the tab listener and the launcher badge. It ends by checking
     * the empty state.
     */
    private void refreshMessages(boolean updateBadges) {
        sortRecentContacts(recentContacts);
        if (!initialLoad) {
            loadExtras(chatsAdapter);
        }
        observeEmptyBanner(recentContacts);
        if (updateBadges) {
            int unread = 0;
            for (RecentContact t : recentContacts) {
                unread += t.getUnreadCount();
            }
            if (badgeListener != null) {
                badgeListener.onDefaultCountChanged(unread);
            }
            Badger.updateBadgerCount(unread);
        }
        updateEmptyState();
    }

    private void updateEmptyState() {
        // The empty view is set only when there are no contacts and all three header rows are
        // hidden. This method never removes the empty view itself.
        boolean empty = recentContacts == null || recentContacts.isEmpty();
        boolean noSystemNotify = systemNotifyContainer.getVisibility() != View.VISIBLE;
        boolean noSeeMe = seeMeContainer.getVisibility() != View.VISIBLE;
        boolean noRecent = recentContactContainer.getVisibility() != View.VISIBLE;
        if (empty && noSystemNotify && noSeeMe && noRecent) {
            if (chatsAdapter != null) {
                chatsAdapter.setEmptyView(emptyView);
            }
        }
    }

    private void showDeleteDialog(RecentContact recent) {
        // The title is the contact's display name. The single item deletes the contact and its
        // history.
        CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity());
        alertDialog.setTitle(UserInfoHelper.getUserTitleName(recent.getContactId(), recent.getSessionType()));
        alertDialog.addItem(getString(R.string.main_msg_list_delete_chatting), () -> deleteContact(recent));
        alertDialog.show();
    }

    private void showRecentWithoutExtras() {
        // loadExtras replies asynchronously, so setNewData(null) empties the shown rows at once.
        // They stay empty until the reply rebuilds visitorContacts.
        mRecyclerView.setVisibility(View.VISIBLE);
        loadExtras(chatsAdapter);
        sortRecentContacts(recentContacts);
        chatsAdapter.setNewData(null);
        updateEmptyState();
    }

    private void deleteContact(RecentContact recent) {
        deleteRecentContact(recent);
    }

    private void deleteRecentContact(RecentContact recent) {
        // The contact is deleted in the SDK along with its chat history, and then removed locally
        // from both lists.
        NIMClient.getService(MsgService.class).deleteRecentContact(recent);
        NIMClient.getService(MsgService.class).clearChattingHistory(recent.getContactId(), recent.getSessionType());
        recentContacts.remove(recent);
        if (visitorContacts.contains(recent)) {
            visitorContacts.remove(recent);
        }
        // A contact with unread messages needs a full refresh so the badges lose its count.
        // Otherwise a redraw and an empty check are enough.
        if (recent.getUnreadCount() > 0) {
            refreshMessages(true);
        } else {
            chatsAdapter.notifyDataSetChanged();
            updateEmptyState();
        }
    }

    private void loadExtras(ChatsListAdapter listAdapter) {
        Log.e("recent", "请求extra开始==" + System.currentTimeMillis());
        HashMap<String, String> queryTypeMap = new HashMap<>();
        // Stored accountId and sessionId are added only when they are non-empty.
        String accountId = AppPreferences.getInstance().getString("key_login_accountId");
        String sessionId = AppPreferences.getInstance().getString("key_login_sessionId");
        if (!StringUtils.isEmpty(accountId)) {
            queryTypeMap.put("accountId", accountId);
        }
        if (!StringUtils.isEmpty(sessionId)) {
            queryTypeMap.put("sessionId", sessionId);
        }
        StringBuilder sb = new StringBuilder();
        // An empty list shows the empty state without a request. This also keeps deleteCharAt
        // below from running on an empty builder, which would use index -1.
        if (recentContacts == null || recentContacts.size() == 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            sortRecentContacts(recentContacts);
            listAdapter.setNewData(null);
            updateEmptyState();
            return;
        }
        for (int i = 0; i < recentContacts.size(); i++) {
            sb.append(recentContacts.get(i).getContactId());
            sb.append(",");
        }
        // Removes the trailing comma, so ids a, b and c become "a,b,c" for otherIds.
        sb.deleteCharAt(sb.length() - 1);
        queryTypeMap.put("otherIds", String.valueOf(sb));
        RequestBody body = ApiClient.createBody(queryTypeMap);
        ApiClient.getService().getMsgExtra(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<ResultResponse<MessageExtraBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultResponse<MessageExtraBean> response) {
                // On success the adapter's extras are replaced. visitorContacts is rebuilt in the
                // order of the extras, each extra matched to contacts with the same id, and that
                // list becomes the adapter data. This order is not re-sorted.
                if (response.code == ExceptionUtils.CODE_SUCCESS) {
                    List<MessageExtraBean.ExtrasBean> extras = response.data.getExtras();
                    listAdapter.setExtras(extras);
                    Log.e("recent", "请求extra完成=" + System.currentTimeMillis());
                    showVisitedEntrance(response.data.getVisitedEntrance());
                    showVisitedEntrance(response.data.getVisitedEntrance());
                    List<MessageExtraBean.ExtrasBean> extrasTemp = listAdapter.getExtras();
                    if (extrasTemp != null && extrasTemp.size() != 0) {
                        visitorContacts.clear();
                        for (MessageExtraBean.ExtrasBean bean : extrasTemp) {
                            for (RecentContact contact : recentContacts) {
                                if (bean.getAccountId().equals(contact.getContactId())) {
                                    visitorContacts.add(contact);
                                }
                            }
                        }
                        listAdapter.setNewData(visitorContacts);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        // No extras means nothing is shown except the header rows and the empty
                        // state.
                        mRecyclerView.setVisibility(View.VISIBLE);
                        sortRecentContacts(recentContacts);
                        listAdapter.setNewData(null);
                        updateEmptyState();
                    }
                    if (isAdded()) {
                        // Stored only while attached. The cut-offs take effect on the next contact
                        // query, not on the list just shown.
                        setMsgLimitTime(response.data.getMsgLimitTime(), response.data.getMsgLimitTimeForMajia());
                    }
                } else {
                    // A non-success code or an error still makes the list visible and passes the
                    // problem to ExceptionUtils without a toast flag.
                    mRecyclerView.setVisibility(View.VISIBLE);
                    ExceptionUtils.serviceException(response.code, response.msg, false);
                }
            }

            @Override
            public void onError(Throwable e) {
                mRecyclerView.setVisibility(View.VISIBLE);
                ExceptionUtils.handleException(e, false);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Returns true when the view has no images yet, and false for a null or empty new list. A list
     * of a different size, or of one item, is compared whole. Otherwise only the first two entries
     * are compared.
     */
    private boolean isImagesChanged(List<String> images) {
        if (ravSemImages.isImageListEmpty()) {
            return true;
        }
        if (images == null || images.isEmpty()) {
            return false;
        }
        List<String> imagesBefore = ravSemImages.getImageList();
        if (images.size() != imagesBefore.size() || images.size() < 2) {
            return !images.equals(imagesBefore);
        }
        // Example: old [x, y, z] and new [x, y, w] have the same size and at least two items, so
        // only x and y are compared and the result is false. New [x] against old [x, y] has a
        // different size, so the whole lists are compared and the result is true.
        String first = images.get(0);
        String firstBefore = imagesBefore.get(0);
        String second = images.get(1);
        String secondBefore = imagesBefore.get(1);
        boolean sameFirst = TextUtils.equals(first, firstBefore);
        boolean sameSecond = TextUtils.equals(second, secondBefore);
        if (sameFirst && sameSecond) {
            return false;
        }
        return true;
    }

    private void showQuickMatchGuide(List<RecentContact> contacts, ChatPageBean.QuickMatchBean bean) {
        // The popup is built from the first bean only, and later beans reuse it. On creation, a
        // null list shows it at once. A non-empty list, a hidden fragment or a shown H guide
        // blocks it. On later calls the F and H guides are checked in every case.
        if (chatGuidePopup == null) {
            chatGuidePopup = new ChatGuideBottomPop(getActivity(), bean);
            if (contacts != null && (contacts.size() != 0 || !fragmentVisible || ChatHGuidePop.isShown())) {
                return;
            }
        } else {
            if (ChatGuideFPopup.isGuideShowing() || ChatHGuidePop.isShown() || (contacts != null && (contacts.size() != 0 || !fragmentVisible))) {
                return;
            }
        }
        chatGuidePopup.showPopupWindow();
    }

    private void bindInstantChatBanner(ChatPageBean.InstantChatBean bean) {
        // During online audit the banner stays hidden whatever the bean holds.
        if (MyApplication.isOnlineAudit()) {
            llSemContainer.setVisibility(View.GONE);
            return;
        }
        llSemContainer.setOnClickListener(v -> onInstantChatClick(bean, v));
        // A null bean hides the banner and its hi icon and stops the rotation. The heart animation
        // is left as it is.
        if (bean == null) {
            llSemContainer.setVisibility(View.GONE);
            ivHi.setVisibility(View.GONE);
            ravSemImages.stopRotate();
            return;
        }
        llSemContainer.setOnClickListener(v -> onInstantChatBannerClick(bean, v));
        llSemContainer.setBackground(getResources().getDrawable(R.drawable.sem_recent_chat_bg));
        ravSemImages.setCircleRadius(DensityUtils.dp2px(getActivity(), 30.0));
        ravSemImages.setDividerWidth(getResources().getDimensionPixelSize(R.dimen.dp_8));
        ravSemImages.setBorderColor(ContextCompat.getColor(getActivity(), R.color.colorWhite));
        ravSemImages.setBorderWidth(DensityUtils.dp2px(getActivity(), 1.0));
        llSemContainer.setVisibility(View.VISIBLE);
        ivHi.setVisibility(View.VISIBLE);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FFE966"));
        // The text is text, a newline, then subText, with the highlight span applied by
        // applySpans.
        CharSequence sequence = MyApplication.applySpans(bean.getText() + "\n" + bean.getSubText(), span);
        tvSemTxt.setText(sequence);
        boolean checkVisited = bean.isCheckVisited();
        // Avatars are blurred unless the bean says the user may check visitors.
        ravSemImages.setBlur(!checkVisited);
        // Rotation restarts only when the images differ or rotation has stopped, so repeated
        // identical beans do not reset the animation.
        if (isImagesChanged(bean.getImages()) || !ravSemImages.isRotating()) {
            ravSemImages.setImagesList(bean.getImages());
            ravSemImages.startRotate();
        }
        if (flyHeart != null) {
            flyHeart.setIntervalDuration(500L);
            flyHeart.setFlyDrawables(heartDrawables);
            flyHeart.setInterpolates(null);
            int height = heartDrawables[0].getIntrinsicHeight();
            int width = heartDrawables[0].getIntrinsicWidth();
            // Zero or negative intrinsic sizes are clamped to 1 so the division below cannot
            // divide by zero.
            height = height <= 0 ? 1 : height;
            width = width <= 0 ? 1 : width;
            int newWidth = getActivity().getResources().getDimensionPixelSize(R.dimen.dp_18);
            // Keeps frame 0's aspect ratio at a width of dp_18. For a 60×54 px frame with dp_18 at
            // 54 px, the height is 54 * 54 / 60 = 48 by integer division.
            int newHeight = height * newWidth / width;
            flyHeart.setFlyDrawableSize(newWidth, newHeight);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) flyHeart.getLayoutParams();
            // These are the layout's width and height params, which are pixel sizes only when the
            // layout sets a fixed size.
            int parentWidth = params.width;
            int parentHeight = params.height;
            flyHeart.setFlyAreaSize(parentWidth, parentHeight);
            flyHeart.startFly(true);
        }
    }

    private void bindMarketingBanner(ChatPageBean.VisitedMarketingBean bean) {
        // The marketing banner uses bean.getText() alone, a different background and a marketing
        // click target. It has no online-audit check.
        if (bean == null) {
            llSemContainer.setVisibility(View.GONE);
            ivHi.setVisibility(View.GONE);
            ravSemImages.stopRotate();
        } else {
            llSemContainer.setOnClickListener(v -> onMarketingClick(bean, v));
            llSemContainer.setBackground(getResources().getDrawable(R.drawable.sem_recent_bg));
            ravSemImages.setCircleRadius(DensityUtils.dp2px(getActivity(), 30.0));
            ravSemImages.setDividerWidth(getResources().getDimensionPixelSize(R.dimen.dp_8));
            ravSemImages.setBorderColor(ContextCompat.getColor(getActivity(), R.color.colorWhite));
            ravSemImages.setBorderWidth(DensityUtils.dp2px(getActivity(), 1.0));
            llSemContainer.setVisibility(View.VISIBLE);
            ivHi.setVisibility(View.VISIBLE);
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FFE966"));
            CharSequence sequence = MyApplication.applySpans(bean.getText(), span);
            tvSemTxt.setText(sequence);
            boolean checkVisited = bean.isCheckVisited();
            ravSemImages.setBlur(!checkVisited);
            if (isImagesChanged(bean.getImages()) || !ravSemImages.isRotating()) {
                ravSemImages.setImagesList(bean.getImages());
                ravSemImages.startRotate();
            }
            if (flyHeart != null) {
                flyHeart.setIntervalDuration(500L);
                flyHeart.setFlyDrawables(heartDrawables);
                flyHeart.setInterpolates(null);
                int height = heartDrawables[0].getIntrinsicHeight();
                int width = heartDrawables[0].getIntrinsicWidth();
                height = height <= 0 ? 1 : height;
                width = width <= 0 ? 1 : width;
                int newWidth = getActivity().getResources().getDimensionPixelSize(R.dimen.dp_18);
                int newHeight = height * newWidth / width;
                flyHeart.setFlyDrawableSize(newWidth, newHeight);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) flyHeart.getLayoutParams();
                int parentWidth = params.width;
                int parentHeight = params.height;
                flyHeart.setFlyAreaSize(parentWidth, parentHeight);
                flyHeart.startFly(true);
            }
        }
    }

    /**
     * Sorts in place with recentContactComparator. An empty list returns early.
     */
    private void sortRecentContacts(List<RecentContact> list) {
        if (list.size() == 0) {
            return;
        }
        Collections.sort(list, recentContactComparator);
    }

    private void updateRecentList(boolean update, boolean initExtras) {
        sortRecentContacts(recentContacts);
        int unreadCount = 0;
        // initExtras requests fresh extras asynchronously, and that reply rebuilds the shown list.
        // Otherwise the cached extras are reused at once.
        if (initExtras) {
            loadExtras(chatsAdapter);
        } else {
            List<MessageExtraBean.ExtrasBean> extras = chatsAdapter.getExtras();
            if (extras == null || extras.size() == 0) {
                showRecentWithoutExtras();
            } else {
                visitorContacts.clear();
                for (MessageExtraBean.ExtrasBean extra : extras) {
                    for (RecentContact contact : recentContacts) {
                        if (extra.getAccountId().equals(contact.getContactId())) {
                            // When a contact's last message came from the signed-in account, its
                            // extra has bombMsgFlag and superExposure cleared before the row is
                            // shown.
                            if (MyApplication.getAccountId() != null && MyApplication.getAccountId().equals(contact.getFromAccount())) {
                                extra.setBombMsgFlag(false);
                                extra.setSuperExposure(false);
                            }
                            visitorContacts.add(contact);
                        }
                    }
                }
                // Unlike the loadExtras reply, this path sorts visitorContacts before showing it.
                sortRecentContacts(visitorContacts);
                chatsAdapter.setNewData(visitorContacts);
                mRecyclerView.setVisibility(View.VISIBLE);
            }
        }
        // update re-counts unread across every contact, whether shown or not.
        if (update) {
            for (RecentContact t : recentContacts) {
                unreadCount += t.getUnreadCount();
            }
            if (badgeListener != null) {
                badgeListener.onDefaultCountChanged(unreadCount);
            }
            Badger.updateBadgerCount(unreadCount);
        }
        updateEmptyState();
    }

    private void setMsgLimitTime(long limitTime, long limitTimeForMj) {
        // Read only when contacts are next queried.
        msgLimitTime = limitTime;
        msgLimitTimeForMajia = limitTimeForMj;
    }

    private void onInstantChatClick(ChatPageBean.InstantChatBean bean, View v) {
        String gotoUrl = bean.getGotoUrl();
        WebLauncher.open(getActivity(), gotoUrl, false);
    }

    private void onInstantChatBannerClick(ChatPageBean.InstantChatBean bean, View v) {
        String gotoUrl = bean.getGotoUrl();
        WebLauncher.open(getActivity(), gotoUrl, false);
    }

    private void onMarketingClick(ChatPageBean.VisitedMarketingBean bean, View v) {
        String gotoUrl = bean.getGotoUrl();
        WebLauncher.open(getActivity(), gotoUrl, false);
    }

    private void onVisitedEntranceClick(MessageExtraBean.VisitedEntranceBean bean, View v) {
        // Dispatch by actionType. Type 1 switches to message tab 1. Type 2 builds a visit-purchase
        // popup with VisitForm[6]. Type 3 builds a VIP popup for "VISITED" with VipForm[19]. Types
        // 4 and 5 open the entrance account's chat, tagged "MESSAGE_PAGE_VISITED". Any other value
        // does nothing.
        if (bean.getActionType() == 1) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).selectMessageTab(1, true);
            }
        } else if (bean.getActionType() == 2) {
            String[] array = getResources().getStringArray(R.array.VisitForm);
            new BuyVisitPGPopup(getActivity(), array[6], "");
        } else if (bean.getActionType() == 3) {
            String[] forms = getResources().getStringArray(R.array.VipForm);
            new BuyVipPopupWindow(getActivity(), "VISITED", forms[19]);
        } else if (bean.getActionType() == 4) {
            NotificationSender sender = new NotificationSender(getActivity(), bean.getAccountId());
            sender.setFrom("MESSAGE_PAGE_VISITED").send();
        } else if (bean.getActionType() == 5) {
            NotificationSender sender = new NotificationSender(getActivity(), bean.getAccountId());
            sender.setFrom("MESSAGE_PAGE_VISITED").send();
        }
    }

    private void showSeeMeEmpty() {
        // Hides the see-me row and resets its name, message, date and badge to the empty defaults.
        seeMeContainer.setVisibility(View.GONE);
        seeMeName.setText(R.string.recent_visitor);
        seeMeMsg.setText("");
        seeMeDate.setText("");
        seeMeUnreadCount.setVisibility(View.GONE);
    }

    private void registerObservers(boolean register) {
        // One method both registers and unregisters, passing the same observer instances. Those
        // instances come from field initializers, so they exist before initView calls this. The
        // SDK needs the identical object to unregister.
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeRecentContact(recentContactObserver, register);
        service.observeMsgStatus(messageStatusObserver, register);
        service.observeRecentContactDeleted(recentDeletedObserver, register);
        service.observeReceiveMessage(incomingMessageObserver, register);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(onlineStatusObserver, register);
        if (register) {
            registerUserInfoObserver();
        } else {
            unregisterUserInfoObserver();
        }
    }

    private void unregisterUserInfoObserver() {
        if (userInfoObserver != null) {
            UserInfoHelper.unregisterObserver(userInfoObserver);
        }
    }

    private UserInfoObserver userInfoObserver;

    private void registerUserInfoObserver() {
        // Created once and reused, so onDestroy unregisters the same instance. Any user info
        // change refreshes the list without touching badges.
        if (userInfoObserver == null) {
            userInfoObserver = new UserInfoObserver() {
                @Override
                public void onUserInfoChanged(List<String> accounts) {
                    refreshMessages(false);
                }
            };
        }
        UserInfoHelper.registerObserver(userInfoObserver);
    }

    /**
     * Handles each batch of received messages. Only the first message of the batch is examined.
     * Popups are shown only for incoming messages. Which popup appears depends on whether a
     * NimP2PMessageActivity screen is shown, the attachment type, the other popups already on
     * screen, and a stored running count of messages.
     */
    public Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            if (messages.isEmpty()) {
                return;
            }
            if (chatGuidePopup != null) {
                chatGuidePopup.dismiss();
            }
            // Index 0 is the first message of the batch, not the last.
            IMMessage last = messages.get(0);
            boolean incoming = last.getDirect().equals(MsgDirectionEnum.In);
            if (incoming) {
                // An incoming message from a contact that has an extra reloads all extras, so that
                // row's flags update.
                List<MessageExtraBean.ExtrasBean> extras = chatsAdapter.getExtras();
                if (extras != null && !extras.isEmpty()) {
                    for (MessageExtraBean.ExtrasBean bean : extras) {
                        String accountId = bean.getAccountId();
                        String fromAccount = last.getFromAccount();
                        if (accountId.equals(fromAccount)) {
                            loadExtras(chatsAdapter);
                            break;
                        }
                    }
                }
            }
            // Runs only while readPending is true. It asks for up to 10 messages older than this
            // one and marks the outgoing ones as read. The flag is cleared inside the loop, so an
            // empty result leaves it true and the query runs again on the next batch.
            if (readPending) {
                NIMClient.getService(MsgService.class).queryMessageListExTime(last, 0L, QueryDirectionEnum.QUERY_OLD, 10).setCallback(new RequestCallback<List<IMMessage>>() {
                    @Override
                    public void onSuccess(List<IMMessage> m) {
                        // 反向收到消息更新已读状态
                        for (int i = 0; i < m.size(); i++) {
                            if (m.get(i).getDirect() == MsgDirectionEnum.Out) {
                                m.get(i).setStatus(MsgStatusEnum.read);
                                NIMClient.getService(MsgService.class).updateIMMessageStatus(m.get(i));
                            }
                            readPending = false;
                        }
                    }

                    @Override
                    public void onFailed(int i) {

                    }

                    @Override
                    public void onException(Throwable throwable) {

                    }

                });
            }

            boolean clubShowing = ClubPopupWindowNew.isClubPopupShowing();

            Log.e("TAGG", "msg==" + last + "payload" + last.getPushPayload());
            boolean showingShockPop = ShockPop.isShockPopShowing();
            boolean showingStrongPop = WechatStrongPop.isStrongPopShowing();
            // Outside the chat screen, popups are chosen below. Inside it, only a showing club
            // popup lets a message popup through.
            boolean isInP2PAct = WebLauncher.isNamedActivityShown(getActivity(), "NimP2PMessageActivity");
            if (!isInP2PAct) {
                if (last.getDirect() != MsgDirectionEnum.In) {
                    return;
                }
                MsgAttachment attachment = last.getAttachment();
                Map<String, Object> pushPayload = last.getPushPayload();
                if (pushPayload != null) {
                    // A push payload with an avatar shows that avatar as the MainActivity head
                    // image.
                    String imgUrl = (String) pushPayload.get("avatarGif");
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).showHeadImage(true, imgUrl);
                    }
                }
                Map<String, Object> remoteExtension = last.getRemoteExtension();
                if (remoteExtension != null) {
                    Object bombType = remoteExtension.get("bombType");
                    if (bombType != null) {
                        // A bomb message re-sorts the list, fetches extras and updates badges
                        // before any popup logic.
                        updateRecentList(true, true);
                    }
                }
                if (attachment instanceof SendWeChatAttachment) {
                    SendWeChatAttachment sendWeChatAttachment = (SendWeChatAttachment) attachment;
                    String info = sendWeChatAttachment.getShowType();
                    if (!TextUtils.isEmpty(info)) {
                        // showType "2" opens the strong popup and stops, so such a message is not
                        // counted.
                        if (info.equals("2")) {
                            BasePopupWindow strongPop = new WechatStrongPop(getActivity(), last);
                            strongPop.showPopupWindow();
                            return;
                        }
                    }
                }
                if (attachment instanceof ShockAttachment) {
                    // A shock message is dropped while the club popup or another shock popup is
                    // showing. Otherwise a ShockPop built from the attachment fields opens on the
                    // top activity. Shock messages are never counted.
                    if (clubShowing) {
                        return;
                    }
                    ShockAttachment shockAtt = (ShockAttachment) attachment;
                    String popBtnName = shockAtt.getPopBtnName();
                    String avatarGif = shockAtt.getAvatarGif();
                    String popText = shockAtt.getPopText();
                    String realPersonAuthStatus = shockAtt.getRealPersonAuthStatus();
                    String accountId = shockAtt.getAccountId();
                    String msgTopUserFrom = shockAtt.getMsgTopUserFrom();
                    ShockPopBean bean = new ShockPopBean();
                    bean.setAccountId(accountId);
                    bean.setAvatarGif(avatarGif);
                    bean.setPopText(popText);
                    bean.setMsgTopUserFrom(msgTopUserFrom);
                    bean.setPopBtnName(popBtnName);
                    if (!TextUtils.isEmpty(shockAtt.getVipLevel())) {
                        bean.setVipLevel(shockAtt.getVipLevel());
                    }
                    bean.setRealPersonAuthStatus(realPersonAuthStatus);
                    if (showingShockPop) {
                        return;
                    }
                    Activity activity = ActivityUtils.getTopActivity();
                    BasePopupWindow shockPop = new ShockPop(activity, bean);
                    shockPop.showPopupWindow();
                    return;
                }
                // Tips and alert attachments, or a shock or strong popup already showing, end
                // handling before the counter. Only messages that pass this point raise
                // message_count.
                if (attachment instanceof TipsAttachment
                        || attachment instanceof WxAlertAttachment
                        || showingShockPop || showingStrongPop) {
                    return;
                }
                // counts received messages; the first two get the small reply popup
                int messageCount = AppPreferences.getInstance().getInt("message_count", 0) + 1;
                AppPreferences.getInstance().putInt("message_count", messageCount);

                // Messages 1 and 2 take the first-message path, and message 3 onward takes the
                // path further down.
                if (messageCount <= 2) {

                    // With the club popup showing, the first-message path falls through to the
                    // standard message popups below.
                    if (!clubShowing) {

                        if (messageCount == 1) {
                            fromAccount = last.getFromAccount();
                        } else if (messageCount == 2) {
                            secondAccount = last.getFromAccount();
                        }

                        // 根据性别弹
                        Map<String, Object> payload = last.getPushPayload();
                        // Without a payload, no reply popup is shown for these first messages.
                        // Otherwise the avatar is loaded first and the popup opens only when
                        // loading succeeds.
                        if (payload != null) {
                            String imgUrl = (String) payload.get("avatarGif");
                            String sex = (String) pushPayload.get("sex");
                            GlideApp.with(getActivity()).load(imgUrl).diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(new CustomTarget<Drawable>() {
                                        @Override
                                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                            if (messageCount == 2) {
                                                // If sender A sends both counted messages, the
                                                // second popup is skipped. If A then B send them, B
                                                // also gets a popup.
                                                if (secondAccount.equals(fromAccount)) {
                                                    return;
                                                }
                                                // A "MALE" sex gets the male popup. Any other value,
                                                // including null, gets the female one.
                                                if ("MALE".equals(sex)) {
                                                    ReplayPopup replayPopup = new ReplayPopup(getActivity());
                                                    replayPopup.showFor("MALE", last);
                                                    return;
                                                }
                                                ReplayPopup replayPopup2 = new ReplayPopup(getActivity());
                                                replayPopup2.showFor("FEMALE", last);
                                            } else {
                                                if ("MALE".equals(sex)) {
                                                    ReplayPopup replayPopup = new ReplayPopup(getActivity());
                                                    replayPopup.showFor("MALE", last);
                                                    return;
                                                }
                                                ReplayPopup replayPopup2 = new ReplayPopup(getActivity());
                                                replayPopup2.showFor("FEMALE", last);
                                            }
                                        }

                                        @Override
                                        public void onLoadCleared(@Nullable Drawable placeholder) {

                                        }
                                    });
                        }
                        return;
                    }

                    Activity activity = ActivityUtils.getTopActivity();
                    // Contact, card and gift attachments use MessagePopup directly. Every other
                    // attachment waits for the avatar and uses MessageNewPopup.
                    if (!(last.getAttachment() instanceof ContactAttachment)
                            && !(last.getAttachment() instanceof MyCardAttachment)
                            && !(last.getAttachment() instanceof GiftAttachment)) {
                        MessageNewPopup messagePopup = new MessageNewPopup(activity);
                        String imgUrl = pushPayload == null ? null : (String) pushPayload.get("avatarGif");
                        RequestBuilder<Drawable> glide = GlideApp.with(activity).
                                load(imgUrl).
                                diskCacheStrategy(DiskCacheStrategy.ALL);
                        glide.into(new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                // The isShowing check keeps a second ready callback from showing
                                // the popup twice.
                                if (!messagePopup.isShowing()) {
                                    messagePopup.showMessage(last);
                                }
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                // When the avatar fails to load, or no push payload names one,
                                // the popup is still shown.
                                messagePopup.showMessage(last);
                            }
                        });
                        return;
                    }
                    MessagePopup popup = new MessagePopup(activity);
                    popup.bindMessage(last);
                    popup.showPopupWindow();

                } else {

                    // From message 3 on, a bomb message gets the bomb popup instead of the usual
                    // message popup.
                    if (remoteExtension != null && remoteExtension.get("bombType") != null) {
                        Object bombType = remoteExtension.get("bombType");
                        // Non-Integer values fall back to 1 for both the bomb type and the action
                        // type.
                        int bombT = 1;
                        if (bombType instanceof Integer) {
                            bombT = (int) bombType;
                        }
                        int actionTypeBomb = 1;
                        Object actionTypeBombObj = remoteExtension.get("actionTypeBomb");
                        if (actionTypeBombObj != null && actionTypeBombObj instanceof Integer) {
                            actionTypeBomb = (int) actionTypeBombObj;
                        }
                        // odd bomb types were sent to the user, even ones are replies
                        int parity = bombT % 2;
                        // For example, bombType 3 gives parity 1 and the "sent you" text, while 4
                        // gives parity 0 and the "replied" text. A negative odd type gives -1 and
                        // matches neither branch.
                        if (parity == 1) {
                            MessageBoomReplayPopup messageBoomReplayPopup = new MessageBoomReplayPopup(getActivity());
                            // 获取性别
                            if (pushPayload == null) {
                                return;
                            }
                            String content = null;
                            String sex = (String) pushPayload.get("sex");
                            // Only "FEMALE" picks the "she" text, and every other value picks the
                            // "he" text.
                            if ("FEMALE".equals(sex)) {
                                content = getString(R.string.she_sent_you_message_bomb);
                            } else {
                                content = getString(R.string.he_sent_you_message_bomb);
                            }
                            messageBoomReplayPopup.setup(content, last, bombT, actionTypeBomb);
                            messageBoomReplayPopup.showPopupWindow();
                        } else if (parity == 0) {
                            MessageBoomReplayPopup messageBoomReplayPopup = new MessageBoomReplayPopup(getActivity());
                            // 获取性别
                            if (pushPayload == null) {
                                return;
                            }
                            String content = null;
                            String sex = (String) pushPayload.get("sex");
                            if ("FEMALE".equals(sex)) {
                                content = getString(R.string.she_replay_your_message_bomb);
                            } else {
                                content = getString(R.string.he_replay_your_message_bomb);
                            }
                            messageBoomReplayPopup.setup(content, last, bombT, actionTypeBomb);
                            messageBoomReplayPopup.showPopupWindow();
                        }
                        return;
                    }

                    Activity activity = ActivityUtils.getTopActivity();
                    if (!(last.getAttachment() instanceof ContactAttachment)
                            && !(last.getAttachment() instanceof MyCardAttachment)
                            && !(last.getAttachment() instanceof GiftAttachment)) {
                        MessageNewPopup messagePopup = new MessageNewPopup(activity);
                        String imgUrl = pushPayload == null ? null : (String) pushPayload.get("avatarGif");
                        RequestBuilder<Drawable> glide = GlideApp.with(activity).
                                load(imgUrl).
                                diskCacheStrategy(DiskCacheStrategy.ALL);
                        glide.into(new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                if (!messagePopup.isShowing()) {
                                    messagePopup.showMessage(last);
                                }
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                messagePopup.showMessage(last);
                            }
                        });
                        return;
                    }
                    MessagePopup popup = new MessagePopup(activity);
                    popup.bindMessage(last);
                    popup.showPopupWindow();
                }
            } else {
                if (last.getDirect() != MsgDirectionEnum.In) {
                    return;
                }
                MsgAttachment attachment = last.getAttachment();
                if (attachment instanceof SendWeChatAttachment) {
                    SendWeChatAttachment sendWeChatAttachment = (SendWeChatAttachment) attachment;
                    String info = sendWeChatAttachment.getShowType();
                    if (!TextUtils.isEmpty(info)) {
                        if (info.equals("2")) {
                            return;
                        }
                    }
                }
                // Inside the chat screen, nothing pops unless the club popup is showing and the
                // attachment is not a shock, tips or alert type.
                if (attachment instanceof ShockAttachment
                        || attachment instanceof TipsAttachment
                        || attachment instanceof WxAlertAttachment
                        || !clubShowing
                ) {
                    return;
                }
                Activity activity = ActivityUtils.getTopActivity();

                if (!(last.getAttachment() instanceof ContactAttachment)
                        && !(last.getAttachment() instanceof MyCardAttachment)
                        && !(last.getAttachment() instanceof GiftAttachment)) {
                    MessageNewPopup messagePopup = new MessageNewPopup(activity);
                    String imgUrl = last.getPushPayload() == null ? null : (String) last.getPushPayload().get("avatarGif");
                    RequestBuilder<Drawable> glide = GlideApp.with(activity).
                            load(imgUrl).
                            diskCacheStrategy(DiskCacheStrategy.ALL);
                    glide.into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            if (!messagePopup.isShowing()) {
                                messagePopup.showMessage(last);
                            }
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            messagePopup.showMessage(last);
                        }
                    });
                    return;
                }
                MessagePopup popup = new MessagePopup(activity);
                popup.bindMessage(last);
                popup.showPopupWindow();
            }
        }
    };

    /**
     * Starts true, so the first received batch triggers the read-status update above.
     */
    public boolean readPending = true;
    public Observer<RecentContact> recentDeletedObserver = new Observer<RecentContact>() {
        @Override
        public void onEvent(RecentContact recentContact) {
            // A null event clears the whole list, as when every recent contact is deleted, and
            // then refreshes badges.
            if (recentContact == null) {
                recentContacts.clear();
                refreshMessages(true);
                return;
            }
            for (RecentContact item : recentContacts) {
                // A contact matches on both id and session type. Breaking right after remove()
                // ends the for-each loop before its iterator sees the change.
                if (TextUtils.equals(item.getContactId(), recentContact.getContactId()) && item.getSessionType() == recentContact.getSessionType()) {
                    recentContacts.remove(item);
                    chatsAdapter.notifyDataSetChanged();
                    updateEmptyState();
                    break;
                }
            }
        }
    };
    public Observer<StatusCode> onlineStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            // Only logs the new status, and no field or view changes here.
            if (code.wontAutoLogin()) {
                Log.e("userstatus", "kick out desc: " + code.getDesc() + " code==" + code);
            } else {
                Log.e("userstatus", "kick out desc: " + code.getDesc() + " code==" + code);
                if (code != StatusCode.NET_BROKEN && code != StatusCode.UNLOGIN && code != StatusCode.CONNECTING) {
                    StatusCode loggingIn = StatusCode.LOGINING;
                }
            }
        }
    };
    public Observer<IMMessage> messageStatusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage imMessage) {
            // Finds the contact whose recent message id equals the message uuid and copies the new
            // status into it. Nothing is redrawn here, and unmatched messages are ignored.
            int index = getItemIndex(imMessage.getUuid());
            if (index >= 0 && index < recentContacts.size()) {
                RecentContact contact = recentContacts.get(index);
                contact.setMsgStatus(imMessage.getStatus());
            }
        }
    };
    public Observer<List<RecentContact>> recentContactObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> list) {
            // Each changed contact replaces the entry with the same id and session type, or is
            // appended when none exists. Each item in the batch runs its own updateRecentList.
            for (RecentContact server : list) {
                int index = -1;
                for (int i = 0; i < recentContacts.size(); i++) {
                    if (server.getContactId().equals(recentContacts.get(i).getContactId()) && server.getSessionType() == (recentContacts.get(i).getSessionType())) {
                        index = i;
                        // A matched contact whose unread count has dropped to 0 hides the
                        // MainActivity head image.
                        if (!((getActivity()) instanceof MainActivity) || server.getUnreadCount() != 0) {
                            break;
                        }
                        ((MainActivity) getActivity()).showHeadImage(false, null);
                        break;
                    }
                }
                if (index >= 0) {
                    recentContacts.remove(index);
                }
                recentContacts.add(server);
                // A known contact reuses the cached extras. A new contact requests fresh extras,
                // because the server decides whether it is shown.
                if (index >= 0) {
                    updateRecentList(true, false);
                } else {
                    updateRecentList(true, true);
                }
            }
        }
    };

    private void onRecentContactsLoaded() {
        // Replaces the list contents in place, because the adapter may still wrap recentContacts.
        recentContacts.clear();
        if (pendingContacts != null) {
            recentContacts.addAll(pendingContacts);
            if (recentContacts != null && recentContacts.size() != 0) {
                // This reads the first contact in the SDK's order, before any sort. If it has
                // unread messages and a non-empty avatar, that avatar becomes the MainActivity
                // head image.
                RecentContact c = recentContacts.get(0);
                if (c.getUnreadCount() != 0) {
                    UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(recentContacts.get(0).getContactId());
                    if (userInfo != null && !TextUtils.isEmpty(userInfo.getAvatar())) {
                        String avatar = userInfo.getAvatar();
                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).showHeadImage(true, avatar);
                        }
                    }
                }
            }
            pendingContacts = null;
        }
        // A full update with fresh extras and badges runs even when there was no pending list.
        updateRecentList(true, true);
    }

    /**
     * The static members below give outside code access to private members of a given fragment.
     * Each one forwards to a method or reads or writes a field, and each setter returns the value
     * it assigned.
     */
    public static void sortContactsOf(RecentChatsFragment f, List s) {
        f.sortRecentContacts(s);
    }

    public static void updateRecentListFor(RecentChatsFragment f, boolean a, boolean b) {
        f.updateRecentList(a, b);
    }

    public static void loadExtrasInto(RecentChatsFragment f, ChatsListAdapter a) {
        f.loadExtras(a);
    }

    /**
     * This does more than filter a list. It runs deleteExpiredContacts, which deletes expired
     * contacts and their history in the SDK and then reloads the list.
     */
    public static void filterRecentContacts(RecentChatsFragment f, List cs) {
        f.deleteExpiredContacts(cs);
    }

    public static void refreshMessagesOf(RecentChatsFragment f, boolean z) {
        f.refreshMessages(z);
    }

    public static List getRecentContacts(RecentChatsFragment f) {
        return f.recentContacts;
    }

    public static List getVisitorContacts(RecentChatsFragment f) {
        return f.visitorContacts;
    }

    public static ChatsListAdapter getChatsAdapter(RecentChatsFragment f) {
        return f.chatsAdapter;
    }

    public static ChatTabListener getBadgeListener(RecentChatsFragment f) {
        return f.badgeListener;
    }

    public static ChatGuideBottomPop getChatGuidePopup(RecentChatsFragment f) {
        return f.chatGuidePopup;
    }

    public static long getMsgLimitTime(RecentChatsFragment f) {
        return f.msgLimitTime;
    }

    public static String setFromAccount(RecentChatsFragment f, String s) {
        f.fromAccount = s;
        return s;
    }

    public static String getFromAccount(RecentChatsFragment f) {
        return f.fromAccount;
    }

    public static List setPendingContacts(RecentChatsFragment f, List p) {
        f.pendingContacts = p;
        return p;
    }

    public static boolean setContactsLoaded(RecentChatsFragment f, boolean b) {
        f.contactsLoaded = b;
        return b;
    }

    public static void handleRecentContactsLoaded(RecentChatsFragment f) {
        f.onRecentContactsLoaded();
    }

    public static String setSecondAccount(RecentChatsFragment f, String s) {
        f.secondAccount = s;
        return s;
    }

    public static String getSecondAccount(RecentChatsFragment f) {
        return f.secondAccount;
    }

    public static void updateSeeMeBadgeFor(RecentChatsFragment f, int a) {
        f.updateSeeMeBadge(a);
    }

    public static int findItemIndex(RecentChatsFragment f, String s) {
        return f.getItemIndex(s);
    }

    /**
     * Hides the system row and clears its date and badge.
     */
    public static void showEmptySystemNotify(RecentChatsFragment f) {
        f.hideSystemNotify();
    }

    public static void updateEmptyView(RecentChatsFragment f) {
        f.updateEmptyState();
    }

    public static void setMsgLimitTimes(RecentChatsFragment f, long a, long b) {
        f.setMsgLimitTime(a, b);
    }

    public static void setSystemBadgeFor(RecentChatsFragment f, int a) {
        f.updateSystemBadge(a);
    }

    public static void showSeeMeEmptyState(RecentChatsFragment f) {
        f.showSeeMeEmpty();
    }

    private void updateSeeMeBadge(int unreadCount) {
        if (badgeListener != null) {
            // A negative count is sent to the listener as 0. The adapter's item count, which
            // excludes the header, is sent as the interest count.
            badgeListener.onVipCountChanged(Math.max(unreadCount, 0));
            int total = chatsAdapter.getData().size();
            seeMeContainer.getVisibility();
            badgeListener.onInterestCountChanged(total);
        }
        // 0 or less hides the badge and leaves its text unchanged. 7 shows "7", and 150 shows
        // "99+".
        seeMeUnreadCount.setVisibility(unreadCount <= 0 ? View.GONE : View.VISIBLE);
        if (unreadCount > 99) {
            seeMeUnreadCount.setText("99+");
        } else if (unreadCount > 0) {
            seeMeUnreadCount.setText(String.valueOf(unreadCount));
        }
    }

    private void updateSystemBadge(int unreadCount) {
        if (badgeListener != null) {
            // Same rules as the see-me badge, reported through the club-member count instead.
            badgeListener.onClubMemberCountChanged(Math.max(unreadCount, 0));
            int total = chatsAdapter.getData().size();
            systemNotifyContainer.getVisibility();
            badgeListener.onInterestCountChanged(total);
        }
        systemUnreadCount.setVisibility(unreadCount <= 0 ? View.GONE : View.VISIBLE);
        if (unreadCount > 99) {
            systemUnreadCount.setText("99+");

        } else if (unreadCount > 0) {
            systemUnreadCount.setText(String.valueOf(unreadCount));
        }
    }

    private void hideSystemNotify() {
        systemNotifyContainer.setVisibility(View.GONE);
        systemDate.setText("");
        systemUnreadCount.setVisibility(View.GONE);
    }

    private void onSystemNotifyUnread() {
    }

    private void loadSystemNotifyCount() {
        // Mirrors loadSeeMeNotify for the system row, except that the badge is set to the computed
        // unread count.
        DaoSession session = ((MyApplication) Utils.getApp()).getDaoSession();
        if (session != null) {
            Observable.just(session.getNotificationBeanDao())
                    .map(dao -> buildSystemNotifyInfo(dao))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseObserver<NotifyInfo>() {
                        @Override
                        public void onNext(NotifyInfo info) {
                            NotificationBean bean = info.getBean();
                            int unreadCount = info.getUnreadCount();
                            if (bean == null) {
                                if (systemNotifyContainer.getVisibility() != View.VISIBLE) {
                                    hideSystemNotify();
                                }
                            } else {
                                updateSystemInfo(bean, unreadCount);
                                updateSystemBadge(unreadCount);
                            }
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            hideSystemNotify();
                        }
                    });
        } else {
            hideSystemNotify();
        }
    }

    /**
     * Runs on the IO thread inside map(). It walks the loaded rows from last to first and looks
     * only at rows for the signed-in account. The returned bean is the first see-me row met in
     * that walk, and the count covers unread see-me rows.
     */
    private NotifyInfo buildNotifyUnreadInfo(NotificationBeanDao notificationBeanDao) throws Exception {
        NotifyInfo info = new NotifyInfo();
        List<NotificationBean> list = notificationBeanDao.loadAll();
        if (list == null || list.isEmpty()) {
            return info;
        }
        int unreadCount = 0;
        for (int i = list.size() - 1; i >= 0; i--) {
            NotificationBean bean = list.get(i);
            boolean isMine = TextUtils.equals(bean.getUserAccount(), MyApplication.getAccountId());
            boolean markRead = bean.isMarkRead();

            String content = bean.getContent();
            PushContentBean contentBean = JsonHelper.getInstance().fromJson(content, PushContentBean.class);
            String[] typeEnums = getResources().getStringArray(R.array.SystemNotifyTypeEnum);
            // Example: rows [S1 unread, X read, S2 read] are visited as S2, X, S1. S2 becomes the
            // bean, X is skipped, and S1 raises the count to 1. Rows of other accounts are
            // ignored.
            if (isMine) {
                // see-me types are types 1, 2 and 30
                boolean seeMeType = TextUtils.equals(typeEnums[1], contentBean.getType()) || TextUtils.equals(typeEnums[2], contentBean.getType()) || TextUtils.equals(typeEnums[30], contentBean.getType());
                if (info.getBean() == null) {
                    info.setBean(seeMeType ? bean : null);
                }
                if (seeMeType && !markRead) {
                    unreadCount++;
                }
            }
        }
        info.setUnreadCount(unreadCount);
        return info;
    }

    /**
     * The inverse of buildNotifyUnreadInfo. The bean is the first row met from the end that
     * belongs to the user and is not type 1, 2 or 30. The count covers unread rows of those other
     * types.
     */
    private NotifyInfo buildSystemNotifyInfo(NotificationBeanDao notiDao) throws Exception {
        NotifyInfo info = new NotifyInfo();
        List<NotificationBean> list = notiDao.loadAll();
        if (list == null || list.isEmpty()) {
            return info;
        }
        int unreadCount = 0;
        for (int i = list.size() - 1; i >= 0; i--) {
            NotificationBean bean = list.get(i);
            boolean isMine = TextUtils.equals(bean.getUserAccount(), MyApplication.getAccountId());
            boolean markRead = bean.isMarkRead();

            String content = bean.getContent();
            PushContentBean contentBean = JsonHelper.getInstance().fromJson(content, PushContentBean.class);
            if (isMine) {
                String[] typeEnums = getResources().getStringArray(R.array.SystemNotifyTypeEnum);
                boolean seeMeType = TextUtils.equals(typeEnums[1], contentBean.getType()) || TextUtils.equals(typeEnums[2], contentBean.getType()) || TextUtils.equals(typeEnums[30], contentBean.getType());
                if (info.getBean() == null) {
                    info.setBean(seeMeType ? null : bean);
                }
                if (!seeMeType && !markRead) {
                    unreadCount++;
                }
            }
        }
        info.setUnreadCount(unreadCount);
        return info;
    }

    /**
     * Every kind of adapter data change ends in refreshBadgeCount, so the interest count follows
     * inserts, removals, moves and full resets alike.
     */
    public class ChatsAdapterObserver extends RecyclerView.AdapterDataObserver {

        @Override
        public void onChanged() {
            refreshBadgeCount();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            refreshBadgeCount();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
            refreshBadgeCount();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            refreshBadgeCount();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            refreshBadgeCount();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            refreshBadgeCount();
        }

        private void refreshBadgeCount() {
            systemNotifyContainer.getVisibility();
            // This counts data items only, without the header row, and it is reported only when a
            // listener is set.
            int total = chatsAdapter.getData().size();
            if (badgeListener != null) {
                badgeListener.onInterestCountChanged(total);
            }
        }
    }
}
