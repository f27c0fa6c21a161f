/*
 * Binds VIP product beans into rows of item_pop_buy_vip. The row whose adapter position equals
 * selectedPosition is drawn in a highlighted style and every other row in a muted one. Each
 * convert call picks the style by comparing helper.getAdapterPosition() with selectedPosition, so
 * a new selection only shows through setSelectedPosition, which redraws every row. Both styles
 * build the same three texts: a term line from validNums and validUnit, a per-unit price line
 * through SpanBuilder, and a total line from the currency label and amount.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galbelix.luya.R;
import com.galbelix.luya.model.VipPopDtoBean;

import java.util.List;

import display.DensityUtils;
import util.SpanBuilder;

public class VipKindAdapter extends BaseQuickAdapter<VipPopDtoBean.ProductsBean, BaseViewHolder> {

    /**
     * Starts at 0, so the first row is drawn as selected until setSelectedPosition is called. A
     * value matching no row leaves every row unselected.
     */
    private int selectedPosition;

    private VipPopDtoBean popBean;
    private final float scale = 1.23f;
    /**
     * Set by the two-argument constructor and false through the one-argument one; setCompactMode
     * also redraws all rows.
     */
    private boolean compactMode;

    public VipKindAdapter(@Nullable List<VipPopDtoBean.ProductsBean> data) {
        this(data, false);
    }

    public VipKindAdapter(@Nullable List<VipPopDtoBean.ProductsBean> data, boolean compactMode) {
        super(R.layout.item_pop_buy_vip, data);
        this.compactMode = compactMode;
    }

    @Override
    public void convert(BaseViewHolder helper, VipPopDtoBean.ProductsBean bean) {
        // Recomputed on each bind, so after notifyDataSetChanged every row checks itself again
        // against selectedPosition.
        int pos = helper.getAdapterPosition();

        ConstraintLayout ctl_root = helper.getView(R.id.ctl_buy_pop_root);

        TextView tv_activitydesc = helper.getView(R.id.tv_pop_vip_activitydesc);
        TextView tv_name = helper.getView(R.id.tv_pop_vip_name);
        TextView tv_amount = helper.getView(R.id.tv_pop_vip_amount);
        TextView tv_productdesc = helper.getView(R.id.tv_pop_vip_productdesc);
        TextView tv_des_select = helper.getView(R.id.tv_pop_vip_des_select);

        // A null bean leaves the row's views exactly as the previous binding left them.
        if (bean != null) {
            String discountDesc = bean.getDiscountDesc();
            String amount = bean.getAmount();
            // For validNums "12" and validUnit "months" this gives "12 months". The first
            // validNums.length() characters (here 0 to 2) are the number that the spans below
            // enlarge.
            String content = bean.getValidNums() + " " + bean.getValidUnit();
            // An amount that is not a decimal number throws here (NumberFormatException, or
            // NullPointerException for null) before any view is touched.
            float curAmount = Float.parseFloat(amount);

            if (pos == selectedPosition) { // 选中

                ctl_root.setBackground(mContext.getResources().getDrawable(R.drawable.shape_rect_line));

                boolean empty = TextUtils.isEmpty(discountDesc);
                // In the selected state the top activity tag is hidden but keeps its space, and
                // the discount text is shown in tv_des_select instead. The tag's text is still
                // set.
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

                // Both spans use the same colour and together cover the whole string, e.g. 0–2 and
                // 2–9 for "12 months".
                spanString.setSpan(colorSpan, 0, bean.getValidNums().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                spanString.setSpan(colorSpan2, bean.getValidNums().length(), content.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                // AbsoluteSizeSpan with a single int takes pixels, so the 32dp size is converted
                // first; unselected rows use 28dp.
                int textSize = DensityUtils.dp2px(mContext, 32);
                AbsoluteSizeSpan ab = new AbsoluteSizeSpan(textSize);
                spanString.setSpan(ab, 0, bean.getValidNums().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                tv_name.setText(spanString);

                tv_productdesc.setTextColor(Color.parseColor("#F76432"));

                // Selected rows pass the single price through appendScaled with 1.4f, while
                // unselected rows append it plainly.
                SpanBuilder priceBuilder = new SpanBuilder();
                priceBuilder.append(bean.getCurrencyLabel())
                        .appendScaled(bean.getSinglePrice(), 1.4f)
                        .append(bean.getSinglePriceUnit());
                tv_productdesc.setText(priceBuilder.build());

                tv_amount.setVisibility(View.VISIBLE);
                tv_amount.setTextColor(Color.parseColor("#999999"));
                // The total line is the currency label followed by the raw amount string, e.g. "$"
                // and "29.99" give "$29.99".
                tv_amount.setText(new StringBuilder().append(bean.getCurrencyLabel()).append(amount).toString());

            } else { // 未选中
                // The discount text moves back to the top tag. With no discount the tag is
                // INVISIBLE rather than GONE, so the row keeps its layout.
                tv_des_select.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(discountDesc)) {
                    tv_activitydesc.setText(discountDesc);
                    tv_activitydesc.setVisibility(View.VISIBLE);
                } else {
                    tv_activitydesc.setVisibility(View.INVISIBLE);
                }

                ctl_root.setBackground(mContext.getResources().getDrawable(R.drawable.shape_rect_line_dd));
                SpannableString spanString = new SpannableString(content);
                // One black99 span covers the whole string, so the number and the unit share the
                // muted colour.
                spanString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.black99)), 0, content.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                int textSize = DensityUtils.dp2px(mContext, 28);
                AbsoluteSizeSpan ab = new AbsoluteSizeSpan(textSize);
                spanString.setSpan(ab, 0, bean.getValidNums().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                tv_name.setText(spanString);

                tv_productdesc.setTextColor(Color.parseColor("#666666"));

                SpanBuilder priceBuilder = new SpanBuilder();
                priceBuilder.append(bean.getCurrencyLabel())
                        .append(bean.getSinglePrice())
                        .append(bean.getSinglePriceUnit());

                tv_productdesc.setText(priceBuilder.build());

                tv_amount.setVisibility(View.VISIBLE);
                tv_amount.setTextColor(Color.parseColor("#999999"));
                tv_amount.setText(new StringBuilder().append(bean.getCurrencyLabel()).append(amount).toString());
            }
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public boolean getCompactMode() {
        return this.compactMode;
    }

    /**
     * A full redraw is needed because both the old and the new selected rows must change style.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void setCompactMode(boolean compactMode) {
        this.compactMode = compactMode;
        notifyDataSetChanged();
    }

    /**
     * Only stores the bean; rows are not redrawn.
     */
    public void setPopBean(VipPopDtoBean popBean) {
        this.popBean = popBean;
    }
}
