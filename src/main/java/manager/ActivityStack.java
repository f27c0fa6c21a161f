package manager;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;

/**
 * The app's open activities, as blankj's activity tracking keeps them.
 */
public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public Activity currentActivity() {
        return ActivityUtils.getTopActivity();
    }

    public void exitApp() {
        ActivityUtils.finishAllActivities();
    }
}
