/*
 * One class serves both the Like tab and the likes page. The fragment constructor passes in the
 * fragment's view and view lifecycle owner, and ActivityLikeYouBinding passes in the activity's
 * content through the View constructor. The two adapters wrap the state's own lists. Every
 * LiveData or Observable change, and every item tap, ends in one deferred render that rewrites the
 * title, the visitors' visibility and both lists.
 */
package com.galbelix.luya.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.Observable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galbelix.luya.R;
import com.galbelix.luya.model.VisitorBean;
import com.galbelix.luya.ui.mvvm.state.LikeYouViewModel;

import binding.BindingConfig;
import callback.ItemClickCallback;

/**
 * What fragment_see_me_chats's data binding does, written out, and the part of the likes page
 * (activity_like_you) that the Like tab shows too: the state (id 24) gives the title, the visitors
 * with their check marks (shown while there are visitors) and the visits. An item tap goes to the
 * callback its list's ItemBinding holds (11 visitors, 7 visits). The views follow the state after
 * each change of it, once the change is complete.
 */
public class FragmentSeeMeChatsBinding extends DeferredRenderBinding {

    /**
     * Package-visible, so ActivityLikeYouBinding reads the same state.
     */
    final LikeYouViewModel viewModel;

    private final TextView tvTitle;

    private final RecyclerView rvUsers;

    private final BaseQuickAdapter<VisitorBean.VisitorMsgBean.MsgUsersBean, BaseViewHolder> usersAdapter;

    private final BaseQuickAdapter<VisitorBean.DetailsBean, BaseViewHolder> detailsAdapter;

    FragmentSeeMeChatsBinding(Fragment fragment, BindingConfig config) {
        // The fragment path renders right after setup. The View constructor leaves the first
        // render to its caller, so a subclass can set its own fields first.
        this(fragment.requireView(), fragment.getViewLifecycleOwner(), (LikeYouViewModel) config.getStateViewModel());
        render();
    }

    FragmentSeeMeChatsBinding(View root, LifecycleOwner owner, LikeYouViewModel viewModel) {
        super(root);
        this.viewModel = viewModel;
        // These are activity_like_you's ids, so fragment_see_me_chats has to use the same ones.
        tvTitle = root.findViewById(R.id.tv_act_like_you_title);
        rvUsers = root.findViewById(R.id.rv_act_like_you_users);

        // Wraps the state's msgUsers list, not a copy, so check marks changed on its items show
        // after the next notifyDataSetChanged.
        usersAdapter = new BaseQuickAdapter<VisitorBean.VisitorMsgBean.MsgUsersBean, BaseViewHolder>(R.layout.item_like_you_user, viewModel.msgUsers) {
            @Override
            protected void convert(BaseViewHolder helper, VisitorBean.VisitorMsgBean.MsgUsersBean item) {
                // A grey colour fills the avatar until the image loads.
                Glide.with(mContext).load(item.getAvatarGif()).placeholder(R.color.grey_d8).into(helper.<ImageView>getView(R.id.iv_item_like_you_user_avatar));
                // INVISIBLE keeps the mark's space, so the avatar doesn't move when the mark
                // toggles.
                helper.getView(R.id.iv_item_like_you_user_check).setVisibility(item.isChecked() ? View.VISIBLE : View.INVISIBLE);
            }
        };
        usersAdapter.setOnItemClickListener((adapter, view, position) ->
                onItemClick(viewModel.userBinder.getExtra(11), viewModel.msgUsers.get(position)));
        rvUsers.setLayoutManager(new LinearLayoutManager(root.getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvUsers.setAdapter(usersAdapter);

        detailsAdapter = new BaseQuickAdapter<VisitorBean.DetailsBean, BaseViewHolder>(R.layout.item_like_you_detail, viewModel.details) {
            @Override
            protected void convert(BaseViewHolder helper, VisitorBean.DetailsBean item) {
                Glide.with(mContext).load(item.getAvatarGif()).placeholder(R.color.grey_d8).into(helper.<ImageView>getView(R.id.iv_item_like_you_detail_avatar));
                helper.<TextView>getView(R.id.tv_item_like_you_detail_content).setText(item.getContent());
            }
        };
        detailsAdapter.setOnItemClickListener((adapter, view, position) ->
                onItemClick(viewModel.detailBinder.getExtra(7), viewModel.details.get(position)));
        RecyclerView rvDetails = root.findViewById(R.id.rv_act_like_you_details);
        rvDetails.setLayoutManager(new LinearLayoutManager(root.getContext()));
        rvDetails.setAdapter(detailsAdapter);

        for (LiveData<?> data : new LiveData<?>[]{viewModel.visitorBean, viewModel.visitorLoaded, viewModel.updateFlag,
                viewModel.emptyFlag, viewModel.titleText, viewModel.buttonText}) {
            // Observed with the given owner, so on the likes page these observers end with the
            // activity.
            data.observe(owner, value -> scheduleRender());
        }
        // hasVisitorUsers and hasSelectedUsers are data-binding Observable fields with no
        // lifecycle owner, so they take a property callback instead of an observer.
        Observable.OnPropertyChangedCallback onChange = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                scheduleRender();
            }
        };
        viewModel.hasVisitorUsers.addOnPropertyChangedCallback(onChange);
        viewModel.hasSelectedUsers.addOnPropertyChangedCallback(onChange);
    }

    private void onItemClick(Object callback, Object item) {
        ((ItemClickCallback) callback).onItemClick(item);
        // A tap may change an item's check flag, which no observed value reports, so the render is
        // requested here.
        scheduleRender();
    }

    @Override
    void render() {
        tvTitle.setText(viewModel.titleText.getValue());
        rvUsers.setVisibility(viewModel.hasVisitorUsers.get() ? View.VISIBLE : View.GONE);
        // Full redraws, since the lists change in place and no finer change is known.
        usersAdapter.notifyDataSetChanged();
        detailsAdapter.notifyDataSetChanged();
    }
}
