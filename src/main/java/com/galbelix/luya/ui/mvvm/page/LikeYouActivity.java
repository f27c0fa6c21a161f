/*
 * Shows the visitor screen: it feeds the visitor and sem data sources of `LikeYouViewModel` into
 * view-model fields and handles the screen's taps. `initViewModels` starts the first requests and
 * registers the observers. Results from `visitorData` go through `bindVisitorData`, which replaces
 * the user list and details. Results from `visitorUpdates` go through `bindVisitorUsers`, which
 * appends details. `selectedCount` and `selectedAvatars` are shared by both bind methods, the
 * user-toggle callback and the send-success popup, and each bind rebuilds them. A pay result or a
 * shared `hasChatItems` signal sends the requests again.
 */
package com.galbelix.luya.ui.mvvm.page;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import util.AppPreferences;
import com.blankj.utilcode.util.StringUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.blankj.utilcode.util.Utils;
import com.galbelix.luya.R;
import com.galbelix.luya.base.app.MyApplication;
import com.galbelix.luya.library.http.ExceptionUtils;
import com.galbelix.luya.library.http.ResultResponse;
import com.galbelix.luya.model.SemBean;
import com.galbelix.luya.model.VisitorBean;
import com.galbelix.luya.ui.mvvm.BaseVVCustomActivity;
import com.galbelix.luya.ui.mvvm.event.SharedViewModel;
import com.galbelix.luya.ui.mvvm.state.LikeYouViewModel;
import com.galbelix.luya.ui.web.WebLauncher;
import com.galbelix.luya.widget.popup.MessagePopup;

import com.blankj.utilcode.util.BarUtils;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import app.config.AppConstants;

import binding.BindingConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oc.ApiClient;

import observer.ResponseObserver;

import okhttp3.RequestBody;

import com.galbelix.luya.ui.mvvm.billing.PurchaseRepository;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import callback.ItemClickCallback;

public class LikeYouActivity extends BaseVVCustomActivity {
    private LikeYouViewModel viewModel;
    private SharedViewModel sharedViewModel;
    /**
     * Number of checked message users. Each bind sets it to the list size and each toggle moves it
     * by one. It decides `hasSelectedUsers`.
     */
    private int selectedCount = 0;
    /**
     * Avatars of the checked users, shown by `MessagePopup` after a successful send. Unchecking
     * removes the first equal entry.
     */
    private List<String> selectedAvatars = new ArrayList<>();
    /**
     * App-wide purchase repository, taken from the application's `billingHolder`.
     */
    private PurchaseRepository payMessageSource;

    @Override
    public BindingConfig getBindingConfig() {
        // Binds the view model and a new `ClickHandler` into the layout under their binding ids.
        return new BindingConfig(R.layout.activity_like_you, 24, viewModel)
                .addBindingParam(13, new ClickHandler());
    }

    /**
     * White status and navigation bars with dark status-bar icons.
     */
    public void setupSystemBars() {
        Window window = getWindow();
        View decorView = window.getDecorView();
        window.setNavigationBarColor(Color.WHITE);
        window.setStatusBarColor(Color.WHITE);
        // `setSystemUiVisibility` replaces every UI flag, so only this layout flag stays set.
        int flag = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(flag);
        BarUtils.setStatusBarLightMode(this, true);
    }

