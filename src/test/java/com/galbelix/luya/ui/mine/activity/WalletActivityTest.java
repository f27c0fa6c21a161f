/*
 * Tests WalletActivity against the test server. The first test places an order through the API
 * directly and expects the wallet to list it as one unpaid row. The second replaces the stored
 * session id with one the server doesn't know and expects the app to clear the login and open the
 * splash login screen. The account and session ids come from the preferences that signIn fills.
 */
package com.galbelix.luya.ui.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbelix.luya.R;

import java.util.HashMap;
import java.util.Map;

import oc.ApiClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.MainLooperWait;
import testsupport.TestServer;
import util.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void theWalletListsTheUsersOrdersUnpaid() throws Exception {
        server.signIn("pocket", true);
        // Builds the order request from the signed-in account and session, for a three-month VIP
        // product.
        Map<String, String> order = new HashMap<>();
        order.put("accountId", AppPreferences.getInstance().getString("key_login_accountId"));
        order.put("sessionId", AppPreferences.getInstance().getString("key_login_sessionId"));
        order.put("productId", "luya_vip_3m");
        order.put("productType", "VIP");
        // The test expects the server to answer the order with code 100 before the wallet opens.
        assertEquals(100, ApiClient.getService().addOrder(ApiClient.createBody(order)).blockingFirst().code);
        WalletActivity activity = Robolectric.buildActivity(WalletActivity.class).setup().get();

        LinearLayout logs = activity.findViewById(R.id.ll_wallet_logs);
        // The rows arrive asynchronously; after the wait, exactly one row must exist.
        MainLooperWait.until(() -> logs.getChildCount() > 0);
        assertEquals(1, logs.getChildCount());
        // A row reads as the product name, price and payment status, separated by " · ".
        assertEquals("3 Months VIP · $23.99 · Unpaid", ((TextView) logs.getChildAt(0)).getText().toString());
        // With at least one row, the empty-state text stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_wallet_empty).getVisibility());
    }

    @Test
    public void anEndedSessionLeadsToTheLogin() throws Exception {
        server.signIn("pocket", true);
        // Overwrites only the session id, so the account id is still set when the wallet makes its
        // request.
        AppPreferences.getInstance().putString("key_login_sessionId", "ended");
        WalletActivity activity = Robolectric.buildActivity(WalletActivity.class).setup().get();

        // An empty account id shows that the app signed the user out after the server rejected the
        // session.
        MainLooperWait.until(() -> AppPreferences.getInstance().getString("key_login_accountId").isEmpty());
        assertEquals("com.galbelix.luya.ui.splash.activity.SplashLoginActivity",
                shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
