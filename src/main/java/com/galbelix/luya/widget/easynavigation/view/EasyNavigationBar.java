/*
 * Builds a vertical bar: a fragment container that takes all spare height, a one-pixel divider
 * line, and a row of equally wide tabs. The builder setters only store values. build() turns them
 * into tab views and adds every fragment not yet added, hidden, in one immediate transaction.
 * selectTab then recolours the tabs and shows one fragment. The titles decide how many tabs exist
 * and fragmentList decides which ones can be selected. The icon arrays may be shorter, and a
 * fragmentManager must be set before build().
 */
package com.galbelix.luya.widget.easynavigation.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galbelix.luya.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's bottom tab bar. Above the row of tabs (icon and title each) sits a container
 * that holds every tab's fragment and shows the selected tab's; the others stay hidden. Set up
 * with the builder calls, then build(). A fragment is added under the tag
 * "android:switcher:&lt;container id&gt;:&lt;index&gt;", which is how MainActivity finds it again
 * after a restore.
 */
public class EasyNavigationBar extends LinearLayout {

    /** Height of the tab row, in dp. */
    private static final int TAB_ROW_HEIGHT_DP = 56;

    /** Size of a tab icon, in dp. */
    private static final int ICON_SIZE_DP = 24;

    /**
     * The container uses a fixed id from resources, so fragment tags built from it come out the
     * same across restarts.
     */
    private final FrameLayout container;

    private final View line;

    private final LinearLayout tabRow;

    /**
     * Kept parallel to tabTexts and to the tab order, so index i is tab i in selectTab.
     */
    private final List<ImageView> tabIcons = new ArrayList<>();

    private final List<TextView> tabTexts = new ArrayList<>();

    private String[] titleItems = new String[0];

    private int[] normalIconItems = new int[0];

    private int[] selectIconItems = new int[0];

    private int normalTextColor = Color.GRAY;

    private int selectTextColor = Color.BLACK;

    /** Space between icon and title, in dp. */
    private int textTopMargin;

    /** Title size, in sp. */
    private int tabTextSize = 12;

    private List<Fragment> fragmentList = new ArrayList<>();

    private FragmentManager fragmentManager;

    private OnTabClickListener onTabClickListener;

    public EasyNavigationBar(Context context) {
        this(context, null);
    }

    public EasyNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        container = new FrameLayout(context);
        container.setId(R.id.easy_navigation_container);
        // Height 0 with weight 1 gives the container whatever height the line and the tab row
        // leave.
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        line = new View(context);
        line.setBackgroundColor(0xFFD8D8D8);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

