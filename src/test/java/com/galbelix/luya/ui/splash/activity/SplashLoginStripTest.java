/*
 * Checks the login screen's background strip. Its adapter reports Integer.MAX_VALUE items, so it
 * never runs out. Its scroll offset is already past zero after setup. One step of the main looper
 * advances it by exactly one picture's width. The elapsed clock time is then checked against that
 * width in dp, to show that the scroll is slow.
 */
package com.galbelix.luya.ui.splash.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import androidx.recyclerview.widget.RecyclerView;

import com.galbelix.luya.R;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.TestServer;

/**
 * The login screen's background strip: the splash picture without end, scrolling by itself.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashLoginStripTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void theStripScrollsSlowlyOnePictureAfterAnother() {
        SplashLoginActivity login = Robolectric.buildActivity(SplashLoginActivity.class).setup().get();
        RecyclerView strip = login.findViewById(R.id.rv_act_splash_page);
        assertEquals(Integer.MAX_VALUE, strip.getAdapter().getItemCount());
        // The first child's width is taken as the width of every picture in the strip.
        int picture = strip.getChildAt(0).getWidth();
        int offset = strip.computeHorizontalScrollOffset();
        assertTrue(offset > 0);

        long start = SystemClock.uptimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        // A single looper step must move the strip by exactly one picture.
        assertEquals(offset + picture, strip.computeHorizontalScrollOffset());
        // The strip's manager takes at least 25 ms a dp (Android's default is far faster).
        float dp = picture / login.getResources().getDisplayMetrics().density;
        assertTrue(SystemClock.uptimeMillis() - start >= 25 * dp);
    }
}
