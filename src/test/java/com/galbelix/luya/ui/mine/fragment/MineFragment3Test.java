/*
 * Checks the mine tab: once it is selected, it shows the signed-in user's nickname and
 * verification status from the server. Its share entry starts a chooser around a send intent whose
 * text ends with a link built from the server's base URL. Activities started during setup are
 * drained first, so only the share tap's intent is read.
 */
package com.galbelix.luya.ui.mine.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.galbelix.luya.R;
import com.galbelix.luya.ui.main.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import testsupport.MainLooperWait;
import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class MineFragment3Test {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void theMineTabShowsTheUserAndSharesTheServersSettings() throws Exception {
        server.signIn("mine", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab 3 is the mine tab; the idle lets its fragment attach before its views are looked up.
        activity.selectTab(3);
        ShadowLooper.idleMainLooper();

        TextView nickname = activity.findViewById(R.id.tv_mine_nickname);
        TextView status = activity.findViewById(R.id.tv_mine_verify_status);
        // Both texts are filled in from the server asynchronously, so the test waits until neither
        // is empty.
        MainLooperWait.until(() -> nickname.getText().length() > 0 && status.getText().length() > 0);
        assertEquals("Nick mine", nickname.getText().toString());
        assertEquals("Not verified", status.getText().toString());

        while (shadowOf(activity).getNextStartedActivity() != null) {
            // Only what the share tap starts is looked at below.
        }
        activity.findViewById(R.id.tv_mine_share).performClick();
        // peek leaves the intent in the queue, so the following get returns the same one.
        MainLooperWait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the actual ACTION_SEND intent in its EXTRA_INTENT, so subject and text
        // are read from the wrapped one.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Luya", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Meet new people near you on Luya " + server.server.baseUrl() + "share", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
