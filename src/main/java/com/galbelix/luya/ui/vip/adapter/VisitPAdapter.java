/*
 * Binds VisitPopBean products into item_pop_buy_vip rows, highlighting the row whose adapter
 * position equals selectedPosition and muting the rest. convert recomputes the style on each bind.
 * setSelectedPosition redraws every row so that both the old and the new selection change style.
 * Each row shows a term line from validNums and validUnit, a per-unit price built with
 * SpanBuilder, and a total from the currency label and amount.
 */
package com.galbelix.luya.ui.vip.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.galbelix.luya.R;
import com.galbelix.luya.library.base.adapter.MyBaseQuickAdapter;
import com.galbelix.luya.model.VisitPopBean;

import java.util.List;

import display.DensityUtils;
import util.SpanBuilder;

public class VisitPAdapter extends MyBaseQuickAdapter<VisitPopBean.ProductsBean, BaseViewHolder> {

    /**
     * Defaults to 0, so the first row starts selected.
     */
    private int selectedPosition;

    /**
     * Takes a raw List, so element types are not checked here; convert treats every item as
     * VisitPopBean.ProductsBean.
     */
    public VisitPAdapter(@Nullable List data) {
        super(R.layout.item_pop_buy_vip, data);
    }

    @Override
    public void convert(BaseViewHolder helper, VisitPopBean.ProductsBean bean) {
        // Compared with selectedPosition on every bind to choose the selected or unselected
        // styling.
        int pos = helper.getAdapterPosition();

        ConstraintLayout ctl_root = helper.getView(R.id.ctl_buy_pop_root);

        TextView tv_activitydesc = helper.getView(R.id.tv_pop_vip_activitydesc);
        TextView tv_name = helper.getView(R.id.tv_pop_vip_name);
        TextView tv_amount = helper.getView(R.id.tv_pop_vip_amount);
        TextView tv_productdesc = helper.getView(R.id.tv_pop_vip_productdesc);
        TextView tv_des_select = helper.getView(R.id.tv_pop_vip_des_select);

        // A null bean leaves the recycled views as the previous binding left them.
        if (bean != null) {
            String discountDesc = bean.getDiscountDesc();
            String amount = bean.getAmount();
            // E.g. validNums "3" and validUnit "days" give "3 days". Characters 0 to
            // validNums.length() form the number that is enlarged below.
            String content = bean.getValidNums() + " " + bean.getValidUnit();

            if (pos == selectedPosition) { // 选中

                ctl_root.setBackground(mContext.getResources().getDrawable(R.drawable.shape_rect_line));

                boolean empty = TextUtils.isEmpty(discountDesc);
                // The top tag is hidden in the selected state and the discount appears in
                // tv_des_select. An empty discount hides tv_des_select entirely.
                tv_activitydesc.setVisibility(View.INVISIBLE);
                if (!empty) {
                    tv_activitydesc.setText(discountDesc);

                    tv_des_select.setVisibility(View.VISIBLE);
                    tv_des_select.setText(discountDesc);
                } else {
                    tv_des_select.setVisibility(View.GONE);
                }

                SpannableString spanString = new SpannableString(content);

                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));

                ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#333333"));

                // Both halves get the same colour: the number (0–1 in "3 days") and the rest
                // (1–6).
                spanString.setSpan(colorSpan, 0, bean.getValidNums().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                spanString.setSpan(colorSpan2, bean.getValidNums().length(), content.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                // Converted to pixels because AbsoluteSizeSpan(int) takes px; selected rows use
                // 28dp and unselected rows 26dp.
                int textSize = DensityUtils.dp2px(mContext, 28);
                AbsoluteSizeSpan ab = new AbsoluteSizeSpan(textSize);
                spanString.setSpan(ab, 0, bean.getValidNums().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                tv_name.setText(spanString);

                tv_productdesc.setTextColor(Color.parseColor("#F76432"));

                // The single price goes through appendScaled with 1.4f only in the selected state.
                SpanBuilder priceBuilder = new SpanBuilder();
                priceBuilder.append(bean.getCurrencyLabel())
                        .appendScaled(bean.getSinglePrice(), 1.4f)
                        .append(bean.getSinglePriceUnit());
                tv_productdesc.setText(priceBuilder.build());

                // tv_amount's visibility is never set in this adapter, so it keeps whatever the
                // layout gives it.
                tv_amount.setTextColor(Color.parseColor("#999999"));
                tv_amount.setText(new StringBuilder()
                        .append(bean.getCurrencyLabel()).append(amount).toString());

            } else { // 未选中
                // Unselected rows show the discount in the top tag. Making it INVISIBLE when empty
                // keeps the tag's space so the rows line up.
                tv_des_select.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(discountDesc)) {
                    tv_activitydesc.setText(discountDesc);
                    tv_activitydesc.setVisibility(View.VISIBLE);
                } else {
                    tv_activitydesc.setVisibility(View.INVISIBLE);
                }

                ctl_root.setBackground(mContext.getResources().getDrawable(R.drawable.shape_rect_line_dd));
                SpannableString spanString = new SpannableString(content);
                // The whole term line is black99, number and unit alike.
                spanString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.black99)), 0, content.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                int textSize = DensityUtils.dp2px(mContext, 26);
                AbsoluteSizeSpan ab = new AbsoluteSizeSpan(textSize);
                spanString.setSpan(ab, 0, bean.getValidNums().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                tv_name.setText(spanString);

                tv_productdesc.setTextColor(Color.parseColor("#666666"));

                SpanBuilder priceBuilder = new SpanBuilder();
                priceBuilder.append(bean.getCurrencyLabel())
                        .append(bean.getSinglePrice())
                        .append(bean.getSinglePriceUnit());

                tv_productdesc.setText(priceBuilder.build());

                tv_amount.setTextColor(Color.parseColor("#999999"));
                tv_amount.setText(new StringBuilder().append(bean.getCurrencyLabel()).append(amount).toString());
            }
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Redraws all rows, since both the previously selected row and the new one change style.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

}
