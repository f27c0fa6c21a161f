/*
 * init registers one high-importance channel under CHANNEL_ID with a localized name, and
 * notifications posted to that ID appear in it.
 */
package push;

import android.app.Application;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationManagerCompat;

import com.galbelix.luya.R;

/**
 * Sets up the app's push notifications: the notification channel that pushes are shown in.
 */
public class PushHelper {

    public static final String CHANNEL_ID = "push";

    public static void init(Application application) {
        // NotificationManagerCompat does nothing here below Android 8, and creating an existing
        // channel again only updates its name, so init may run at every start.
        NotificationManagerCompat.from(application).createNotificationChannel(
                new NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_HIGH)
                        .setName(application.getString(R.string.push_channel_name))
                        .build());
    }
}
