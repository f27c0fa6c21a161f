/*
 * Connects a fragment-scoped LikeYouViewModel to the tab's layout. initViewModels makes
 * bindVisitors observe the visitor data and attaches the two row-tap callbacks to the model's
 * binders. onVisible requests that data again every time the tab is shown. Each reply replaces the
 * model's visitor and detail lists, its title and its has-visitors flag, which the bound layout
 * reads. Taps then act on those same row objects.
 */
package com.galbelix.luya.ui.chats.fragment;

import com.galbelix.luya.R;
import com.galbelix.luya.library.base.mvvm.base.BaseFragment;
import com.galbelix.luya.model.VisitorBean;
import com.galbelix.luya.ui.mvvm.state.LikeYouViewModel;
import com.galbelix.luya.ui.web.WebLauncher;

import binding.BindingConfig;
import callback.ItemClickCallback;

/**
 * The main screen's "Like" tab: the people who liked or visited this user, as the likes page
 * (LikeYouActivity) lists them, through its state, request, rows and their taps. Each time the
 * tab is shown it asks for the first page, as the likes page does when it opens.
 */
public class SeeMeChatsFragment extends BaseFragment {

    private LikeYouViewModel viewModel;

    @Override
    public BindingConfig getBindingConfig() {
        // This needs initViewModels to have run first, or the config carries a null model.
        return new BindingConfig(R.layout.fragment_see_me_chats, 24, viewModel);
    }

    @Override
    public void initViewModels() {
        viewModel = getFragmentScopeViewModel(LikeYouViewModel.class);
        // With the fragment as the owner, LiveData stops delivering replies once the fragment is
        // destroyed.
        viewModel.visitorSource.visitorData().observe(this, this::bindVisitors);
        viewModel.userBinder.bindExtra(11, userClickListener);
        viewModel.detailBinder.bindExtra(7, detailClickListener);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Because this runs on every show, coming back to the tab fetches again, and the observer
        // rebuilds both lists from the start.
        viewModel.visitorSource.requestVisitors("", viewModel, requireActivity());
    }

    /** As the likes page binds a first page: every visitor checked, with the page's visit right and offer. */
    private void bindVisitors(VisitorBean bean) {
        VisitorBean.VisitorMsgBean visitorMsg = bean.getVisitorMsg();
        // Cleared first, so a reply without users leaves the list empty instead of keeping the
        // previous users. The flag below then turns off.
        viewModel.msgUsers.clear();
        if (visitorMsg != null && visitorMsg.getMsgUsers() != null) {
            for (VisitorBean.VisitorMsgBean.MsgUsersBean user : visitorMsg.getMsgUsers()) {
                // Every row starts checked and copies the page-level visit right and link onto
                // itself, because the tap listener reads them from the row.
                user.setChecked(true);
                user.setCheckVisited(visitorMsg.isCheckVisited());
                user.setGotoUrl(visitorMsg.getGotoUrl());
            }
            viewModel.msgUsers.addAll(visitorMsg.getMsgUsers());
            viewModel.titleText.setValue(visitorMsg.getTitle());
        }
        viewModel.hasVisitorUsers.set(!viewModel.msgUsers.isEmpty());
        viewModel.details.clear();
        if (bean.getDetails() != null) {
            viewModel.details.addAll(bean.getDetails());
        }
        // Set last, so observers of visitorBean find the lists and the flag already updated.
        viewModel.visitorBean.setValue(bean);
    }

    /** As on the likes page: with the visit right a tap checks or unchecks the visitor, else it opens the offer. */
    private final ItemClickCallback userClickListener = item -> {
        // The cast assumes the rows of userBinder are visitor users. Any other item type would
        // throw ClassCastException.
        VisitorBean.VisitorMsgBean.MsgUsersBean user = (VisitorBean.VisitorMsgBean.MsgUsersBean) item;
        if (user.isCheckVisited()) {
            // Toggling changes the row object held in msgUsers, so the checked state lasts until
            // the next reply replaces the list.
            user.setChecked(!user.isChecked());
        } else {
            WebLauncher.open(requireActivity(), user.getGotoUrl(), false);
        }
    };

    /**
     * Detail rows always open their own link, with no check for a visit right.
     */
    private final ItemClickCallback detailClickListener = item ->
            WebLauncher.open(requireActivity(), ((VisitorBean.DetailsBean) item).getGotoUrl(), false);
}
