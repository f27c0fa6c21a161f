/*
 * Drives the likes page against the test server and checks its paging and its offer button.
 * Accounts sign in one after another, so that b and c record 10 visits and 1 visit to a. Then a
 * signs back in and opens the page through its app link. The test reads the page's two lists and
 * pulls up at the end of the details list until the view model reports nothing more. Last, it
 * checks that the bottom button starts a WebViewActivity on the server's offer path. The order of
 * the signIn and visit calls decides who visits whom.
 */
package com.galbelix.luya.ui.mvvm.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.galbelix.luya.R;
import com.galbelix.luya.model.User;
import com.galbelix.luya.ui.mvvm.state.LikeYouViewModel;
import com.galbelix.luya.ui.web.WebLauncher;
import com.galbelix.luya.ui.web.WebViewActivity;

import java.util.Collections;

import oc.ApiClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import testsupport.MainLooperWait;
import testsupport.TestServer;

/**
 * The likes page: who visited the user, opened from the app's link to the likes list.
 */
@RunWith(RobolectricTestRunner.class)
public class LikeYouActivityTest {

    /**
     * Supplies the server the app's client talks to, and the signIn helper that each test starts
     * with.
     */
    @Rule
    public TestServer server = new TestServer();

    /**
     * Each call goes out as the account that signed in last. blockingFirst waits for every reply,
     * so all visits are recorded before the page loads.
     */
    private void visit(User visited, int times) {
        for (int i = 0; i < times; i++) {
            ApiClient.getService().viewUser(ApiClient.createBody(Collections.singletonMap("otherAccountId", visited.getAccountId()))).blockingFirst();
        }
    }

    /** Drags the content up by 300 px, from near the bottom of the layout. */
    private static void pullUp(View layout) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // The touch starts 10 px above the bottom edge so it lands inside the layout. The drag
        // then moves 300 px up from there.
        float y = layout.getHeight() - 10;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y - 300, 0));
        // All three events share the down time t and are spaced 10 ms apart. The up at the moved
        // point ends the gesture.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y - 300, 0));
    }

    @Test
    public void theVisitsArePagedAndWithoutTheVisitRightLeadToItsOffer() {
        // Visit counts total 11 (10 from b, 1 from c), from 2 distinct visitors. These are the
        // numbers the title and the user list must show.
        User a = server.signIn("a", true);
        server.signIn("b", true);
        visit(a, 10);
        server.signIn("c", true);
        visit(a, 1);
        server.signIn("a", true);

        Application app = RuntimeEnvironment.getApplication();
        // The link only starts an activity. The intent is taken from the application's shadow and
        // built with Robolectric, so the test holds the page instance.
        WebLauncher.open(app, "sjapp:/likes.list.html", false);
        Intent likes = shadowOf(app).getNextStartedActivity();
        LikeYouActivity page = Robolectric.buildActivity(LikeYouActivity.class, likes).setup().get();
        RecyclerView details = page.findViewById(R.id.rv_act_like_you_details);
        RecyclerView users = page.findViewById(R.id.rv_act_like_you_users);
        // Only 10 details arrive at first. The eleventh needs a second page, although the title
        // already counts all 11.
        MainLooperWait.until(() -> details.getAdapter().getItemCount() == 10);
        assertEquals("11 visits to your profile", ((TextView) page.findViewById(R.id.tv_act_like_you_title)).getText().toString());
        assertEquals(2, users.getAdapter().getItemCount());
        details.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        // Without the visit right, an entry does not name who visited.
        assertEquals("Someone visited you", ((TextView) details.getChildAt(0).findViewById(R.id.tv_item_like_you_detail_content)).getText().toString());

        View refresh = page.findViewById(R.id.srl_act_like_you);
        // Position 9 is the last of the 10 loaded items. The scroll and the idle put the list at
        // its end before the pull-up.
        details.scrollToPosition(9);
        ShadowLooper.idleMainLooper();
        pullUp(refresh);
        MainLooperWait.until(() -> details.getAdapter().getItemCount() == 11);
        details.scrollToPosition(10);
        ShadowLooper.idleMainLooper();
        // This third pull finds nothing more. The wait below is on emptyFlag, and the count stays
        // at 11.
        pullUp(refresh);
        // Asking the provider scoped to the same activity returns the view model instance the page
        // already holds, so its flag is the page's flag.
        LikeYouViewModel state = new ViewModelProvider(page).get(LikeYouViewModel.class);
        MainLooperWait.until(() -> Boolean.TRUE.equals(state.emptyFlag.getValue()));
        assertEquals(11, details.getAdapter().getItemCount());

        TextView send = page.findViewById(R.id.tv_act_like_you_send);
        assertEquals("See who visited you", send.getText().toString());
        send.performClick();
        Intent offer = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals(server.server.baseUrl() + "visitors/offer", offer.getStringExtra(WebViewActivity.EXTRA_URL));
        // Null here proves that the tap started exactly one activity.
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
