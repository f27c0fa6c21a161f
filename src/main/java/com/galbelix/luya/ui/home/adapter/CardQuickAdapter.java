/*
 * Backs a BaseQuickAdapter with QuickRepalyBean items, inflating item_card_quick_reply for each
 * row and writing the item's name into its text view.
 */
package com.galbelix.luya.ui.home.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galbelix.luya.R;
import com.galbelix.luya.widget.popup.QuickRepalyBean;

import java.util.List;

/**
 * The quick replies of a home card (and of its input popup): one emoji cell each.
 */
public class CardQuickAdapter extends BaseQuickAdapter<QuickRepalyBean, BaseViewHolder> {

    public CardQuickAdapter(@Nullable List<QuickRepalyBean> data) {
        super(R.layout.item_card_quick_reply, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuickRepalyBean item) {
        // The emoji is the item's name shown as plain text, so no image loading is involved.
        helper.<android.widget.TextView>getView(R.id.tv_item_card_quick_reply).setText(item.getName());
    }
}
