/*
 * Built once per fragment view by DataBinderMapper. The constructor attaches or reuses the child
 * recent-chats fragment, wires the banner buttons and the interest row, then makes three LiveData
 * values post a render. render also reads the state's plain lists, so changes to them show once
 * one of those LiveData values changes.
 */
package com.galbelix.luya.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbelix.luya.R;
import com.galbelix.luya.ui.chats.fragment.RecentChatsFragment;
import com.galbelix.luya.ui.mvvm.page.ChatFragmentMvvm;
import com.galbelix.luya.ui.mvvm.page.adapter.InterestAdapter;
import com.galbelix.luya.ui.mvvm.state.ChatViewModel;

import binding.BindingConfig;
import callback.ItemClickCallback;
import chat.ChatTabListener;

/**
 * What fragment_chats_mvvm's data binding does, written out: the content container shows the
 * recent chats, whose counts go to the state's (id 24) tab listener; the notification tip shows
 * while the state asks for it, its open and close buttons going to the click handler (id 5); the
 * top row shows while the state asks for it, with the likes entry's count and the interests. An
 * interest tap goes to the callback the interests' ItemBinding holds (11). The views follow the
 * state after each change of it, once the change is complete.
 */
public class FragmentChatsMvvmBinding extends DeferredRenderBinding {

    private final ChatViewModel viewModel;

    private final View llNotify;

    private final View llTop;

    private final TextView tvLikes;

    private final InterestAdapter interestAdapter;

    FragmentChatsMvvmBinding(Fragment fragment, BindingConfig config) {
        super(fragment.requireView());
        viewModel = (ChatViewModel) config.getStateViewModel();
        // Param 5 must be a ChatClickHandler; without one, a banner tap fails.
        ChatFragmentMvvm.ChatClickHandler click = (ChatFragmentMvvm.ChatClickHandler) config.getBindingParam(5);
        llNotify = root.findViewById(R.id.ll_fg_chats_mvvm_notify);
        llTop = root.findViewById(R.id.ll_fg_chats_mvvm_top);
        tvLikes = root.findViewById(R.id.tv_fg_chats_mvvm_likes);

        // The recent chats, unless a restore has brought them back already.
        FragmentManager manager = fragment.getChildFragmentManager();
        // After a restore, the child manager has already recreated the fragment in this container.
        RecentChatsFragment chats = (RecentChatsFragment) manager.findFragmentById(R.id.fl_fg_chats_mvvm_content);
        boolean added = chats != null;
        if (!added) {
            chats = new RecentChatsFragment();
        }
        // Set on a restored fragment too, so its badges report to this state's listener.
        chats.setBadgeListener((ChatTabListener) viewModel.tabListener.getValue());
        if (!added) {
            // commitNow adds the fragment before the constructor returns, not on a later pass.
            manager.beginTransaction().add(R.id.fl_fg_chats_mvvm_content, chats).commitNow();
        }

        root.findViewById(R.id.tv_fg_chats_mvvm_notify_open).setOnClickListener(v -> click.openNotificationSettings());
        root.findViewById(R.id.tv_fg_chats_mvvm_notify_close).setOnClickListener(v -> click.dismissNotificationBanner());

        // The adapter holds the state's interests list itself, not a copy, so render's
        // notifyDataSetChanged shows whatever the list holds at that moment.
        interestAdapter = new InterestAdapter(viewModel.interests);
        interestAdapter.setOnItemClickListener((adapter, view, position) ->
                ((ItemClickCallback) viewModel.interestItemBinding.getExtra(11)).onItemClick(viewModel.interests.get(position)));
        RecyclerView rvTop = root.findViewById(R.id.rv_fg_chats_mvvm_top);
        rvTop.setLayoutManager(new LinearLayoutManager(fragment.getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvTop.setAdapter(interestAdapter);

        for (LiveData<?> data : new LiveData<?>[]{viewModel.chatPage, viewModel.showNotificationTip, viewModel.showTopRow}) {
            // Tied to the view's lifecycle owner, so the observers end with the view rather than
            // with the fragment.
            data.observe(fragment.getViewLifecycleOwner(), value -> scheduleRender());
        }
    }

    /**
     * The chat page's answer changes the likes, the interests and the top row one after another.
     */
    @Override
    void render() {
        llNotify.setVisibility(Boolean.TRUE.equals(viewModel.showNotificationTip.getValue()) ? View.VISIBLE : View.GONE);
        llTop.setVisibility(Boolean.TRUE.equals(viewModel.showTopRow.getValue()) ? View.VISIBLE : View.GONE);
        // Example: when the first like has num 5, the text shows 5 through chat_top_likes. An
        // empty list hides the text and skips reading entry 0.
        tvLikes.setVisibility(viewModel.likes.isEmpty() ? View.GONE : View.VISIBLE);
        if (!viewModel.likes.isEmpty()) {
            tvLikes.setText(root.getContext().getString(R.string.chat_top_likes, viewModel.likes.get(0).getNum()));
        }
        interestAdapter.notifyDataSetChanged();
    }
}
