/*
 * Holds the items behind a CustomTagFlowLayout and makes each tag's view through the abstract
 * getView. The layout reads getCount, getItem and isSelectable only when its adapter is set, so
 * later changes to the list or the flag show only after setAdapter is called again.
 */
package com.galbelix.luya.widget;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The tags a CustomTagFlowLayout shows: one view per item, made by getView. Tags of a selectable
 * adapter take taps; the others let taps through to what lies under the layout.
 */
public abstract class TagAdapter<T> {

    private final List<T> data;

    private boolean selectable = true;

    public TagAdapter(List<T> data) {
        // The given list itself is kept. A null list becomes an empty one, so getCount returns 0
        // and no tags are made.
        this.data = data == null ? new ArrayList<>() : data;
    }

    public int getCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public abstract View getView(CustomTagFlowLayout parent, int position, T t);

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public boolean isSelectable() {
        return selectable;
    }
}
