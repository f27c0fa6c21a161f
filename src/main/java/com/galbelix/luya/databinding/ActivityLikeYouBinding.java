package com.galbelix.luya.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.Observable;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galbelix.luya.R;
import com.galbelix.luya.model.VisitorBean;
import com.galbelix.luya.ui.mvvm.page.LikeYouActivity;
import com.galbelix.luya.ui.mvvm.state.LikeYouViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import binding.BindingConfig;
import callback.ItemClickCallback;

/**
 * What activity_like_you's data binding does, written out: the state (id 24) gives the title, the
 * visitors to message with their check marks, the send button's text (shown while there are
 * visitors, enabled while some are checked) and the visits in the refresh layout; the click
 * handler (id 13) takes the back and send taps and gives the refresh layout its listener. An item
 * tap goes to the callback its list's ItemBinding holds (11 visitors, 7 visits). The views follow
 * the state after each change of it, once the change is complete.
 */
public class ActivityLikeYouBinding extends DeferredRenderBinding {

    private final LikeYouViewModel viewModel;

    private final TextView tvTitle;

    private final TextView tvSend;

    private final RecyclerView rvUsers;

    private final SmartRefreshLayout refreshLayout;

    private final BaseQuickAdapter<VisitorBean.VisitorMsgBean.MsgUsersBean, BaseViewHolder> usersAdapter;

    private final BaseQuickAdapter<VisitorBean.DetailsBean, BaseViewHolder> detailsAdapter;

    ActivityLikeYouBinding(AppCompatActivity activity, BindingConfig config) {
        super(activity.findViewById(android.R.id.content));
        viewModel = (LikeYouViewModel) config.getStateViewModel();
        LikeYouActivity.ClickHandler click = (LikeYouActivity.ClickHandler) config.getBindingParam(13);
        tvTitle = activity.findViewById(R.id.tv_act_like_you_title);
        tvSend = activity.findViewById(R.id.tv_act_like_you_send);
        rvUsers = activity.findViewById(R.id.rv_act_like_you_users);
        refreshLayout = activity.findViewById(R.id.srl_act_like_you);

        activity.findViewById(R.id.iv_act_like_you_back).setOnClickListener(v -> click.onBackClick());
        tvSend.setOnClickListener(v -> click.onSendClick());
        refreshLayout.setOnRefreshLoadMoreListener(click.createRefreshListener());

        usersAdapter = new BaseQuickAdapter<VisitorBean.VisitorMsgBean.MsgUsersBean, BaseViewHolder>(R.layout.item_like_you_user, viewModel.msgUsers) {
            @Override
            protected void convert(BaseViewHolder helper, VisitorBean.VisitorMsgBean.MsgUsersBean item) {
                Glide.with(mContext).load(item.getAvatarGif()).placeholder(R.color.grey_d8).into(helper.<ImageView>getView(R.id.iv_item_like_you_user_avatar));
                helper.getView(R.id.iv_item_like_you_user_check).setVisibility(item.isChecked() ? View.VISIBLE : View.INVISIBLE);
            }
        };
        usersAdapter.setOnItemClickListener((adapter, view, position) ->
                onItemClick(viewModel.userBinder.getExtra(11), viewModel.msgUsers.get(position)));
        rvUsers.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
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
        RecyclerView rvDetails = activity.findViewById(R.id.rv_act_like_you_details);
        rvDetails.setLayoutManager(new LinearLayoutManager(activity));
        rvDetails.setAdapter(detailsAdapter);

        viewModel.visitorLoaded.observe(activity, loaded -> refreshLayout.finishRefresh());
        viewModel.updateFlag.observe(activity, updated -> refreshLayout.finishLoadMore());
        viewModel.emptyFlag.observe(activity, empty -> refreshLayout.finishLoadMoreWithNoMoreData());
        for (LiveData<?> data : new LiveData<?>[]{viewModel.visitorBean, viewModel.visitorLoaded, viewModel.updateFlag,
                viewModel.emptyFlag, viewModel.titleText, viewModel.buttonText}) {
            data.observe(activity, value -> scheduleRender());
        }
        Observable.OnPropertyChangedCallback onChange = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                scheduleRender();
            }
        };
        viewModel.hasVisitorUsers.addOnPropertyChangedCallback(onChange);
        viewModel.hasSelectedUsers.addOnPropertyChangedCallback(onChange);
        render();
    }

    private void onItemClick(Object callback, Object item) {
        ((ItemClickCallback) callback).onItemClick(item);
        scheduleRender();
    }

    @Override
    void render() {
        tvTitle.setText(viewModel.titleText.getValue());
        tvSend.setText(viewModel.buttonText.getValue());
        int usersVisibility = viewModel.hasVisitorUsers.get() ? View.VISIBLE : View.GONE;
        tvSend.setVisibility(usersVisibility);
        rvUsers.setVisibility(usersVisibility);
        tvSend.setEnabled(viewModel.hasSelectedUsers.get());
        usersAdapter.notifyDataSetChanged();
        detailsAdapter.notifyDataSetChanged();
    }
}
