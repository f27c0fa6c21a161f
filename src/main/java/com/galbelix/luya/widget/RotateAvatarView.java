/*
 * Two CircleImageViews are stacked in a FrameLayout. backView, shifted by the divider margin,
 * shows the next image of the list, and frontView shows the current one. setImagesList resets to
 * the first image, and showCurrent loads both views through Glide. startRotate posts rotateNext,
 * which turns frontView edge-on, advances current, reloads both views and posts itself again. This
 * continues until stopRotate removes the pending post and cancels the turn.
 */
package com.galbelix.luya.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;
import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * Round avatars that take turns: the current one in front, the next one peeking out behind it by
 * the divider width. While rotating, every ROTATE_INTERVAL the front avatar turns away and the
 * next one comes to the front. Blurred avatars are loaded through a blur.
 */
public class RotateAvatarView extends FrameLayout {

    /** Time each avatar stays in front, in milliseconds. */
    private static final long ROTATE_INTERVAL = 2000L;

    private final CircleImageView backView;

    private final CircleImageView frontView;

    private final List<String> images = new ArrayList<>();

    private int current;

    private boolean rotating;

    private boolean blur;

    private final Runnable rotateNext = this::rotateNext;

    public RotateAvatarView(Context context) {
        this(context, null);
    }

    public RotateAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backView = new CircleImageView(context);
        frontView = new CircleImageView(context);
        // frontView is added second, so it is drawn on top and covers backView where the two
        // overlap.
        addView(backView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(frontView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Each avatar is a circle of this radius, in pixels.
     */
    public void setCircleRadius(int radius) {
        for (CircleImageView view : new CircleImageView[]{backView, frontView}) {
            // Both views were added with FrameLayout params in the constructor, so the cast holds.
            // The params are edited in place and set again so that a new layout is requested.
            LayoutParams params = (LayoutParams) view.getLayoutParams();
            params.width = radius * 2;
            params.height = radius * 2;
            params.gravity = Gravity.CENTER_VERTICAL | Gravity.START;
            view.setLayoutParams(params);
        }
    }

    /**
     * How far, in pixels, the next avatar shows beside the one in front.
     */
    public void setDividerWidth(int width) {
        LayoutParams params = (LayoutParams) backView.getLayoutParams();
        // Only backView gets a margin, so it sticks out width pixels past the edge of the front
        // avatar.
        params.leftMargin = width;
        backView.setLayoutParams(params);
    }

    public void setBorderColor(int color) {
        backView.setBorderColor(color);
        frontView.setBorderColor(color);
    }

    public void setBorderWidth(int width) {
        backView.setBorderWidth(width);
        frontView.setBorderWidth(width);
    }

    /**
     * Applies to the avatars loaded from now on.
     */
    public void setBlur(boolean blur) {
        this.blur = blur;
    }

    /**
     * Shows the list from its first avatar; null shows none.
     */
    public void setImagesList(List<String> list) {
        images.clear();
        if (list != null) {
            images.addAll(list);
        }
        // Going back to index 0 keeps current inside the new list, which may be shorter than the
        // old one.
        current = 0;
        showCurrent();
    }

    public List<String> getImageList() {
        return images;
    }

    public boolean isImageListEmpty() {
        return images.isEmpty();
    }

    public void startRotate() {
        // Without this flag, a second call while running would queue a second chain of posts and
        // rotate twice as often.
        if (rotating) {
            return;
        }
        rotating = true;
        postDelayed(rotateNext, ROTATE_INTERVAL);
    }

    public void stopRotate() {
        rotating = false;
        removeCallbacks(rotateNext);
        // Cancelling the turn also drops its end action, so current does not advance after a stop.
        // Resetting the rotation keeps the front avatar from being left edge-on.
        frontView.animate().cancel();
        frontView.setRotationY(0f);
    }

    public boolean isRotating() {
        return rotating;
    }

    private void rotateNext() {
        // A post that still arrives after stopRotate does nothing and does not repost itself.
        if (!rotating) {
            return;
        }
        if (images.size() > 1) {
            // The front view turns 90 degrees, to edge-on, in an eighth of the interval (250 ms).
            // Only then, while it cannot be seen, is the image swapped and the view turned flat
            // again. Example: with three images and current 2, current becomes (2+1) % 3 = 0.
            frontView.animate().rotationY(90f).setDuration(ROTATE_INTERVAL / 8).withEndAction(() -> {
                current = (current + 1) % images.size();
                showCurrent();
                frontView.setRotationY(0f);
            }).start();
        }
        // The repost happens even with a single image, so rotation starts working as soon as a
        // longer list is set.
        postDelayed(rotateNext, ROTATE_INTERVAL);
    }

    private void showCurrent() {
        if (images.isEmpty()) {
            frontView.setImageDrawable(null);
            backView.setImageDrawable(null);
            return;
        }
        load(images.get(current), frontView);
        // With a single image there is no next one, so backView is hidden instead of showing the
        // same avatar twice.
        backView.setVisibility(images.size() > 1 ? VISIBLE : GONE);
        if (images.size() > 1) {
            load(images.get((current + 1) % images.size()), backView);
        }
    }

    private void load(String url, CircleImageView view) {
        RequestBuilder<?> request = Glide.with(getContext()).load(url).diskCacheStrategy(DiskCacheStrategy.ALL);
        if (blur) {
            // The blur is a Glide transformation applied to the loaded image before it reaches the
            // circle view.
            request = request.transform(new BlurTransformation(25));
        }
        request.into(view);
    }
}
