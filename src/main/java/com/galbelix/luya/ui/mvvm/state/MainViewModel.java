/*
 * Keeps the home tab page's observable state in one ViewModel, so it survives configuration
 * changes along with the page that owns it. The flags are ObservableBoolean for data binding, and
 * the fragments, balance and badge are LiveData for observers. A SemRequest is held for as long as
 * the ViewModel lives. nearbyEnabled reads its preference once, when the ViewModel is built, so a
 * later change to the setting is not seen by an existing instance.
 */
package com.galbelix.luya.ui.mvvm.state;

import androidx.databinding.ObservableBoolean;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.galbelix.luya.model.SemBean;
import com.galbelix.luya.ui.mvvm.request.SemRequest;

import util.AppPreferences;

/**
 * State of the home tab page (MainFragmentMvvm): the page hosting the home child fragment, the
 * marketing prompt and the badge.
 */
public class MainViewModel extends ViewModel {

    /**
     * Whether the nearby feature is on for this user (the key_is_show_nearby setting stored at
     * login).
     */
    public final ObservableBoolean nearbyEnabled = new ObservableBoolean(AppPreferences.getInstance().getBoolean("key_is_show_nearby", false));

    /**
     * Starts false, and nothing in this class ever sets it.
     */
    public final ObservableBoolean visibleToUser = new ObservableBoolean();

    /**
     * The page whose child fragment manager holds currentFragment.
     */
    public final MutableLiveData<Fragment> fragmentHost = new MutableLiveData<>();

    /**
     * Empty until a fragment is posted, so observers get nothing before that.
     */
    public final MutableLiveData<Fragment> currentFragment = new MutableLiveData<>();

    /**
     * Holds no value until set; an observer reading it early gets null.
     */
    public final MutableLiveData<SemBean> balanceBean = new MutableLiveData<>();

    /**
     * Null until first set, so an observer that unboxes it to int must handle null.
     */
    public final MutableLiveData<Integer> badgeCount = new MutableLiveData<>();

    /**
     * Created together with the ViewModel and shared by everything that holds this instance.
     */
    public final SemRequest semSource = new SemRequest();
}
