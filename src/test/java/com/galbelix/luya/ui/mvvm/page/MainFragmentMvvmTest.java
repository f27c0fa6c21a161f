/*
 * Checks that the home tab of the main screen shows the server's marketing prompt for the
 * signed-in account, and that tapping the prompt opens the wallet. The location permission and a
 * last known GPS fix are set before MainActivity is built, so a position is ready when the page
 * looks for one. The prompt's type, 2, must route to WalletActivity with tag "coupon".
 */
package com.galbelix.luya.ui.mvvm.page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.galbelix.luya.R;
import com.galbelix.luya.ui.main.activity.MainActivity;
import com.galbelix.luya.ui.mine.activity.WalletActivity;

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
 * The home tab's page: the server's marketing prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentMvvmTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void aMarketingPromptShowsAndItsTapActsByItsType() {
        String me = server.signIn("u1", true).getAccountId();
        // The prompt is stored for this account only, so the page must ask with u1's session to
        // get it.
        server.server.setMarketing(me, 2, "A coupon is waiting for you");
        // The page asks for its prompt once the position is known.
        Application app = RuntimeEnvironment.getApplication();
        // Permission and fix are both granted before the activity is built. Setting them
        // afterwards would leave the page without a position at start.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(1.29);
        here.setLongitude(103.85);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView prompt = main.findViewById(R.id.tv_fg_main_mvvm_balance);
        // The prompt arrives from the server after setup returns, so the test waits for the view
        // to turn visible before reading its text.
        MainLooperWait.until(() -> prompt.getVisibility() == View.VISIBLE);
        assertEquals("A coupon is waiting for you", prompt.getText().toString());

        prompt.performClick();
        // Tapping the prompt must start WalletActivity, and the "tag" extra must select the coupon
        // section.
        Intent wallet = Screens.next();
        assertEquals(WalletActivity.class.getName(), wallet.getComponent().getClassName());
        assertEquals("coupon", wallet.getStringExtra("tag"));
    }
}
