/*
 * Debounces a view's clicks by remembering, per instance, when the last click was accepted.
 */
package listener;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that takes one click per half second: a click sooner than that after the last
 * accepted one goes to onIgnoredClick instead of onValidClick.
 */
public abstract class GuardedClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL = 500;

    /**
     * Starting at -500 lets the very first click pass even when elapsedRealtime is still below 500
     * ms.
     */
    private long lastClickTime = -MIN_CLICK_INTERVAL;

    @Override
    public void onClick(View v) {
        // elapsedRealtime keeps counting through sleep and is not moved by changes to the wall
        // clock.
        long now = SystemClock.elapsedRealtime();
        // Ignored clicks leave lastClickTime alone. Clicks at 1000, 1300 and 1600 ms therefore
        // run, are skipped, and run.
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            onIgnoredClick();
            return;
        }
        lastClickTime = now;
        onValidClick();
    }

    public abstract void onValidClick();

    /**
     * Does nothing unless overridden.
     */
    public void onIgnoredClick() {
    }
}
