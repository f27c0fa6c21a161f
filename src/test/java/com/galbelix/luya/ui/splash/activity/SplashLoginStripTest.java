package com.galbelix.luya.ui.splash.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;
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
    public void theStripScrollsSlowlyToTheLeft() {
        SplashLoginActivity login = Robolectric.buildActivity(SplashLoginActivity.class).setup().get();
        RecyclerView strip = login.findViewById(R.id.rv_act_splash_page);
        assertEquals(Integer.MAX_VALUE, strip.getAdapter().getItemCount());
        assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) strip.getLayoutManager()).getOrientation());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int after1s = strip.computeHorizontalScrollOffset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int after2s = strip.computeHorizontalScrollOffset();
        assertTrue(after1s > 0 && after2s > after1s);
        // 25 ms a dp: about 40 dp a second, not a fling.
        float density = login.getResources().getDisplayMetrics().density;
        assertTrue((after2s - after1s) / density < 80);
    }
}