        tabRow = new LinearLayout(context);
        tabRow.setOrientation(HORIZONTAL);
        addView(tabRow, new LayoutParams(LayoutParams.MATCH_PARENT, dp(TAB_ROW_HEIGHT_DP)));
    }

    public EasyNavigationBar titleItems(String[] titleItems) {
        this.titleItems = titleItems;
        return this;
    }

    public EasyNavigationBar textTopMargin(int textTopMargin) {
        this.textTopMargin = textTopMargin;
        return this;
    }

    public EasyNavigationBar normalIconItems(int[] normalIconItems) {
        this.normalIconItems = normalIconItems;
        return this;
    }

    public EasyNavigationBar selectIconItems(int[] selectIconItems) {
        this.selectIconItems = selectIconItems;
        return this;
    }

    public EasyNavigationBar normalTextColor(int normalTextColor) {
        this.normalTextColor = normalTextColor;
        return this;
    }

    public EasyNavigationBar selectTextColor(int selectTextColor) {
        this.selectTextColor = selectTextColor;
        return this;
    }

    public EasyNavigationBar tabTextSize(int tabTextSize) {
        this.tabTextSize = tabTextSize;
        return this;
    }

    public EasyNavigationBar fragmentList(List<Fragment> fragmentList) {
        this.fragmentList = fragmentList;
        return this;
    }

    /**
     * Shows or hides the thin line between the content and the tab row.
     */
    public EasyNavigationBar showLine(boolean showLine) {
        line.setVisibility(showLine ? VISIBLE : GONE);
        return this;
    }

    /**
     * Background colour of the tab row.
     */
    public EasyNavigationBar navigationBackground(int color) {
        tabRow.setBackgroundColor(color);
        return this;
    }

    /**
     * Whether the pages can be swiped. The pages here change only through the tabs, which is what
     * the caller asks for (false).
     */
    public EasyNavigationBar canScroll(boolean canScroll) {
        return this;
    }

    /**
     * The bar's layout mode. Only the plain row of tabs (mode 0, the caller's) exists here.
     */
    public EasyNavigationBar setMode(int mode) {
        return this;
    }

    public EasyNavigationBar fragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public EasyNavigationBar setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
        return this;
    }

    /**
     * Makes one tab per title and adds the tab fragments not added yet, hidden, so that each page
     * runs from the start. Nothing is selected yet; selectTab does that.
     */
    public EasyNavigationBar build() {
        // Clearing first lets build() run again without doubling the tabs.
        tabRow.removeAllViews();
        tabIcons.clear();
        tabTexts.clear();
        for (int i = 0; i < titleItems.length; i++) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);

            ImageView icon = new ImageView(getContext());
            // A tab beyond the end of the icon array is left without an icon instead of failing.
            if (i < normalIconItems.length) {
                icon.setImageResource(normalIconItems[i]);
            }
            tab.addView(icon, new LayoutParams(dp(ICON_SIZE_DP), dp(ICON_SIZE_DP)));

            TextView text = new TextView(getContext());
            text.setText(titleItems[i]);
            text.setTextColor(normalTextColor);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize);
            LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // textTopMargin is given in dp and converted to pixels here.
            textParams.topMargin = dp(textTopMargin);
            tab.addView(text, textParams);

            // Copied to a final local so that each click listener keeps its own index.
            final int position = i;
            tab.setOnClickListener(v -> onTabClicked(v, position));
            // Width 0 with weight 1 splits the row evenly among the tabs.
            tabRow.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            tabIcons.add(icon);
            tabTexts.add(text);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment fragment = fragmentList.get(i);
            // Fragments already added are skipped, so no fragment is added twice, for example one
            // found again by tag after a restore. Example: with container id C, index 2 is tagged
            // android:switcher:C:2.
            if (!fragment.isAdded()) {
                transaction.add(container.getId(), fragment, "android:switcher:" + container.getId() + ":" + i).hide(fragment);
            }
        }
        // Committing now puts the fragments in place before build() returns, so a selectTab right
        // after can show or hide them. Allowing state loss lets the commit run even after the
        // state has been saved.
        transaction.commitNowAllowingStateLoss();
        return this;
    }

    /**
     * A tap asks the listener first, onTabSelect and then onTabClick; either one returning true
     * keeps the current tab.
     */
    private void onTabClicked(View view, int position) {
        if (onTabClickListener != null) {
            // onTabSelect gets the first say. onTabClick is asked only when onTabSelect returns
            // false.
            if (onTabClickListener.onTabSelect(view, position)) {
                return;
            }
            if (onTabClickListener.onTabClick(view, position, this)) {
                return;
            }
        }
        selectTab(position, false);
    }

    /**
     * Marks the tab at position and shows its fragment, hiding the others. Positions without a
     * fragment are ignored. The pages do not slide, so smooth changes nothing.
     */
    public void selectTab(int position, boolean smooth) {
        // The position must index fragmentList. A tab without a fragment is not marked either, and
        // nothing happens before a fragment manager is set.
        if (position < 0 || position >= fragmentList.size() || fragmentManager == null) {
            return;
        }
        for (int i = 0; i < tabIcons.size(); i++) {
            boolean selected = i == position;
            // When an icon array is shorter than the tab list, the tabs past its end keep whatever
            // icon they had.
            int[] icons = selected ? selectIconItems : normalIconItems;
            if (i < icons.length) {
                tabIcons.get(i).setImageResource(icons[i]);
            }
            tabTexts.get(i).setTextColor(selected ? selectTextColor : normalTextColor);
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment fragment = fragmentList.get(i);
            if (i == position) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
            // The pages count on the visible hint, as a pager would set it.
            fragment.setUserVisibleHint(i == position);
        }
        // Unlike the commit in build(), this one is queued. The fragments switch on a later pass
        // of the main thread, while the tab colours change at once.
        transaction.commitAllowingStateLoss();
    }

    public List<Fragment> getFragmentList() {
        return fragmentList;
    }

    private int dp(int value) {
        // Example: at density 2.0, 56 dp becomes 112 pixels. The cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Told about every tap on a tab. Returning true from either method keeps the current tab.
     */
    public interface OnTabClickListener {

        boolean onTabSelect(View view, int position);

        boolean onTabClick(View view, int position, EasyNavigationBar bar);
    }
}
