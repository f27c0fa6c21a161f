/*
 * Fills each item_interest row from an InterestsBean by loading its avatar GIF URL into the row's
 * image with Glide; the list itself is supplied and owned by the caller.
 */
package com.galbelix.luya.ui.mvvm.page.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galbelix.luya.R;
import com.galbelix.luya.model.ChatPageBean;

import java.util.List;

/**
 * The row of people interested in this user on the chat page: one avatar each.
 */
public class InterestAdapter extends BaseQuickAdapter<ChatPageBean.InterestsBean, BaseViewHolder> {

    public InterestAdapter(@Nullable List<ChatPageBean.InterestsBean> data) {
        super(R.layout.item_interest, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatPageBean.InterestsBean item) {
        ImageView avatar = helper.getView(R.id.iv_item_interest_avatar);
        // mContext is the adapter's context. Glide loads in the background and cancels any earlier
        // load into the same recycled view.
        Glide.with(mContext).load(item.getAvatarGif()).into(avatar);
    }
}
