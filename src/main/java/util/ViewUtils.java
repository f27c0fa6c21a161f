package util;

import android.view.View;

import com.blankj.utilcode.util.ClickUtils;

/**
 * Helpers for views.
 */
public class ViewUtils {

    /**
     * Makes the view take touches up to expandPx pixels beyond each of its edges (a TouchDelegate
     * on its parent).
     */
    public static void expandTouchArea(View view, int expandPx) {
        ClickUtils.expandClickArea(view, expandPx);
    }
}
