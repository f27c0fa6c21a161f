/*
 * Hosts the main tab's content. It creates or restores a `HomeFragment` as the view model's
 * current child and forwards activity results to it. A shared paid flag and a success code from
 * the shared total count call `requestSem("1")` directly. Becoming visible and pay results reach
 * the same request through `updateLocationState`, which sends it only when a location is known.
 * The resulting `SemBean` fills `balanceBean`, and `WalletPromptHandler` reads it to choose
 * between the message tab and wallet coupons. Club status from the same source is saved to
 * preferences and shows a club popup for non-members.
 */
package com.galbelix.luya.ui.mvvm.page;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import util.AppPreferences;

import com.blankj.utilcode.util.Utils;
import com.galbelix.luya.R;
import com.galbelix.luya.base.app.MyApplication;
import com.galbelix.luya.library.base.mvvm.base.BaseFragment;
import com.galbelix.luya.model.SemBean;
import com.galbelix.luya.ui.home.fragment.HomeFragment;
import com.galbelix.luya.ui.main.activity.MainActivity;
import com.galbelix.luya.ui.mine.activity.WalletActivity;
import com.galbelix.luya.ui.mvvm.event.SharedViewModel;
import com.galbelix.luya.ui.mvvm.state.MainViewModel;
import com.galbelix.luya.ui.vip.popup.ClubPopupWindowNew;
import com.galbelix.luya.widget.popup.NearByPop;

import java.util.HashMap;

import app.config.AppConstants;

import binding.BindingConfig;

import location.LocationHelper;

import util.BoolParser;

import com.galbelix.luya.ui.mvvm.billing.PurchaseRepository;
import com.galbelix.luya.library.http.ExceptionUtils;

public class MainFragmentMvvm extends BaseFragment {
    private MainViewModel viewModel;
    private SharedViewModel sharedViewModel;
    private PurchaseRepository payMessageSource;

    /**
     * Looks up the child fragment by the tag `ViewPager` gives it; for example, container 10 and
     * item 0 give "android:switcher:10:0". It returns `def` when nothing matches, without adding
     * `def` to the manager.
     */
    private Fragment findChildFragment(int containerId, int itemId, Fragment def) {
        // 与 ViewPager 为子 Fragment 生成的 tag 格式一致
        String tag = "android:switcher:" + containerId + ":" + itemId;
        Fragment fragment = getChildFragmentManager().findFragmentByTag(tag);
        return fragment != null ? fragment : def;
    }

    @Override
    public BindingConfig getBindingConfig() {
        // Binds the view model and a new `WalletPromptHandler` into the layout under their binding
        // ids.
        return new BindingConfig(R.layout.fragment_main_mvvm, 24, viewModel)
                .addBindingParam(5, new WalletPromptHandler());
    }

    @Override
    public void onVisible() {
        super.onVisible();
        updateLocationState();
        // The nearby popup shows at most once: the flag defaults to true and is cleared after
        // showing, and `nearbyEnabled` must also be on.
        boolean isShowNearby = AppPreferences.getInstance().getBoolean("key_system_first_Show_nearby", true);
        if (isShowNearby && viewModel.nearbyEnabled.get()) {
            NearByPop nearByPop = new NearByPop(getActivity());
            nearByPop.showPopupWindow();
            AppPreferences.getInstance().putBoolean("key_system_first_Show_nearby", false);
        }
    }

    @Override
    public void initViewModels() {
        viewModel = getFragmentScopeViewModel(MainViewModel.class);
        sharedViewModel = getApplicationScopeViewModel(SharedViewModel.class);
        viewModel.fragmentHost.setValue(this);
        payMessageSource = ((MyApplication) Utils.getApp()).billingHolder.purchaseRepository;
        payMessageSource.getPayResult().observe(
                this, payPrams -> {
                    onPayMessage(payPrams);
                });
        // Here a `true` from `hasChatItems` requests sem "1", while `LikeYouActivity` requests "3"
        // for the same signal.
        sharedViewModel.getHasChatItems().observe(
                this, paid -> onPaidStatusChanged(paid));
        sharedViewModel.getTotalCount().observe(
                this, code -> onCodeReceived(code));
    }

