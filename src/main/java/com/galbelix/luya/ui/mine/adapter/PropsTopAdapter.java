/*
 * Binds each PropsListBean to an item_props_top card. It reads the same fields as PropsAdapter but
 * uses its own layout and view ids, so the two sections can look different while sharing one
 * model.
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
 * The top section of the props store (SPEED_DATE): one card per prop with its picture, name,
 * description and how many the user holds.
 */
public class PropsTopAdapter extends BaseQuickAdapter<PropsBean.PropsCategoryListBean.PropsListBean, BaseViewHolder> {

    public PropsTopAdapter(@Nullable List<PropsBean.PropsCategoryListBean.PropsListBean> data) {
        super(R.layout.item_props_top, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PropsBean.PropsCategoryListBean.PropsListBean item) {
        ImageView icon = helper.getView(R.id.iv_item_props_top_icon);
        // The grey colour shows while the picture loads, and with no error image set it stays if
        // the load fails.
        Glide.with(mContext).load(item.getImgUrl()).placeholder(R.color.grey_d8).into(icon);
        helper.<TextView>getView(R.id.tv_item_props_top_name).setText(item.getName());
        helper.<TextView>getView(R.id.tv_item_props_top_content).setText(item.getContent());
        // The count is prefixed with "x", so a count of 5 reads "x5".
        helper.<TextView>getView(R.id.tv_item_props_top_num).setText("x" + item.getNum());
    }
}
