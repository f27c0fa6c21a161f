/*
 * Signs in, starts the main screen, and opens each purchase popup on it. buy settles, requires the
 * popup to be showing, taps the given button and expects the "Payment failed" toast. Each test
 * then checks that the preference a successful purchase would change has kept its unpaid value.
 */
package com.galbelix.luya.ui.vip.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galbelix.luya.R;
import com.galbelix.luya.ui.main.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.config.AppConstants;
import razerdp.basepopup.BasePopupWindow;
import testsupport.Screens;
import testsupport.TestServer;
import util.AppPreferences;

/**
 * Each purchase popup orders from the server and reaches Play Billing, which finds no store under
 * Robolectric: the purchase fails and nothing is granted.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchasePopupsTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * signedInOnMain sets this field, and each test calls it before building a popup.
     */
    private MainActivity main;

    private void buy(BasePopupWindow popup, int button) throws Exception {
        Screens.settle();
        assertTrue(popup.isShowing());
        popup.findViewById(button).performClick();
        Screens.settle();
        // The failure toast is the only result a purchase can have here, so any other text means
        // the flow went elsewhere.
        assertEquals("Payment failed", ShadowToast.getTextOfLatestToast());
    }

    private void signedInOnMain() throws Exception {
        server.signIn("u1", true);
        main = Screens.start(MainActivity.class);
    }

    @Test
    public void vipComesBackUnpaid() throws Exception {
        signedInOnMain();
        buy(new BuyVipPopupWindow(main, "", "test"), R.id.btn_buy_vip_purchase);
        // Reading with default 1 passes whether the key is absent or holds 1. Any other stored
        // value fails the test.
        assertEquals(1, AppPreferences.getInstance().getInt("key_first_pay_vip_successful", 1));
    }

    @Test
    public void clubComesBackUnpaid() throws Exception {
        signedInOnMain();
        buy(new ClubPopupWindowNew(main), R.id.btn_pop_club_old);
        // The key from AppConstants.buildClubMemberKey must not read "true" after the failed
        // purchase.
        assertFalse("true".equals(AppPreferences.getInstance().getString(AppConstants.buildClubMemberKey())));
    }
}
