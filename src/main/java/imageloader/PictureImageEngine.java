/*
 * Plugs Glide into PictureSelector's ImageEngine: the library calls these methods for each
 * thumbnail, folder cover and preview page, and each starts a Glide request bound to the given
 * context's lifecycle. The preview method loads a Bitmap into a custom target so it can measure
 * the picture and choose between a plain ImageView and a SubsamplingScaleImageView. It reports the
 * start and end of loading through the optional callback. One instance, created on the first
 * request, serves every caller.
 */
package imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * PictureSelector's image loader, over Glide: the album grid, the folder covers and the preview.
 */
public class PictureImageEngine implements ImageEngine {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static PictureImageEngine instance;

    private PictureImageEngine() {
    }

    /**
     * Synchronized so two threads calling at once cannot each create an instance.
     */
    public static synchronized PictureImageEngine getInstance() {
        if (instance == null) {
            instance = new PictureImageEngine();
        }
        return instance;
    }

    /**
     * Loads url with no crop, so the picture is fitted by the ImageView's own scale type.
     */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * The preview. A long picture goes into longImageView, which can scroll through it; any other
     * goes into imageView.
     */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView,
                          SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        // onShowLoading comes before the request starts; onHideLoading follows on success or on
        // failure.
        if (callback != null) {
            callback.onShowLoading();
        }
        // asBitmap is needed so the picture's width and height are known before a view is chosen.
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (callback != null) {
                    callback.onHideLoading();
                }
                // Without a long view the picture always goes into imageView, whatever its shape.
                boolean isLong = longImageView != null && MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                if (isLong) {
                    longImageView.setVisibility(View.VISIBLE);
                    // Hiding imageView leaves only one of the two views visible on the page.
                    imageView.setVisibility(View.GONE);
                    longImageView.setImage(ImageSource.bitmap(resource), new ImageViewState(0, new PointF(0, 0), 0));
                } else {
                    // The long view may still be visible from an earlier picture on the same page,
                    // so it is hidden here.
                    if (longImageView != null) {
                        longImageView.setVisibility(View.GONE);
                    }
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageBitmap(resource);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // On failure only the loading indicator is hidden; both views keep what they
                // showed before.
                if (callback != null) {
                    callback.onHideLoading();
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    @Override
    public void loadFolderImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // centerCrop fills the cover's view and trims whatever overflows, unlike the plain
        // loadImage.
        Glide.with(context).load(url).centerCrop().into(imageView);
    }

    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Uses the same crop as the folder cover, so every grid cell is filled.
        Glide.with(context).load(url).centerCrop().into(imageView);
    }
}
