/*
 * Delegates everything to the wrapped drawable. Each draw first copies this wrapper's bounds onto
 * it, so the wrapper that drew last leaves its bounds on the shared drawable. Alpha and colour
 * filter go straight to the shared drawable, so they affect every wrapper of it.
 */
package drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

/**
 * Draws another drawable within its own bounds, so one drawable can be shown by many views, each
 * through its own wrapper. The size is the wrapped drawable's.
 */
public class WrappedDrawable extends Drawable {

    private final Drawable drawable;

    public WrappedDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void draw(Canvas canvas) {
        // Set on every draw because another wrapper of the same drawable may have changed its
        // bounds since.
        drawable.setBounds(getBounds());
        drawable.draw(canvas);
    }

    @Override
    public int getIntrinsicWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        drawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        drawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return drawable.getOpacity();
    }
}
