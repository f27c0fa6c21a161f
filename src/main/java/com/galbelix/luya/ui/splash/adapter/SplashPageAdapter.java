/*
 * Feeds a RecyclerView an effectively endless run of splash items. Each item inflates the same
 * layout. Its holder keeps the image view, and binding sets nothing, so every item shows what the
 * layout declares.
 */
package com.galbelix.luya.ui.splash.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbelix.luya.R;

import util.ScreenUtil;

public class SplashPageAdapter extends RecyclerView.Adapter<SplashPageAdapter.ViewHolder> {
    private int displayWidth;
    public SplashPageAdapter(Context context) {
        displayWidth = ScreenUtil.getScreenWidth(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself, while parent
        // still supplies layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_splash_page_layout,parent,false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // The largest int count means scrolling practically never reaches the list's end.
        return Integer.MAX_VALUE;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView pageImage;

        public ViewHolder(View itemView) {
            super(itemView);
            pageImage = itemView.findViewById(R.id.iv_item_splash_page_image);
        }
    }

}
