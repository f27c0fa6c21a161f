package com.zhpan.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.zhpan.indicator.option.IndicatorOptions;

/**
 * Stand-in for zhpan viewpagerindicator's IndicatorView (published on JitPack, not Maven Central):
 * a row of sliders, one per page, the selected page's slider drawn at its checked width and
 * colour. It follows the ViewPager given to setupWithViewPager.
 */
public class IndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private IndicatorOptions options = new IndicatorOptions();
    private int currentPosition;
    private ViewPager viewPager;
    /**
     * Only page selection is followed, so the sliders do not move while a page is being dragged;
     * the library's indicator also listens to onPageScrolled and, in its sliding modes, moves the
     * selection with the scroll offset.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public IndicatorView(Context context) {
        super(context);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIndicatorOptions(IndicatorOptions options) {
        this.options = options;
        requestLayout();
        invalidate();
    }

    /**
     * Follows the pager's selected page, leaving any pager it followed before.
     */
    public void setupWithViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(pageListener);
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        int pageSize = options.getPageSize();
        currentPosition = pageSize > 0 ? position % pageSize : 0;
        invalidate();
    }

    private float sliderHeight() {
        if (options.getIndicatorStyle() == IndicatorOptions.ROUND_RECT) {
            return options.getSliderHeight();
        }
        return Math.max(options.getNormalSliderWidth(), options.getCheckedSliderWidth());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int pageSize = options.getPageSize();
        float width = 0;
        if (pageSize > 0) {
            width = (pageSize - 1) * (options.getNormalSliderWidth() + options.getSliderGap())
                    + options.getCheckedSliderWidth();
        }
        setMeasuredDimension(resolveSize((int) Math.ceil(width), widthMeasureSpec),
                resolveSize((int) Math.ceil(sliderHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int pageSize = options.getPageSize();
        if (pageSize <= 1) {
            // A single page needs no indicator.
            return;
        }
        float height = sliderHeight();
        float top = (getHeight() - height) / 2f;
        float left = 0;
        for (int i = 0; i < pageSize; i++) {
            boolean checked = i == currentPosition;
            float width = checked ? options.getCheckedSliderWidth() : options.getNormalSliderWidth();
            paint.setColor(checked ? options.getCheckedSliderColor() : options.getNormalSliderColor());
            // Every style other than ROUND_RECT is drawn as circles here, including the library's
            // dash style, which the library draws as flat rectangles.
            if (options.getIndicatorStyle() == IndicatorOptions.ROUND_RECT) {
                canvas.drawRoundRect(left, top, left + width, top + height, height / 2f, height / 2f, paint);
            } else {
                canvas.drawCircle(left + width / 2f, getHeight() / 2f, width / 2f, paint);
            }
            left += width + options.getSliderGap();
        }
    }
}
