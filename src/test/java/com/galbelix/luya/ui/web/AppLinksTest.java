/*
 * Checks that three kinds of main-screen notice carry out their app links. u2 and u1 sign in, u1
 * logs into the IM, and MainActivity starts. Ui.notice then sends a VIP popup notice, a GOTO_URL
 * with a sjapp chat link, and a CUSTOM_ALERT whose button links to close.app. Each outcome is
 * checked before the next notice. The VIP popup shows and is dismissed. The chat intent carries
 * u2's account. Tapping the button finishes the main screen.
 */
package com.galbelix.luya.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Ui.latestPopup;
import static testsupport.Ui.notice;
import static testsupport.Ui.popupShows;
import static testsupport.Ui.popupView;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.galbelix.luya.R;
import com.galbelix.luya.base.app.MyApplication;
import com.galbelix.luya.nimkit.activity.NimP2PMessageActivity;
import com.galbelix.luya.ui.main.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.MainLooperWait;
import testsupport.TestServer;

/**
 * The app's own links (scheme sjapp), as the main screen's notices send them, open their pages.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLinksTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void theVipOfferTheChatAndClosingTheAppOpenFromTheirLinks() {
        String other = server.signIn("u2", true).getAccountId();
        server.signIn("u1", true);
        MyApplication.loginIm(null);
        // The activity is kept so the last step can check that it finishes.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        notice("{\"type\":\"POP_DISTINCT_VIP\"}");
        MainLooperWait.until(() -> popupShows(R.id.btn_buy_vip_purchase));
        // Dismissing the VIP popup leaves the alert popup sent later as the latest one.
        latestPopup().dismiss();

        notice("{\"type\":\"GOTO_URL\",\"data\":\"sjapp://chat.p2p.html?accountId=" + other + "\"}");
        // The chat started by the link is read from the application's shadow.
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NimP2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(other, chat.getStringExtra(NimP2PMessageActivity.EXTRA_ACCOUNT));

        notice("{\"type\":\"CUSTOM_ALERT\",\"data\":{\"content\":\"Turn off the VPN\","
                + "\"buttons\":[{\"name\":\"OK\",\"gotoUrl\":\"sjapp://close.app.html\"}]}}");
        View buttons = popupView(R.id.ll_pop_system_notify_buttons);
        ((ViewGroup) buttons).getChildAt(0).performClick();
        assertTrue(main.isFinishing());
    }
}
