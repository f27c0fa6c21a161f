/*
 * Tests MainActivity with a test server behind it: switching tabs, the unread badge, the club
 * offer popup, incoming notices and the free visitor-views offer. Each test signs in its users
 * before the activity is built, and the user signed in last is the current session. The IM tests
 * call MyApplication.loginIm before any message is delivered, so MsgService.deliver reaches that
 * user's session. Tabs are found by their visible title through tabTitled and clicked like a user
 * would.
 */
package com.galbelix.luya.ui.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galbelix.luya.R;
import com.galbelix.luya.base.app.MyApplication;
import com.galbelix.luya.ui.mine.fragment.MineFragment3;
import com.galbelix.luya.ui.vip.popup.ClubPopupWindowNew;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import testsupport.MainLooperWait;
import testsupport.Screens;
import testsupport.TestServer;
import testsupport.Ui;
import util.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * Searches the view tree depth first and returns the parent of the first TextView whose text
     * equals the title, because the parent is the tab item that takes the click. contentEquals
     * compares characters, so styled text still matches. It returns null when nothing matches, and
     * the caller's performClick then throws.
     */
    private static View tabTitled(View view, String title) {
        if (view instanceof TextView && title.contentEquals(((TextView) view).getText())) {
            return (View) view.getParent();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = tabTitled(((ViewGroup) view).getChildAt(i), title);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theTabsSwitchTheShownPage() throws Exception {
        server.signIn("u1", true);
        MainActivity main = Screens.start(MainActivity.class);

        tabTitled(main.getWindow().getDecorView(), "Me").performClick();
        Screens.settle();

        List<Fragment> shown = new ArrayList<>();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) shown.add(fragment);
        }
        // Exactly one fragment may be visible after the switch; any earlier page left visible
        // would make this count 2.
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof MineFragment3);
    }

    @Test
    public void unreadMessagesBadgeTheMessageTabAtStart() {
        // u2 and u3 exist only to send messages, and u1 signs in last so that it is the one
        // receiving them.
        String u2 = server.signIn("u2", true).getAccountId();
        String u3 = server.signIn("u3", true).getAccountId();
        server.signIn("u1", true);
        MyApplication.loginIm(null);
        // Two senders send three messages in all (u2, u3, u2), so the expected "3" shows that the
        // badge counts messages, not senders, which would give 2.
        for (String from : new String[]{u2, u3, u2}) {
            MsgService.deliver(MessageBuilder.createMessage(from, SessionTypeEnum.P2P, MsgTypeEnum.text, "hi", null), "Nick " + from);
        }

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The badge is filled in asynchronously at start, so the test waits until it becomes
        // visible.
        MainLooperWait.until(() -> main.tvMsgCountShow.getVisibility() == View.VISIBLE);
        assertEquals("3", main.tvMsgCountShow.getText().toString());
    }

    @Test
    public void aMessageAfterTheMainScreenClosedWithTheClubOfferShowingThrowsNothing() {
        String u2 = server.signIn("u2", true).getAccountId();
        server.signIn("u1", true);
        MyApplication.loginIm(null);
        // As the login stores the server's offer of the club.
        AppPreferences.getInstance().putBoolean("key_is_show_club_pop", true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits until the club offer popup is showing before the screen is torn down.
        MainLooperWait.until(() -> Ui.popupShows(R.id.btn_pop_club_old));

        // Pause, stop and destroy run in the lifecycle's order, so the message that follows
        // reaches an app whose main screen is gone while the popup state remains.
        main.pause().stop().destroy();
        MsgService.deliver(MessageBuilder.createMessage(u2, SessionTypeEnum.P2P, MsgTypeEnum.text, "hi", null), "Nick " + u2);
        ShadowLooper.idleMainLooper();
        // Passing requires both that no exception was thrown while handling the message and that
        // the club popup is no longer reported as showing.
        assertFalse(ClubPopupWindowNew.isClubPopupShowing());
    }

    @Test
    public void aNoticeWithoutATypeIsIgnored() {
        server.signIn("u1", true);
        MyApplication.loginIm(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The notice has an id and data but no type field; the screen must stay open rather than
        // fail on it.
        Ui.notice("{\"id\":2,\"data\":\"x\"}");
        assertFalse(main.isFinishing());
    }

    @Test
    public void aTabSwitchOffersTheFreeVisitorViewsOnce() throws Exception {
        server.signIn("u1", true);
        MainActivity main = Screens.start(MainActivity.class);

        tabTitled(main.getWindow().getDecorView(), "Me").performClick();
        Screens.settle();
        // The first switch to the "Me" tab stores 3 under key_visit_times and shows the offer
        // popup.
        assertEquals(3, AppPreferences.getInstance().getInt("key_visit_times", 0));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        // After the offer is dismissed, another tab switch must not show it again.
        tabTitled(main.getWindow().getDecorView(), "Like").performClick();
        Screens.settle();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }
}
