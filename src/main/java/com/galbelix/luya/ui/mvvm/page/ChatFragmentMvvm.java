/*
 * Drives the chat tab's top section. It requests the chat page, copies the response into
 * ChatViewModel's lists and flags, and forwards shared beans to the application-scoped
 * SharedViewModel. onViewCreated and onResume dereference fields assigned in initViewModels, so
 * that method has to run first. Completed VIP, club-member or visited purchases, the shared
 * refresh trigger and the ChatTabListener refresh callbacks all call requestChatPage again.
 * Per-source counts reported through ChatTabListener are combined into the main activity's message
 * badge.
 */
package com.galbelix.luya.ui.mvvm.page;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.Utils;
import com.galbelix.luya.R;
import com.galbelix.luya.base.app.MyApplication;
import com.galbelix.luya.library.base.mvvm.base.BaseFragment;
import com.galbelix.luya.model.ChatPageBean;
import com.galbelix.luya.ui.main.activity.MainActivity;
import com.galbelix.luya.ui.mvvm.event.SharedViewModel;
import com.galbelix.luya.ui.mvvm.page.adapter.InterestAdapter;
import com.galbelix.luya.ui.mvvm.state.ChatViewModel;
import com.galbelix.luya.ui.web.WebLauncher;

import app.config.AppConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.galbelix.luya.ui.mvvm.billing.PurchaseRepository;

import chat.ChatTabListener;

import callback.ItemClickCallback;

import binding.BindingConfig;

/**
 * Registers itself as ChatViewModel's tab listener, so the count and refresh callbacks below are
 * invoked by whatever code holds that view model.
 */
public class ChatFragmentMvvm extends BaseFragment implements ChatTabListener {

    private ChatViewModel chatViewModel;
    private PurchaseRepository purchaseRepository;

    /**
     * Latest count reported by each source. updateTabBadge recomputes the badge from all of them,
     * so each callback only needs to store its own value.
     */
    private int vipCount = 0;
    private int clubMemberCount = 0;
    private int visitedCount = 0;
    private int interestCount = 0;
    /**
     * Shown on the badge only when vip, club-member and visited counts add up to zero.
     */
    private int defaultCount = 0;

    private SharedViewModel sharedViewModel;
    private InterestAdapter interestAdapter;


    @Override
    public BindingConfig getBindingConfig() {
        // Binds chatViewModel as variable 24 and a new ChatClickHandler as variable 5. The
        // chatViewModel field is read at call time, so the value bound is whatever it holds then.
        return new BindingConfig(R.layout.fragment_chats_mvvm, 24, chatViewModel)
                .addBindingParam(5, new ChatClickHandler());
    }

    @Override
    public void initViewModels() {

        // 初始化 ViewModel
        chatViewModel = getFragmentScopeViewModel(ChatViewModel.class);

        // The shared model is obtained at application scope rather than fragment scope, unlike
        // chatViewModel above, so its values are not tied to this fragment.
        sharedViewModel = getApplicationScopeViewModel(SharedViewModel.class);

        // The cast requires the running Application to be a MyApplication; any other type throws
        // ClassCastException here.
        purchaseRepository = ((MyApplication) Utils.getApp()).billingHolder.purchaseRepository;

        // 观察商品变化，判断是否刷新消息状态
        purchaseRepository.getPayResult().observe(this, this::onProductChanged);

        // The listener is handed over through a LiveData on the view model rather than a direct
        // reference.
        chatViewModel.tabListener.setValue(this);
    }

