/*
 * Builds activities through Robolectric from their starting intents. It then waits in real time
 * while idling the main looper, so background requests can post their answers, and reads which
 * activity the app asked to start next.
 */
package testsupport;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts screens as Android would and lets their requests and main-thread work finish.
 */
public class Screens {

    /** Runs the main looper while background requests finish, for about three seconds. */
    public static void settle() throws InterruptedException {
        // The wait is 30 rounds of a 100 ms sleep followed by an idle, about three seconds, with
        // no condition to end it early, unlike MainLooperWait.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    public static <T extends Activity> T start(Class<T> screen) throws InterruptedException {
        // Builds an explicit intent for the class on the test's application.
        return start(new Intent(RuntimeEnvironment.getApplication(), screen), screen);
    }

    public static <T extends Activity> T start(Intent intent, Class<T> screen) throws InterruptedException {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** The screen started last since the previous call, or null. */
    public static Intent next() {
        // Robolectric records each startActivity call on the application's shadow, and every read
        // here takes one intent off that record.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