    @Override
    public void initViewModels() {
        viewModel = getActivityScopeViewModel(LikeYouViewModel.class);
        sharedViewModel = getApplicationScopeViewModel(SharedViewModel.class);
        // The cast needs `Utils.getApp()` to return a `MyApplication`.
        payMessageSource = ((MyApplication) Utils.getApp()).billingHolder.purchaseRepository;
        payMessageSource.getPayResult().observe(
                this, payPrams -> onPayMessage(payPrams));

        // Results arrive through LiveData, so the observers registered below still get the latest
        // value even if a request finishes first.
        viewModel.semSource.requestSem("3");
        viewModel.visitorSource.requestVisitors("", viewModel, this);
        viewModel.semSource.semData().observe(this, new Observer<SemBean>() {
            @Override
            public void onChanged(SemBean semBean) {
                viewModel.semBean.setValue(semBean);
            }
        });

        viewModel.visitorSource.visitorData().observe(this, new Observer<VisitorBean>() {
            @Override
            public void onChanged(VisitorBean bean) {
                viewModel.visitorBean.setValue(bean);
                // `visitorLoaded` is set after `visitorBean`, so anything bound to the flag sees
                // the bean already in place.
                viewModel.visitorLoaded.setValue(true);
                bindVisitorData(bean);
            }
        });
        viewModel.visitorSource.visitorUpdates().observe(this, bean -> onVisitorUpdated(bean));
        // Only a `true` value from `hasChatItems` sends a new sem request (see
        // `onRefreshRequested`).
        sharedViewModel.getHasChatItems().observe(
                this, refresh -> onRefreshRequested(refresh));

        // Attaches the tap callbacks to the user and detail item binders under their binding ids.
        viewModel.userBinder.bindExtra(11, userClickListener);
        viewModel.detailBinder.bindExtra(7, detailClickListener);
        setupSystemBars();
    }

    /**
     * After a purchase, fetches sem and visitors again, then sets the shared refresh trigger so
     * other observers reload too.
     */
    private void onPayMessage(HashMap payPrams) {
        Log.e("pay-message-observe", "  payPrams=" + payPrams + "  position==likeyou");
        viewModel.semSource.requestSem("3");
        viewModel.visitorSource.requestVisitors("", viewModel, this);
        sharedViewModel.setRefreshTrigger(true);
    }


    /**
     * Marks `updateFlag` and merges the result through `bindVisitorUsers`, which appends details
     * rather than replacing them.
     */
    private void onVisitorUpdated(VisitorBean bean) {
        viewModel.visitorBean.setValue(bean);
        viewModel.updateFlag.setValue(true);
        bindVisitorUsers(bean);
    }

    private void onRefreshRequested(Boolean refresh) {
        if (refresh) {
            viewModel.semSource.requestSem("3");
        }
    }

    /**
     * Ignores a null bean. A non-empty user list replaces `msgUsers` and resets the selection to
     * all users. For example, 3 users give `selectedCount` 3, 3 avatars and `hasSelectedUsers`
     * true. Details are replaced only when the new list is non-empty, so an empty list keeps the
     * old rows. `headerItems` is reset to one entry on each call, so the header appears once.
     */
    private void bindVisitorData(VisitorBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.getVisitorMsg() != null) {
            List<VisitorBean.VisitorMsgBean.MsgUsersBean> msgUsers = bean.getVisitorMsg().getMsgUsers();
            if (msgUsers == null || msgUsers.size() == 0) {
                viewModel.hasVisitorUsers.set(false);
            } else {
                viewModel.hasVisitorUsers.set(true);
                selectedCount = msgUsers.size();
                if (selectedCount > 0) {
                    viewModel.hasSelectedUsers.set(true);
                } else {
                    viewModel.hasSelectedUsers.set(false);
                }
                viewModel.msgUsers.clear();
                selectedAvatars.clear();
                for (VisitorBean.VisitorMsgBean.MsgUsersBean user : msgUsers) {
                    // Each user starts checked and takes `checkVisited` and `gotoUrl` from the
                    // parent message. `userClickListener` reads these per item.
                    user.setChecked(true);
                    user.setCheckVisited(bean.getVisitorMsg().isCheckVisited());
                    user.setGotoUrl(bean.getVisitorMsg().getGotoUrl());
                    selectedAvatars.add(user.getAvatarGif());
                }
                viewModel.msgUsers.addAll(msgUsers);
                viewModel.buttonText.setValue(bean.getVisitorMsg().getBtnName());
                viewModel.titleText.setValue(bean.getVisitorMsg().getTitle());
                viewModel.gotoUrl.setValue(bean.getVisitorMsg().getGotoUrl());
            }
        }

        List<VisitorBean.DetailsBean> details = bean.getDetails();
        if (details != null && details.size() != 0) {
            viewModel.details.clear();
            viewModel.details.addAll(details);
        }

