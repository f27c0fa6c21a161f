package statusbar;

import android.app.Activity;

import com.blankj.utilcode.util.BarUtils;

/**
 * The status bar's look: light mode draws its icons dark, for light screens.
 */
public class StatusBarUtils {

    public static void setLightMode(Activity activity, boolean lightMode) {
        BarUtils.setStatusBarLightMode(activity, lightMode);
    }
}
