/*
 * Polls a condition by idling Robolectric's main looper and sleeping 10 ms between tries, and
 * fails the test with an AssertionError once 5 s of wall time have passed.
 */
package testsupport;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/**
 * Lets the main looper run until a condition holds: requests run on Schedulers.io() and post their
 * answers to the main thread. Gives up after a few seconds.
 */
public class MainLooperWait {

    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the condition did not hold within 5 s");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle runs what the work that met the condition posted, such as a toast or a
        // dismissal.
        ShadowLooper.idleMainLooper();
    }
}