        viewModel.headerItems.clear();
        viewModel.headerItems.add("Header");
    }

    /**
     * Unlike `bindVisitorData`, a null bean sets `emptyFlag`. Details are appended, so paged
     * results pile up. Button, title and `gotoUrl` keep the values from the last
     * `bindVisitorData`. A missing or empty details page sets `emptyFlag`.
     */
    private void bindVisitorUsers(VisitorBean visitorBean) {
        if (visitorBean == null) {
            viewModel.emptyFlag.setValue(true);
            return;
        }
        if (visitorBean.getVisitorMsg() != null) {
            List<VisitorBean.VisitorMsgBean.MsgUsersBean> msgUsers = visitorBean.getVisitorMsg().getMsgUsers();
            if (msgUsers == null || msgUsers.size() == 0) {
                viewModel.hasVisitorUsers.set(false);
            } else {
                viewModel.hasVisitorUsers.set(true);
                selectedCount = msgUsers.size();
                if (selectedCount > 0) {
                    viewModel.hasSelectedUsers.set(true);
                } else {
                    viewModel.hasSelectedUsers.set(false);
                }
                viewModel.msgUsers.clear();
                selectedAvatars.clear();
                for (VisitorBean.VisitorMsgBean.MsgUsersBean user : msgUsers) {
                    user.setChecked(true);
                    user.setCheckVisited(visitorBean.getVisitorMsg().isCheckVisited());
                    user.setGotoUrl(visitorBean.getVisitorMsg().getGotoUrl());
                    selectedAvatars.add(user.getAvatarGif());
                }
                viewModel.msgUsers.addAll(msgUsers);
            }
        }

        List<VisitorBean.DetailsBean> details = visitorBean.getDetails();
        if (details != null && details.size() != 0) {
            viewModel.details.addAll(details);
        } else {
            viewModel.emptyFlag.setValue(true);
        }
    }

    /**
     * Methods called from the layout through the binding parameter.
     */
    public class ClickHandler {

        // 返回点击事件
        public void onBackClick() {
            // When `refreshOnBack` is set, signals shared refreshing before closing, so observers
            // of that flag can reload.
            if (AppConstants.refreshOnBack) {
                sharedViewModel.setRefreshing(true);
            }
            finish();
        }

        // 发送点击事件
        public void onSendClick() {
            if (viewModel.msgUsers == null) {
                return;
            }
            // A non-empty `gotoUrl` takes priority: the web page opens and no message is sent.
            if (!TextUtils.isEmpty(viewModel.gotoUrl.getValue())) {
                WebLauncher.open(LikeYouActivity.this, viewModel.gotoUrl.getValue(), false);
                return;
            }
            // Joins the ids of checked users. For example, checked A, unchecked B and checked C
            // give "A,C,", and the last comma is then removed to give "A,C".
            StringBuilder accountIds = new StringBuilder();

            for (VisitorBean.VisitorMsgBean.MsgUsersBean user : viewModel.msgUsers) {
                if (user.isChecked()) {
                    accountIds.append(user.getAccountId()).append(",");
                }
            }

            HashMap<String, String> param = new HashMap<>();
            // 去掉末尾的逗号
            accountIds.deleteCharAt(accountIds.length() - 1);
            param.put("toAccountId", String.valueOf(accountIds));

            // The stored login account and session ids go into the request only when they are
            // non-empty.
            String accountId = AppPreferences.getInstance().getString("key_login_accountId");
            String sessionId = AppPreferences.getInstance().getString("key_login_sessionId");
            if (!StringUtils.isEmpty(accountId)) {
                param.put("accountId", accountId);
            }
            if (!StringUtils.isEmpty(sessionId)) {
                param.put("sessionId", sessionId);
            }
            param.put("from", "VISITORS");
            RequestBody requestBody = ApiClient.createBody(param);
            // Runs the request on the io scheduler and delivers the result on the main thread,
            // where the view model and popup are touched.
            ApiClient.getService().sendRandomMsg(requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseObserver<ResultResponse>() {
                        @Override
                        public void onNext(@NonNull ResultResponse response) {
                            // On success, hides the visitor-user section and shows the popup with
                            // the avatars selected at that moment. Other codes go to
                            // `serviceException`.
                            if (response.code == ExceptionUtils.CODE_SUCCESS) {
                                viewModel.hasVisitorUsers.set(false);
                                MessagePopup messagePopup = new MessagePopup(LikeYouActivity.this);
                                messagePopup.setMessage(selectedAvatars, "Message sent successfully", "", "");
                                messagePopup.showPopupWindow();
                            } else {
                                ExceptionUtils.serviceException(response.code, response.msg);
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            ExceptionUtils.handleException(e);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

        // 刷新监听
        public OnRefreshLoadMoreListener createRefreshListener() {
            return new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                    // Uses the `msgId` of the last detail as the paging cursor, and only when more
                    // than one detail is loaded. For example, with 5 details and a last `msgId` of
                    // 1040, it requests "1040".
                    if (viewModel.details.size() > 1) {
                        long msgId = viewModel.details.get(viewModel.details.size() - 1).getMsgId();
                        viewModel.visitorSource.requestMore(msgId + "", viewModel, LikeYouActivity.this);
                    }
                }

                @Override
                public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                    // Pull-to-refresh sends the first-page request again with an empty cursor, the
                    // same as the first load.
                    viewModel.visitorSource.requestVisitors("", viewModel, LikeYouActivity.this);
                }
            };
        }

        public OnRefreshListener createReloadListener() {
            return new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                    // Same first-page request as above, for layouts that only support refresh.
                    viewModel.visitorSource.requestVisitors("", viewModel, LikeYouActivity.this);
                }
            };
        }
    }


    /**
     * msgUsers
     */
    public ItemClickCallback userClickListener = new ItemClickCallback() {
        // Users with `checkVisited` toggle their checked state on tap. Every entry with the same
        // account id is flipped, and `selectedCount` and `selectedAvatars` are kept in step. Other
        // users open their own `gotoUrl`. For example, with 3 selected, tapping a checked user
        // leaves 2. Reaching 0 turns `hasSelectedUsers` off.
        @Override
        public void onItemClick(Object item) {
            VisitorBean.VisitorMsgBean.MsgUsersBean data = (VisitorBean.VisitorMsgBean.MsgUsersBean) item;
            String gotoUrl = data.getGotoUrl();
            if (data.isCheckVisited()) {
                if (viewModel.msgUsers != null) {
                    List<VisitorBean.VisitorMsgBean.MsgUsersBean> mUsersBeans = viewModel.msgUsers;
                    for (int i = 0; i < mUsersBeans.size(); i++) {
                        if (data.getAccountId().equals(mUsersBeans.get(i).getAccountId())) {
                            VisitorBean.VisitorMsgBean.MsgUsersBean user = mUsersBeans.get(i);
                            // The new state is the opposite of the tapped item's state, not of the
                            // list entry's own state.
                            user.setChecked(!data.isChecked());
                            if(user.isChecked()) {
                                selectedCount++;
                                selectedAvatars.add(user.getAvatarGif());
                            } else {
                                selectedCount--;
                                selectedAvatars.remove(user.getAvatarGif());
                            }
                            viewModel.msgUsers.set(i, user);
                        }
                    }
                    if (selectedCount > 0) {
                        viewModel.hasSelectedUsers.set(true);
                    } else {
                        viewModel.hasSelectedUsers.set(false);
                    }
                }
            } else {
                WebLauncher.open(LikeYouActivity.this, gotoUrl, false);
            }
        }
    };

    /**
     * details
     */
    public ItemClickCallback detailClickListener = new ItemClickCallback() {
        // Tapping a detail always opens its `gotoUrl` in the web page.
        @Override
        public void onItemClick(Object item) {
            VisitorBean.DetailsBean data = (VisitorBean.DetailsBean) item;
            String gotoUrl = data.getGotoUrl();
            WebLauncher.open(LikeYouActivity.this, gotoUrl, false);
        }
    };


}
