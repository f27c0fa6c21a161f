package setup;

import android.app.Activity;

import androidx.core.app.NotificationManagerCompat;

/**
 * Clears the app's notifications from the status bar once the main screen is up: the user is in
 * the app and sees the new messages there.
 */
public class NotificationInitializer {

    public static void init(Activity activity) {
        NotificationManagerCompat.from(activity).cancelAll();
    }
}
