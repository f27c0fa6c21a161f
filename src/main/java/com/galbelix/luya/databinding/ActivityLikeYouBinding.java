/*
 * Adds the likes page's own views to the Like tab's binding. The base builds the title and both
 * lists from the activity's content root. This constructor then wires the header buttons and the
 * refresh layout, and renders once tvSend is in place. The refresh layout's states follow three of
 * the state's LiveData flags directly, outside the deferred render.
 */
package com.galbelix.luya.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galbelix.luya.R;
import com.galbelix.luya.ui.mvvm.page.LikeYouActivity;
import com.galbelix.luya.ui.mvvm.state.LikeYouViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import binding.BindingConfig;

/**
 * What activity_like_you's data binding does, written out: the Like tab's title, visitors and
 * visits (FragmentSeeMeChatsBinding), with the visits in the refresh layout, and the send button's
 * text (shown while there are visitors, enabled while some are checked); the click handler (id 13)
 * takes the back and send taps and gives the refresh layout its listener.
 */
public class ActivityLikeYouBinding extends FragmentSeeMeChatsBinding {

    private final TextView tvSend;

    ActivityLikeYouBinding(AppCompatActivity activity, BindingConfig config) {
        // The base's View constructor doesn't render, and its observers only post a render, so
        // render never runs before tvSend is assigned.
        super(activity.findViewById(android.R.id.content), activity, (LikeYouViewModel) config.getStateViewModel());
        // Param 13 must be a ClickHandler; without one the value is null and the first tap fails.
        LikeYouActivity.ClickHandler click = (LikeYouActivity.ClickHandler) config.getBindingParam(13);
        tvSend = activity.findViewById(R.id.tv_act_like_you_send);
        SmartRefreshLayout refreshLayout = activity.findViewById(R.id.srl_act_like_you);

        activity.findViewById(R.id.iv_act_like_you_back).setOnClickListener(v -> click.onBackClick());
        tvSend.setOnClickListener(v -> click.onSendClick());
        refreshLayout.setOnRefreshLoadMoreListener(click.createRefreshListener());

        // A finished load ends the pull-to-refresh; updateFlag ends a load-more, and emptyFlag
        // ends it and shows that no more data follows.
        viewModel.visitorLoaded.observe(activity, loaded -> refreshLayout.finishRefresh());
        viewModel.updateFlag.observe(activity, updated -> refreshLayout.finishLoadMore());
        viewModel.emptyFlag.observe(activity, empty -> refreshLayout.finishLoadMoreWithNoMoreData());
        render();
    }

    @Override
    void render() {
        super.render();
        tvSend.setText(viewModel.buttonText.getValue());
        // The send button exists only while there are visitors, and is enabled only while at least
        // one of them is checked.
        tvSend.setVisibility(viewModel.hasVisitorUsers.get() ? View.VISIBLE : View.GONE);
        tvSend.setEnabled(viewModel.hasSelectedUsers.get());
    }
}
