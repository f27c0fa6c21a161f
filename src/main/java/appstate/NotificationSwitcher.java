/*
 * Counts activities between onActivityStarted and onActivityStopped through one lifecycle callback
 * on the application. It calls the listener only when that count moves between zero and one, and
 * ignores every other lifecycle event. The count belongs to this instance, so each registration
 * needs its own instance.
 */
package appstate;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells a listener when the app comes to the foreground (its first activity starts) and when it
 * goes to the background (its last started activity stops).
 */
public class NotificationSwitcher {

    public interface SwitchListener {
        void onForeground();

        void onBackground();
    }

    /**
     * Activities started and not yet stopped; the guard in onActivityStopped keeps it from going
     * below zero.
     */
    private int startedCount;

    public void register(Application application, SwitchListener listener) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
                // Only the step from 0 to 1 fires. When the app moves between two of its screens,
                // the new one starts before the old one stops, so no event is sent.
                if (startedCount == 1) {
                    listener.onForeground();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Without this check, the stop of an activity that started before register would
                // push the count below zero.
                if (startedCount == 0) {
                    return;
                }
                startedCount--;
                if (startedCount == 0) {
                    listener.onBackground();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
