/*
 * Converts dp to whole pixels for the current display.
 */
package display;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels.
 */
public class DensityUtils {

    public static int dp2px(Context context, double dp) {
        // Adds 0.5 before truncating so the result rounds: 10dp at density 2.625 is 26.25, plus
        // 0.5 is 26.75, and the cast gives 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
