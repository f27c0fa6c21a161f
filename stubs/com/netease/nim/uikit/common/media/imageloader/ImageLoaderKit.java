package com.netease.nim.uikit.common.media.imageloader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.NimUIKit;

/**
 * Stand-in for the NetEase NIM UI kit (not served on Maven Central): the kit's image cache.
 */
public class ImageLoaderKit {

    /**
     * Starts a fresh in-memory image cache for the account that just logged in, so no image of a
     * previous account is shown from memory.
     */
    public void buildImageCache() {
        Context context = NimUIKit.getContext();
        if (context != null) {
            Glide.get(context).clearMemory();
        }
    }
}
