/*
 * Holds the chat tab's state for ChatFragmentMvvm across configuration changes. chatRequest
 * fetches the page; the other fields are public, and the observing page fills them. Nothing in
 * this class copies data from one field to another.
 */
package com.galbelix.luya.ui.mvvm.state;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.galbelix.luya.model.ChatPageBean;
import com.galbelix.luya.ui.mvvm.request.ChatRequest;

import java.util.ArrayList;
import java.util.List;

import binding.ItemBinding;

/**
 * State of the chat tab page (ChatFragmentMvvm): the chat page answer, the likes and interests
 * shown on its top row, and the notification tip.
 */
public class ChatViewModel extends ViewModel {

    /**
     * Created with the view model, so its LiveData and any pending answer survive the fragment
     * being recreated.
     */
    public final ChatRequest chatRequest = new ChatRequest();

    public final MutableLiveData<ChatPageBean> chatPage = new MutableLiveData<>();

    /**
     * The page that takes the chat list's counts (a chat.ChatTabListener).
     */
    public final MutableLiveData<Object> tabListener = new MutableLiveData<>();

    public final MutableLiveData<Boolean> showNotificationTip = new MutableLiveData<>();

    public final MutableLiveData<Boolean> showTopRow = new MutableLiveData<>();

    public final List<ChatPageBean.LikeBean> likes = new ArrayList<>();

    public final List<ChatPageBean.InterestsBean> interests = new ArrayList<>();

    /**
     * Bound to the interest row's items; configuring it is left to its user.
     */
    public final ItemBinding interestItemBinding = new ItemBinding();
}
