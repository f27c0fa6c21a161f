/*
 * Keeps one shared timestamp of the last accepted click, and is synchronized so two callers can't
 * both be accepted in the same window.
 */
package app.util;

import android.os.SystemClock;

/**
 * Tells a repeated tap from a deliberate one: a click within half a second of the last accepted
 * click is a fast click.
 */
public class ClickGuard {

    private static final long MIN_CLICK_INTERVAL = 500;

    /** Set so that the first click is never a fast one. */
    private static long lastClickTime = -MIN_CLICK_INTERVAL;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // Example: a click accepted at 1000 ms makes a tap at 1300 fast and leaves the time at
        // 1000, so a tap at 1500 is accepted.
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
