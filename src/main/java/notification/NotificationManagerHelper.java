/*
 * One instance, built at class load, holds the switch. It starts off and stays off until
 * setEnabled(true) is called.
 */
package notification;

/**
 * The app-wide switch for the app's own notifications.
 */
public class NotificationManagerHelper {

    private static final NotificationManagerHelper INSTANCE = new NotificationManagerHelper();

    private boolean enabled;

    public static NotificationManagerHelper getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
