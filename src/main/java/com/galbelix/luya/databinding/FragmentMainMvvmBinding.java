/*
 * Binds the main tab's view directly, without the deferred render: each change of the balance or
 * the badge count redraws both. The constructor adds the home fragment from the state only when it
 * isn't attached yet, giving it the tag a fragment pager uses for page 0.
 */
package com.galbelix.luya.databinding;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galbelix.luya.R;
import com.galbelix.luya.model.SemBean;
import com.galbelix.luya.ui.mvvm.page.MainFragmentMvvm;
import com.galbelix.luya.ui.mvvm.state.MainViewModel;

import binding.BindingConfig;

/**
 * What fragment_main_mvvm's data binding does, written out: the content container shows the
 * state's (id 24) current fragment, the home cards; the balance prompt shows the marketing
 * prompt's text while there is one, a tap going to the click handler (id 5); the badge shows the
 * count while it is above 0.
 */
public class FragmentMainMvvmBinding {

    private final MainViewModel viewModel;

    private final TextView tvBalance;

    private final TextView tvBadge;

    FragmentMainMvvmBinding(Fragment fragment, BindingConfig config) {
        viewModel = (MainViewModel) config.getStateViewModel();
        // Param 5 must be a WalletPromptHandler; without one, the first tap fails.
        MainFragmentMvvm.WalletPromptHandler click = (MainFragmentMvvm.WalletPromptHandler) config.getBindingParam(5);
        View root = fragment.requireView();
        tvBalance = root.findViewById(R.id.tv_fg_main_mvvm_balance);
        tvBadge = root.findViewById(R.id.tv_fg_main_mvvm_badge);
        tvBalance.setOnClickListener(v -> click.onBalanceAction());

        // Tagged as a pager's first page, unless a restore has brought it back already.
        Fragment home = viewModel.currentFragment.getValue();
        // With no home fragment nothing is added, and a fragment that is already added stays where
        // it is.
        if (home != null && !home.isAdded()) {
            fragment.getChildFragmentManager().beginTransaction()
                    .add(R.id.fl_fg_main_mvvm_content, home, "android:switcher:" + R.id.fl_fg_main_mvvm_content + ":0")
                    .commitNow();
        }

        // LiveData delivers its current value once the owner is started, so the first render needs
        // no explicit call.
        viewModel.balanceBean.observe(fragment.getViewLifecycleOwner(), bean -> render());
        viewModel.badgeCount.observe(fragment.getViewLifecycleOwner(), count -> render());
    }

    private void render() {
        SemBean bean = viewModel.balanceBean.getValue();
        String text = bean == null ? null : bean.getText();
        tvBalance.setText(text);
        // Null or empty text hides the prompt.
        tvBalance.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        Integer count = viewModel.badgeCount.getValue();
        // Example: a count of 0 shows "0" but stays hidden, and 3 is shown. A null count writes
        // "null" and hides the badge.
        tvBadge.setText(String.valueOf(count));
        tvBadge.setVisibility(count != null && count > 0 ? View.VISIBLE : View.GONE);
    }
}
