package com.zhpan.indicator.option;

/**
 * Stand-in for zhpan viewpagerindicator's IndicatorOptions (published on JitPack, not Maven
 * Central): how an IndicatorView draws its sliders. Sizes are in pixels, colours ARGB.
 */
public class IndicatorOptions {

    /**
     * The style value for rounded-rectangle sliders; any other style draws circles.
     */
    public static final int ROUND_RECT = 4;

    /**
     * Every size and colour here starts at zero, so nothing is drawn until the app sets them; the
     * library's options give the slider widths, the gap and both colours non-zero defaults.
     */
    private int indicatorStyle;
    private int pageSize;
    private float sliderGap;
    private float sliderHeight;
    private float normalSliderWidth;
    private float checkedSliderWidth;
    private int normalSliderColor;
    private int checkedSliderColor;

    public void setIndicatorStyle(int indicatorStyle) {
        this.indicatorStyle = indicatorStyle;
    }

    /**
     * The library animates the selection between pages in several modes. Here the selected
     * slider moves at once when a page is selected, which is where every mode ends.
     */
    public void setSlideMode(int slideMode) {
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setSliderGap(float sliderGap) {
        this.sliderGap = sliderGap;
    }

    public void setSliderHeight(float sliderHeight) {
        this.sliderHeight = sliderHeight;
    }

    public void setSliderWidth(float normalSliderWidth, float checkedSliderWidth) {
        this.normalSliderWidth = normalSliderWidth;
        this.checkedSliderWidth = checkedSliderWidth;
    }

    public void setSliderColor(int normalSliderColor, int checkedSliderColor) {
        this.normalSliderColor = normalSliderColor;
        this.checkedSliderColor = checkedSliderColor;
    }

    public int getIndicatorStyle() {
        return indicatorStyle;
    }

    public int getPageSize() {
        return pageSize;
    }

    public float getSliderGap() {
        return sliderGap;
    }

    public float getSliderHeight() {
        return sliderHeight;
    }

    public float getNormalSliderWidth() {
        return normalSliderWidth;
    }

    public float getCheckedSliderWidth() {
        return checkedSliderWidth;
    }

    public int getNormalSliderColor() {
        return normalSliderColor;
    }

    public int getCheckedSliderColor() {
        return checkedSliderColor;
    }
}
