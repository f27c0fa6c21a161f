package com.galbelix.luya.library.base.mvvm.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.galbelix.luya.databinding.DataBinderMapper;
import com.galbelix.luya.library.base.app.BaseApplication;

import binding.BindingConfig;

/**
 * Base of the data-binding pages, the fragment twin of BaseVVCustomActivity. initViewModels runs
 * in onCreate, so the page's ViewModels exist before getBindingConfig is asked for the view, which
 * is the config's layout inflated, bound to the config by the layout's written-out binding once
 * the view is created (no data-binding compiler runs in this build). onVisible runs each time the
 * page is resumed while visible to the user, or becomes visible while resumed.
 */
public abstract class BaseFragment extends Fragment {

    public abstract BindingConfig getBindingConfig();

    public abstract void initViewModels();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewModels();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getBindingConfig().getLayout(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DataBinderMapper.bind(this, getBindingConfig());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            onVisible();
        }
    }

    public void onVisible() {
    }

    /**
     * For pages that act on a new location; the base does nothing.
     */
    public void updateLocationState() {
    }

    /**
     * The instance that lives as long as this page.
     */
    protected <T extends ViewModel> T getFragmentScopeViewModel(@NonNull Class<T> modelClass) {
        return new ViewModelProvider(this).get(modelClass);
    }

    /**
     * The application-scoped instance, the same one every screen gets.
     */
    protected <T extends ViewModel> T getApplicationScopeViewModel(@NonNull Class<T> modelClass) {
        return ((BaseApplication) requireActivity().getApplication()).getViewModel(modelClass);
    }
}
