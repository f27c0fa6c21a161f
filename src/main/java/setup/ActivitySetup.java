package setup;

import android.app.Activity;

import com.blankj.utilcode.util.BarUtils;

/**
 * The setup an activity outside the app's base activities gets: the light status bar (dark
 * icons) the app's screens use.
 */
public class ActivitySetup {

    public static void apply(Activity activity) {
        BarUtils.setStatusBarLightMode(activity, true);
    }
}
