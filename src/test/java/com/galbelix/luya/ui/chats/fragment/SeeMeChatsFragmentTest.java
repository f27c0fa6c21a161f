/*
 * Opens the main screen's second tab as user a, first with no visitors and then after b and c have
 * each viewed a's profile. It checks the visit count, the visitor strip and where a visitor row
 * leads. Switching away and back makes the tab load again after the visits.
 */
package com.galbelix.luya.ui.chats.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbelix.luya.R;
import com.galbelix.luya.model.User;
import com.galbelix.luya.ui.main.activity.MainActivity;
import com.galbelix.luya.ui.web.WebViewActivity;

import java.util.Collections;

import oc.ApiClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.MainLooperWait;
import testsupport.Screens;
import testsupport.TestServer;

/**
 * The main screen's Like tab: the user's visitors, as the likes page lists them.
 */
@RunWith(RobolectricTestRunner.class)
public class SeeMeChatsFragmentTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void theLikeTabListsTheVisitorsAndARowLeadsWhereTheLikesPageLeads() throws Exception {
        User me = server.signIn("a", true);
        MainActivity main = Screens.start(MainActivity.class);
        main.navigationBar.selectTab(1, false);
        Screens.settle();
        RecyclerView details = main.findViewById(R.id.rv_act_like_you_details);
        RecyclerView users = main.findViewById(R.id.rv_act_like_you_users);
        // Before any visit, the details list is empty and the visitor strip is hidden.
        assertEquals(0, details.getAdapter().getItemCount());
        assertEquals(View.GONE, users.getVisibility());

        for (String visitor : new String[]{"b", "c"}) {
            // Each visitor signs in and views a's profile through the API directly.
            server.signIn(visitor, true);
            ApiClient.getService().viewUser(ApiClient.createBody(Collections.singletonMap("otherAccountId", me.getAccountId()))).blockingFirst();
        }
        // a signs back in, so the reload runs with a's session.
        server.signIn("a", true);
        main.navigationBar.selectTab(0, false);
        main.navigationBar.selectTab(1, false);
        // Waits until both visits have loaded.
        MainLooperWait.until(() -> details.getAdapter().getItemCount() == 2);
        assertEquals("2 visits to your profile", ((TextView) main.findViewById(R.id.tv_act_like_you_title)).getText().toString());
        assertEquals(View.VISIBLE, users.getVisibility());
        assertEquals(2, users.getAdapter().getItemCount());

        // A visitor row opens the visitors offer in the web view, at the test server's
        // visitors/offer URL.
        details.getChildAt(0).performClick();
        Intent offer = Screens.next();
        assertEquals(WebViewActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals(server.server.baseUrl() + "visitors/offer", offer.getStringExtra(WebViewActivity.EXTRA_URL));
    }
}
