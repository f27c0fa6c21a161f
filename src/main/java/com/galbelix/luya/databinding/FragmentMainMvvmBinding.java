package com.galbelix.luya.databinding;

import androidx.fragment.app.Fragment;

import com.galbelix.luya.R;
import com.galbelix.luya.ui.mvvm.state.MainViewModel;

import binding.BindingConfig;

/**
 * The part of fragment_main_mvvm's data binding that hosts the home page, written out: the state's
 * (id 24) current fragment goes into the content frame through the child fragment manager of the
 * state's fragment host, tagged as a pager's first page ("android:switcher:<frame id>:0"), unless
 * it is there already (as after a restore).
 */
public class FragmentMainMvvmBinding {

    FragmentMainMvvmBinding(Fragment fragment, BindingConfig config) {
        MainViewModel viewModel = (MainViewModel) config.getStateViewModel();
        viewModel.currentFragment.observe(fragment.getViewLifecycleOwner(), page -> {
            if (page != null && !page.isAdded()) {
                viewModel.fragmentHost.getValue().getChildFragmentManager().beginTransaction()
                        .replace(R.id.fl_fg_main_mvvm_content, page, "android:switcher:" + R.id.fl_fg_main_mvvm_content + ":0")
                        .commit();
            }
        });
    }
}
