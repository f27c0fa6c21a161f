package com.galbelix.luya.library.base.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import com.galbelix.luya.R;
import com.galbelix.luya.library.base.app.BaseApplication;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment base that loads lazily: the layout of getLayoutId() is inflated and its ButterKnife
 * fields bound, then initView, initData and initListener run. onLazyLoad runs the first time the
 * fragment is resumed and visible to the user, onLazyResume every later time.
 */
public abstract class BaseLazyFragment extends Fragment {

    private Unbinder unbinder;

    private boolean lazyLoaded;

    public abstract int getLayoutId();

    public abstract void initView(View view);

    public abstract void initData();

    public abstract void initListener();

    public abstract void onLazyLoad();

    public void onLazyResume() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            onShownToUser();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            onShownToUser();
        }
    }

    private void onShownToUser() {
        if (!lazyLoaded) {
            lazyLoaded = true;
            onLazyLoad();
        } else {
            onLazyResume();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * The application-scoped instance, the same one every screen gets.
     */
    public <T extends ViewModel> T getViewModel(Class<T> modelClass) {
        return ((BaseApplication) requireActivity().getApplication()).getViewModel(modelClass);
    }

    /**
     * The common empty view (an image iv_empty_image over a text tv_empty_dir), made for the
     * given parent but not added to it.
     */
    public View createEmptyView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_empty_view, parent, false);
    }
}
