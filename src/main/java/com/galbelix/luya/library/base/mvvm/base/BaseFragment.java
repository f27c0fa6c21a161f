package com.galbelix.luya.library.base.mvvm.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.galbelix.luya.R;
import com.galbelix.luya.library.base.app.BaseApplication;
import com.galbelix.luya.ui.chats.fragment.RecentChatsFragment;
import com.galbelix.luya.ui.mvvm.state.ChatViewModel;
import com.galbelix.luya.ui.mvvm.state.MainViewModel;

import binding.BindingConfig;
import chat.ChatTabListener;

/**
 * Base of the data-binding pages. initViewModels runs in onCreate, so the page's ViewModels exist
 * before getBindingConfig is asked for the view, which is the config's layout inflated (no
 * data-binding compiler runs in this build), wired as its bindings would: the chat page's content
 * container shows the recent chats, whose counts go to the page's tab listener, and the home
 * page's content container shows its current fragment (the home cards). onVisible runs
 * each time the page is resumed while visible to the user, or becomes visible while resumed.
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
        if (view.findViewById(R.id.fl_fg_chats_mvvm_content) != null) {
            FragmentManager manager = getChildFragmentManager();
            RecentChatsFragment chats = (RecentChatsFragment) manager.findFragmentById(R.id.fl_fg_chats_mvvm_content);
            boolean added = chats != null;
            if (!added) {
                chats = new RecentChatsFragment();
            }
            ChatViewModel state = (ChatViewModel) getBindingConfig().getStateViewModel();
            chats.setBadgeListener((ChatTabListener) state.tabListener.getValue());
            if (!added) {
                manager.beginTransaction().add(R.id.fl_fg_chats_mvvm_content, chats).commitNow();
            }
        }
        if (view.findViewById(R.id.fl_fg_main_mvvm_content) != null) {
            // The home page's current fragment, tagged as a pager's first page, unless a restore
            // has brought it back already.
            Fragment home = ((MainViewModel) getBindingConfig().getStateViewModel()).currentFragment.getValue();
            if (home != null && !home.isAdded()) {
                getChildFragmentManager().beginTransaction()
                        .add(R.id.fl_fg_main_mvvm_content, home, "android:switcher:" + R.id.fl_fg_main_mvvm_content + ":0")
                        .commitNow();
            }
        }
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
