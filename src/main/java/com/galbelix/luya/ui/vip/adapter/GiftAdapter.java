/*
 * Binds each GiftVoBean of a list to the item_bag_gift layout. BaseQuickAdapter calls convert for
 * every row it shows, including recycled ones.
 */
package com.galbelix.luya.ui.vip.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galbelix.luya.R;
import com.galbelix.luya.model.GiftVoBean;

import java.util.List;

/**
 * One page of bag gifts (BagPopup's grid): each gift's picture, name and how many are left.
 */
public class GiftAdapter extends BaseQuickAdapter<GiftVoBean, BaseViewHolder> {

    public GiftAdapter(List<GiftVoBean> data) {
        // The list goes straight to the base adapter, which keeps it as its data.
        super(R.layout.item_bag_gift, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftVoBean item) {
        ImageView image = helper.getView(R.id.iv_item_bag_gift);
        // The grey placeholder shows while the picture loads, so a recycled row never shows the
        // previous gift's image.
        Glide.with(mContext).load(item.getImgUrl()).placeholder(R.color.grey_d8).into(image);
        helper.<TextView>getView(R.id.tv_item_bag_gift_name).setText(item.getName());
        // The count gets an x in front, so a num of 3 shows as x3.
        helper.<TextView>getView(R.id.tv_item_bag_gift_num).setText("x" + item.getNum());
    }
}
