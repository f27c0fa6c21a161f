/*
 * Binds each PropsListBean to an item_props row. Glide loads the item's image URL into the icon,
 * and three text views receive the name, the content and the held count.
 */
package com.galbelix.luya.ui.mine.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galbelix.luya.R;
import com.galbelix.luya.model.PropsBean;

import java.util.List;

/**
 * The list section of the props store (FIND_FRIENDS): one row per prop with its picture, name,
 * description and how many the user holds.
 */
public class PropsAdapter extends BaseQuickAdapter<PropsBean.PropsCategoryListBean.PropsListBean, BaseViewHolder> {

    public PropsAdapter(@Nullable List<PropsBean.PropsCategoryListBean.PropsListBean> data) {
        super(R.layout.item_props, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PropsBean.PropsCategoryListBean.PropsListBean item) {
        ImageView icon = helper.getView(R.id.iv_item_props_icon);
        // The grey colour shows while the image loads. With no error image set, a failed load
        // keeps showing it.
        Glide.with(mContext).load(item.getImgUrl()).placeholder(R.color.grey_d8).into(icon);
        helper.<TextView>getView(R.id.tv_item_props_name).setText(item.getName());
        helper.<TextView>getView(R.id.tv_item_props_content).setText(item.getContent());
        // Example: a count of 3 shows "x3" and 0 shows "x0". The number is joined as it is, with
        // no formatting.
        helper.<TextView>getView(R.id.tv_item_props_num).setText("x" + item.getNum());
    }
}
