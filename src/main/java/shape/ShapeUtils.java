/*
 * createGradient returns a new drawable on each call, so callers may change one without affecting
 * another.
 */
package shape;

import android.graphics.drawable.GradientDrawable;

/**
 * Builds background shapes in code.
 */
public class ShapeUtils {

    /**
     * A left-to-right gradient through colors, with all corners rounded by radiusPx.
     */
    public static GradientDrawable createGradient(int radiusPx, int[] colors) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        // One radius applies to all four corners; 0 gives square corners.
        drawable.setCornerRadius(radiusPx);
        return drawable;
    }
}
