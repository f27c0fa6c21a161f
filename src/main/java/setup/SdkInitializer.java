/*
 * init takes the main screen's Activity and returns at once without touching it.
 */
package setup;

import android.app.Activity;

/**
 * The main screen's hook for starting outside SDKs. Every SDK the app uses is started by
 * MyApplication (NIM, AppsFlyer, push, billing), so there is nothing left to start here.
 */
public class SdkInitializer {

    public static void init(Activity activity) {
    }
}
