/*
 * Shows one medal picture per HomeBean.MedalsBean row, loading each item's image URL through Glide
 * into the row's ImageView.
 */
package com.galbelix.luya.ui.medal.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galbelix.luya.R;
import com.galbelix.luya.model.HomeBean;

import java.util.List;

/**
 * The medals row of a home card: one medal picture each.
 */
public class MedalBeanAdapter extends BaseQuickAdapter<HomeBean.MedalsBean, BaseViewHolder> {

    public MedalBeanAdapter(@Nullable List<HomeBean.MedalsBean> data) {
        super(R.layout.item_home_medal, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeBean.MedalsBean item) {
        ImageView icon = helper.getView(R.id.iv_item_home_medal);
        // The same default image serves as the placeholder while loading and as the result when
        // the load fails or the URL is null.
        Glide.with(mContext)
                .load(item.getImgUrl())
                .placeholder(R.mipmap.ic_medal_default_failed)
                .error(R.mipmap.ic_medal_default_failed)
                .into(icon);
    }
}
