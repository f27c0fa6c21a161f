/*
 * Tests the chat tab's page on the main screen. One test covers the tip shown when notifications
 * are off, with its open and close buttons. The other covers the top row of likes and interests
 * that the server reports for the signed-in user. openChatTab builds MainActivity, switches to the
 * chat page and returns that fragment's view. The server state and notification settings must be
 * arranged before it is called, because the page reads them as it loads.
 */
package com.galbelix.luya.ui.mvvm.page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galbelix.luya.R;
import com.galbelix.luya.ui.main.activity.MainActivity;
import com.galbelix.luya.ui.web.WebViewActivity;

import java.util.Collections;

import oc.ApiClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.MainLooperWait;
import testsupport.Screens;
import testsupport.TestServer;

/**
 * The chat tab's page: its notification tip and the top row of likes and interests.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatFragmentMvvmTest {

    @Rule
    public TestServer server = new TestServer();

    /** Starts the main screen and opens its chat tab; returns the chat page's view. */
    private static View openChatTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectMessageTab(0, false);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ChatFragmentMvvm) {
                return fragment.requireView();
            }
        }
        throw new AssertionError("no chat page");
    }

    @Test
    public void withNotificationsOffTheTipShowsAndItsButtonsAct() {
        server.signIn("u1", true);
        // Notifications are turned off before the screen is built, so the page finds them off on
        // its first check.
        shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationsEnabled(false);
        View page = openChatTab();
        View tip = page.findViewById(R.id.ll_fg_chats_mvvm_notify);
        MainLooperWait.until(() -> tip.getVisibility() == View.VISIBLE);

        page.findViewById(R.id.tv_fg_chats_mvvm_notify_open).performClick();
        // The open button leads to the system's app notification settings.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", Screens.next().getAction());
        page.findViewById(R.id.tv_fg_chats_mvvm_notify_close).performClick();
        MainLooperWait.until(() -> tip.getVisibility() == View.GONE);
    }

    @Test
    public void theTopRowShowsTheLikesAndInterestsAndAnInterestOpensItsLink() {
        String me = server.signIn("u1", true).getAccountId();
        String u2 = server.signIn("u2", true).getAccountId();
        // u2 signed in last and is the current session here, so this request records u2 viewing
        // the first user; the page is then expected to show it as "1 liked you".
        ApiClient.getService().viewUser(ApiClient.createBody(Collections.singletonMap("otherAccountId", me))).blockingFirst();
        String link = server.server.baseUrl() + "people/" + u2;
        // Adds an interest of the first user in u2 directly on the server, with a link that the
        // row item must open.
        server.server.addInterest(me, u2, link);
        // Signs the first user in again so that the page opens as that user.
        server.signIn("u1", true);

        View page = openChatTab();
        RecyclerView interests = page.findViewById(R.id.rv_fg_chats_mvvm_top);
        // Waits until the row's first item is bound, which also means the row's data has loaded.
        MainLooperWait.until(() -> interests.findViewHolderForAdapterPosition(0) != null);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_fg_chats_mvvm_top).getVisibility());
        assertEquals("1 liked you", ((TextView) page.findViewById(R.id.tv_fg_chats_mvvm_likes)).getText().toString());
        assertEquals(1, interests.getAdapter().getItemCount());

        interests.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(link, Screens.next().getStringExtra(WebViewActivity.EXTRA_URL));
    }
}
