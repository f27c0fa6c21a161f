/*
 * Times each dispatch from an onDispatchStart call to the onDispatchEnd call after it. Any
 * dispatch of 1000 ms or longer is logged with its elapsed time.
 */
package monitor;

import android.os.SystemClock;
import android.util.Log;

/**
 * Times each message the main thread dispatches and logs those that hold it for a second or more.
 */
public class DispatchTimer {

    private static final String TAG = "DispatchTimer";
    private static final long SLOW_MILLIS = 1000;
    private static final DispatchTimer INSTANCE = new DispatchTimer();

    /**
     * -1 means no dispatch is being timed.
     */
    private long startTime = -1;

    public static DispatchTimer getInstance() {
        return INSTANCE;
    }

    public void onDispatchStart() {
        // uptimeMillis does not count deep sleep, so time the device spends asleep is not reported
        // as blocking.
        startTime = SystemClock.uptimeMillis();
    }

    public void onDispatchEnd() {
        // An end with no start before it, or a second end, is ignored.
        if (startTime < 0) {
            return;
        }
        long took = SystemClock.uptimeMillis() - startTime;
        startTime = -1;
        // Exactly 1000 ms is logged; 999 ms is not.
        if (took >= SLOW_MILLIS) {
            Log.w(TAG, "main thread held for " + took + " ms");
        }
    }
}
