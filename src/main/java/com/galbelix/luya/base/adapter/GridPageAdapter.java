/*
 * Serves ViewPager2 pages whose view is a RecyclerView grid. getItemCount turns the item count
 * into a page count, and onBindViewHolder slices out one page's items and builds a new cell
 * adapter for them by reflection. The grid's span is fixed when a page holder is created, so
 * setColumnCount and setRowCount must be called before the pager asks for pages. Neither setter
 * redraws.
 */
package com.galbelix.luya.base.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager2 adapter that splits its items into pages of columnCount x rowCount cells. Each page
 * is a grid whose cells an adapter of itemAdapterClass (made with its List constructor) fills. A
 * tapped cell arrives at onItemClick with its position in the whole list and the page size.
 */
public class GridPageAdapter<T, A extends BaseQuickAdapter<T, ?>> extends RecyclerView.Adapter<GridPageAdapter.PageHolder> {

    private final Class<A> itemAdapterClass;

    private List<T> data;

    private int columnCount = 1;

    private int rowCount = 1;

    public GridPageAdapter(Class<A> itemAdapterClass, List<T> data) {
        this.itemAdapterClass = itemAdapterClass;
        this.data = data == null ? new ArrayList<>() : data;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    /**
     * Replaces the items; null clears them.
     */
    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    /**
     * A hook for subclasses that does nothing here; position is the index in the whole list, not
     * in the page.
     */
    public void onItemClick(int position, int pageSize, T model) {
    }

    @Override
    public int getItemCount() {
        int pageSize = columnCount * rowCount;
        // Rounds up. Example: 10 items in 2 x 2 pages give (10 + 3) / 4 = 3 pages, and no items
        // give 0 pages.
        return (data.size() + pageSize - 1) / pageSize;
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView grid = new RecyclerView(parent.getContext());
        grid.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        grid.setLayoutManager(new GridLayoutManager(parent.getContext(), columnCount));
        return new PageHolder(grid);
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int page) {
        final int pageSize = columnCount * rowCount;
        final int first = page * pageSize;
        // In that example, page 2 starts at 8 and takes items 8 and 9. Copying the slice keeps the
        // cell adapter off a subList view of data.
        List<T> pageItems = new ArrayList<>(data.subList(first, Math.min(first + pageSize, data.size())));
        A adapter;
        try {
            // getConstructor finds public constructors only.
            adapter = itemAdapterClass.getConstructor(List.class).newInstance(pageItems);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(itemAdapterClass + " needs a public constructor taking the List of items", e);
        }
        adapter.setOnItemClickListener((quickAdapter, view, position) ->
                onItemClick(first + position, pageSize, pageItems.get(position)));
        ((RecyclerView) holder.itemView).setAdapter(adapter);
    }

    static class PageHolder extends RecyclerView.ViewHolder {

        PageHolder(RecyclerView grid) {
            super(grid);
        }
    }
}
