package imagehelper;

import android.widget.ImageView;

import com.bumptech.glide.RequestManager;

/**
 * Loads app images through a Glide RequestManager.
 */
public class ImageLoadHelper {

    public static void loadInto(int resId, RequestManager requestManager, ImageView view) {
        requestManager.load(resId).into(view);
    }
}