    /**
     * A missing productType gives null, which TextUtils.equals treats as unequal to each literal,
     * so no request is made. A value that is not a CharSequence makes the cast throw. Example:
     * productType "VIP" sends one requestChatPage; any other product type does nothing.
     */
    private void onProductChanged(HashMap map) {
        if (TextUtils.equals((CharSequence) map.get("productType"), "VIP") ||
                TextUtils.equals((CharSequence) map.get("productType"), "CLUBMEMBER") ||
                TextUtils.equals((CharSequence) map.get("productType"), "VISITED")) {
            chatViewModel.chatRequest.requestChatPage();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before initViewModels has run, which is why the null check is needed.
        if (sharedViewModel != null) {
            sharedViewModel.setFragmentVisible(isVisibleToUser);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 判断通知是否开启
        NotificationManagerCompat notification = NotificationManagerCompat.from(getActivity());
        // The tip flag is the inverse of the system setting and is recomputed on every resume.
        // Returning from the screen opened by openNotificationSettings therefore updates it.
        chatViewModel.showNotificationTip.setValue(!notification.areNotificationsEnabled());
        sharedViewModel.setErrorVisible(true);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Observing with the view lifecycle owner removes this observer when the view is
        // destroyed. A recreated view registers a fresh one instead of stacking duplicates.
        chatViewModel.chatRequest.getChatPageLiveData().observe(getViewLifecycleOwner(), new Observer<ChatPageBean>() {
            @Override
            public void onChanged(ChatPageBean chatPageBean) {
                // chatPage is set before rendering, so bindings and ChatClickHandler read the new
                // response.
                chatViewModel.chatPage.setValue(chatPageBean);
                renderChatPage(chatPageBean);
            }
        });

        sharedViewModel.getRefreshTrigger().observe(getViewLifecycleOwner(), this::onRefreshRequested);

        // Extra 11 gives every interest item the click callback. It is bound before the first
        // request below, so items built from the first response already have it.
        chatViewModel.interestItemBinding.bindExtra(11, interestClickCallback);
        // The top of the page (likes, interests, banners) is asked for once its view exists.
        chatViewModel.chatRequest.requestChatPage();

    }

    /**
     * Only true triggers a request; false is ignored.
     */
    private void onRefreshRequested(Boolean isNeedRefresh) {
        if(isNeedRefresh){
            chatViewModel.chatRequest.requestChatPage();
        }
    }

    /**
     * 数据绑定后，处理图片渲染
     * 处理Chat-Top展示规则
     */
    private void renderChatPage(ChatPageBean resultBean) {
        List<ChatPageBean.InterestsBean> interests = resultBean.getInterests();
        ChatPageBean.LikeBean like = resultBean.getLike();
        ChatPageBean.InstantChatBean instantChat = resultBean.getInstantChat();
        ChatPageBean.VisitedMarketingBean visitedMarketing = resultBean.getVisitedMarketing();
        ChatPageBean.QuickMatchBean quickMatch = resultBean.getQuickMatch();

        // 判断是否展示第一行
        if (like == null && (interests == null || interests.size() == 0)) {
            // The top row shows when there is a like or at least one interest. Example: a null
            // like with an empty list hides it; a null like with two interests shows it.
            chatViewModel.showTopRow.setValue(false);
        } else {
            chatViewModel.showTopRow.setValue(true);
        }

        // A null like leaves likes untouched. As kept here, likes has one entry, replaced only
        // when the new like's num differs, so an unchanged num keeps the existing item.
        if (like != null) {
            if (chatViewModel.likes.size() > 0) {
                if (!chatViewModel.likes.get(0).getNum().equals(like.getNum())) {
                    chatViewModel.likes.clear();
                    chatViewModel.likes.add(like);
                }
            } else {
                chatViewModel.likes.add(like);
            }
        }

        if(interests != null && interests.size() != 0){
            boolean isCheckVisited;
            if (chatViewModel.interests.size() > 0){
                // The list counts as unchanged when the size matches and the first item's
                // checkVisited flag matches; otherwise it is replaced. Example: 5 stored with
                // false, then 5 arriving with true, replaces it; 6 arriving also replaces it. An
                // empty or null response list keeps the old one.
                isCheckVisited = interests.size() == chatViewModel.interests.size() && interests.get(0).isCheckVisited() == chatViewModel.interests.get(0).isCheckVisited();
                if(!isCheckVisited){
                    chatViewModel.interests.clear();
                    chatViewModel.interests.addAll(interests);
                }
            } else {
                chatViewModel.interests.addAll(interests);
            }
        }

        // 公用
        if (instantChat!=null) {
            // Each bean is forwarded only when present, so a response without it leaves the
            // earlier shared value.
            sharedViewModel.setInstantChat(instantChat);
        }

        if (visitedMarketing!=null){
            sharedViewModel.setVisitedMarketing(visitedMarketing);
        }

        if(quickMatch!=null){
            sharedViewModel.setQuickMatch(quickMatch);
        }

        List<String> interestsGif = new ArrayList<>();

        if (interests != null && interests.size() != 0) {
            // Builds exactly nine avatar GIFs: the first nine when there are enough, otherwise all
            // of them padded with copies of the first. Example: 4 interests give their 4 GIFs plus
            // 5 copies of the first.
            if (interests.size() >= 9) {
                for (int i = 0; i < 9; i++) {
                    interestsGif.add(interests.get(i).getAvatarGif());
                }
            } else {
                for (ChatPageBean.InterestsBean interestsBean : interests) {
                    interestsGif.add(interestsBean.getAvatarGif());
                }
                for (int i = 0; i < 9 - interests.size(); i++) {
                    interestsGif.add(interests.get(0).getAvatarGif());
                }
            }
            // 保存到常量中
            AppConstants.INTEREST_AVATAR_GIFS.addAll(interestsGif);
        }

    }

    /**
     * The cast requires items to be InterestsBean. The callback opens the item's URL and clears
     * its red flag. It then clears the flag on each list entry with the same accountId and writes
     * it back in place with set.
     */
    public ItemClickCallback interestClickCallback = new ItemClickCallback() {
        @Override
        public void onItemClick(Object t) {
            ChatPageBean.InterestsBean interestsBean = (ChatPageBean.InterestsBean) t;

            String gotoUrl = interestsBean.getGotoUrl();
            WebLauncher.open(getActivity(), gotoUrl, false);
            interestsBean.setRedFlag(false);

            if (chatViewModel.interests != null) {
                List<ChatPageBean.InterestsBean> interests = chatViewModel.interests;
                for (int i = 0; i < interests.size(); i++) {
                    if (interestsBean.getAccountId().equals(interests.get(i).getAccountId())) {
                        ChatPageBean.InterestsBean interestsBeans = interests.get(i);
                        interestsBeans.setRedFlag(false);
                        chatViewModel.interests.set(i, interestsBeans);
                    }
                }
            }
        }
    };

    /**
     * 更新Tab Badge
     */
    private void updateTabBadge() {
        // Example: vip 2, club 0, visited 1 gives a badge of 3. When all three are 0 it falls back
        // to defaultCount. Outside MainActivity nothing happens, which includes a detached
        // fragment where getActivity() returns null.
        if ((vipCount + clubMemberCount + visitedCount) == 0) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).setMessageBadgeCount(defaultCount);
            } else {
                return;
            }
        } else {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).setMessageBadgeCount(vipCount + clubMemberCount + visitedCount);
            } else {
                return;
            }
        }
    }

    @Override
    public void refreshAndShowEmpty() {
        chatViewModel.chatRequest.requestChatPage();
        // The empty flag is set right after the request call returns, not from its result.
        sharedViewModel.setEmptyVisible(true);
    }

    @Override
    public void refreshAndShowError() {
        chatViewModel.chatRequest.requestChatPage();
        sharedViewModel.setErrorVisible(true);

    }

    @Override
    public void onDefaultCountChanged(int number) {
        // Stores the count, then recomputes the badge. The new value only shows while the other
        // three counts sum to zero.
        defaultCount = number;
        updateTabBadge();

    }

    @Override
    public void onVisitedCountChanged(int visit) {
        visitedCount = visit;

        updateTabBadge();
    }

    @Override
    public void onVipCountChanged(int vip) {
        // Replaces rather than adds to the previous vip count before recomputing the badge.
        vipCount = vip;
        updateTabBadge();
    }

    @Override
    public void onClubMemberCountChanged(int club) {
        clubMemberCount = club;
        updateTabBadge();

    }

    @Override
    public void onInterestCountChanged(int interest) {
        // Stored only; unlike the other counts it does not call updateTabBadge.
        interestCount = interest;
    }

    /**
     * Bound as layout variable 5 in getBindingConfig, so its public methods act as handlers called
     * from the layout.
     */
    public class ChatClickHandler {

        public void onInterestClicked(ChatPageBean.InterestsBean interestsBean) {
            String gotoUrl = interestsBean.getGotoUrl();
            WebLauncher.open(getActivity(), gotoUrl, false);
            chatViewModel.chatPage.getValue().getInterests();
            // Clears the flag on the clicked bean only. Unlike interestClickCallback, it does not
            // search the list by accountId.
            interestsBean.setRedFlag(false);
        }

        /**
         * 点击跳转到通知设置界面
         */
        public void openNotificationSettings() {
            String packageName = getActivity().getPackageName();
            try {
                Intent intent = new Intent();
                int uid = getActivity().getApplicationInfo().uid;
                // >= 8.0
                final String accordWord = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? "android.provider.extra.APP_PACKAGE" : "app_package";
                final String action = "android.settings.APP_NOTIFICATION_SETTINGS";
                intent.setAction(action);
                intent.putExtra(accordWord, packageName);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent.putExtra("android.provider.extra.CHANNEL_ID", uid);
                } else {
                    intent.putExtra("app_uid", uid);
                }
                // The same request code, 110, is used for this launch and for the fallback below.
                startActivityForResult(intent, 110);
            } catch (Exception e) {
                e.printStackTrace();
                // 反正就是用统一的
                Intent localIntent = new Intent();
                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                localIntent.setData(Uri.fromParts("package", packageName, null));
                startActivityForResult(localIntent, 110);
            }
        }

        /**
         * 隐藏通知提醒
         */
        public void dismissNotificationBanner() {
            // Hides the tip only until the next onResume, which recomputes it from the system
            // setting.
            chatViewModel.showNotificationTip.setValue(false);
        }
    }

}