    private void onPayMessage(HashMap payPrams) {
        Log.e("pay-message-observe", "  payPrams=" + payPrams + "  position==mainfragment");
        // A pay result reaches the sem request only through the location check.
        updateLocationState();
        boolean isShowNearby = AppPreferences.getInstance().getBoolean("key_is_show_nearby", false);
        boolean isNearbyFocus = AppPreferences.getInstance().getBoolean("key_nearby_focus", false);
        // The cast needs `productType` to be a `CharSequence` or null.
        TextUtils.equals((CharSequence) payPrams.get("productType"), "CLUBMEMBER");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results arrive at this host, so they are passed on to the current child
        // fragment.
        if (viewModel.currentFragment.getValue() != null) {
            viewModel.currentFragment.getValue().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On a fresh start a new `HomeFragment` is used. On restore, the id of the first child
        // fragment is used for the tag lookup, which needs at least one restored child. Either way
        // `currentFragment` is set before the view is built.
        if (savedInstanceState == null) {
            HomeFragment homeFragment = new HomeFragment();
            viewModel.currentFragment.setValue(homeFragment);
        } else {
            int homeId = getChildFragmentManager().getFragments().get(0).getId();
            HomeFragment homeFragment = (HomeFragment) findChildFragment(homeId, 0, new HomeFragment());
            viewModel.currentFragment.setValue(homeFragment);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Observed with the fragment's own lifecycle in `onCreate`, so the observer stays in place
        // when the view is recreated.
        viewModel.semSource.clubStatus().observe(this, this::handleClubStatus);
    }

    @Override
    public void onResume() {
        super.onResume();
        sharedViewModel.setInterestsVisible(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel.semSource.semData().observe(getViewLifecycleOwner(), new Observer<SemBean>() {
            @Override
            public void onChanged(SemBean semBean) {
                // In online audit mode the server bean is replaced by one of type 11. That type
                // matches neither branch of `onBalanceAction`, so tapping does nothing.
                if (MyApplication.isOnlineAudit()) {
                    semBean = new SemBean();
                    semBean.setType(11);
                }
                viewModel.balanceBean.setValue(semBean);
            }
        });
        sharedViewModel.getUnreadCount().observe(
                getViewLifecycleOwner(), count -> updateCount(count));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // `setUserVisibleHint` can run before `initViewModels`, so the view model may still be
        // null.
        if (viewModel != null) {
            viewModel.visibleToUser.set(isVisibleToUser);
            Log.e("mainFragment", "isVisibleToUser  " + isVisibleToUser);
        }
    }

    private void handleClubStatus(String clubMemberStatus) {
        // An empty status is ignored. A value that cannot be parsed counts as non-member. The
        // `isClubPopupShowing` check stops a second popup from being created while one is open.
        if (!TextUtils.isEmpty(clubMemberStatus)) {
            boolean clubMember = BoolParser.parse(clubMemberStatus, false);
            AppPreferences.getInstance().putString(AppConstants.buildClubMemberKey(), String.valueOf(clubMember));
            if (!clubMember && !ClubPopupWindowNew.isClubPopupShowing()) {
                new ClubPopupWindowNew(getActivity());
            }
        }
    }

    private void onPaidStatusChanged(Boolean paid) {
        if (paid) {
            viewModel.semSource.requestSem("1");
        }
    }

    private void onCodeReceived(Integer code) {
        if (code == ExceptionUtils.CODE_SUCCESS) {
            viewModel.semSource.requestSem("1");
        }
    }

    private void updateCount(Integer count) {
        viewModel.badgeCount.setValue(count);
    }

    @Override
    public void updateLocationState() {
        double latitude = LocationHelper.getInstance().getLatitude();
        double longitude = LocationHelper.getInstance().getLongitude();
        // `Double.MIN_VALUE` marks an unset coordinate, and both coordinates must be set before
        // sem is requested.
        if (latitude != Double.MIN_VALUE && longitude != Double.MIN_VALUE) {
            viewModel.semSource.requestSem("1");
        }
    }

    public class WalletPromptHandler {
        public void onBalanceAction() {
            // Type 1 selects the message tab, and only when hosted in `MainActivity`. Type 2 opens
            // `WalletActivity` with tag "coupon". Any other type, or a null bean, does nothing.
            if (viewModel.balanceBean.getValue() != null) {
                int type = viewModel.balanceBean.getValue().getType();
                if (type == 1) {
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).selectMessageTab(1, false);
                    }
                } else if (type == 2){
                    Intent intent = new Intent(MainFragmentMvvm.this.getActivity(), WalletActivity.class);
                    intent.putExtra("tag", "coupon");
                    MainFragmentMvvm.this.startActivity(intent);
                }
            }
        }
    }
}
