/*
 * Checks the home tab's card stack against a test server. Each test signs in other users first, so
 * the server has cards to show, and then starts the main screen as a separate viewer through
 * startHome. The tests then read what a bound card shows, or push their own JSON into the
 * CardStackAdapter through setNewData and idle the main looper so the rebinding runs before any
 * assertion. Taps on the avatar pager are real down and up touch events, so the card's own tap
 * handling decides what comes next.
 */
package com.galbelix.luya.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galbelix.luya.R;
import com.galbelix.luya.model.HomeBean;
import com.galbelix.luya.model.User;
import com.galbelix.luya.nimkit.activity.NimP2PMessageActivity;
import com.galbelix.luya.ui.home.adapter.CardStackAdapter;
import com.galbelix.luya.ui.main.activity.MainActivity;
import com.galbelix.luya.ui.web.WebViewActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.time.LocalDate;
import java.time.Period;
import java.util.List;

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
 * The home tab's card stack: the server's users as cards, and what one card shows and does.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeCardsTest {

    /**
     * A fresh server for each test; the users that signIn creates exist only for that test.
     */
    @Rule
    public TestServer server = new TestServer();

    /**
     * Set by startHome so that tests can read the activities a card starts through shadowOf(main).
     */
    private MainActivity main;

    /**
     * Signs in as "a" after the test's own users, so "a" is the current session and the stack
     * holds the others. It logs the IM service in with that account, and only then builds
     * MainActivity through setup(), so the activity's create, start and resume see both logins.
     * The stack is returned before its cards load, so callers wait on its child count.
     */
    private RecyclerView startHome() {
        User me = server.signIn("a", true);
        NIMClient.getService(AuthService.class).login(new LoginInfo(me.getAccountId(), "token"));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return main.findViewById(R.id.rv_home_card_stack);
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView, and
     * NullPointerException if the card lacks it.
     */
    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /**
     * One signed-in user other than the viewer gives exactly one child, which shows that the
     * viewer's own account is never a card.
     */
    @Test
    public void theOtherUsersAreCardsWithTheirOnlineMark() {
        server.signIn("b", true);
        RecyclerView stack = startHome();
        // Cards arrive from the server asynchronously, so the test waits on the looper until the
        // stack has laid one out.
        MainLooperWait.until(() -> stack.getChildCount() == 1);
        View card = stack.getChildAt(0);
        // The age is counted in whole years from the birth date the test expects the server to
        // give, so this expectation stays right as years pass.
        int age = Period.between(LocalDate.of(1995, 1, 1), LocalDate.now()).getYears();
        assertEquals("Nick b, " + age, text(card, R.id.tv_item_fg_home_name));
        assertEquals(View.VISIBLE, card.findViewById(R.id.iv_item_home_indicator).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.wave_item_fg_home_online).getVisibility());
    }

    /**
     * Gson leaves any field the JSON omits at its default, so each rebind describes only what that
     * user has. The looper is idled so the adapter's rebind and any work it posts finish before
     * the caller reads the card.
     */
    private static void rebind(RecyclerView stack, String json) {
        ((CardStackAdapter) stack.getAdapter()).setNewData(new Gson().fromJson(json, new TypeToken<List<HomeBean>>() { }.getType()));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aCardReboundToAnotherUserKeepsNothingOfThePreviousOne() {
        server.signIn("b", true);
        RecyclerView stack = startHome();
        MainLooperWait.until(() -> stack.getChildCount() == 1);
        String online = "\"activeTime\":\"Online\",\"activeType\":3,";
        String medals = "\"medals\":[{\"imgUrl\":\"http://127.0.0.1/m.png\"}],";
        // The first user has an introduction and an avatar; the second has neither an introduction
        // nor that avatar, but the same online mark and medals.
        rebind(stack, "[{" + online + medals + "\"introduction\":\"About A\",\"avatars\":[{\"imageUrl\":\"http://127.0.0.1/a.jpg\"}]}]");
        rebind(stack, "[{" + online + medals + "\"avatars\":[{\"imageUrl\":\"http://127.0.0.1/b.jpg\"}]}]");
        View card = stack.getChildAt(0);
        ViewPager avatars = card.findViewById(R.id.iv_item_fg_home_head);
        // A forward tap goes from the medals to the introduction, which B has none of.
        long t = SystemClock.uptimeMillis();
        // A touch at nine tenths of the pager's width counts as a tap on its right side, that is a
        // forward tap.
        float right = avatars.getWidth() * 0.9f;
        // The down and up come 50 ms apart at the same point, so the pager takes them as a tap and
        // not as a swipe.
        avatars.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, right, 10, 0));
        avatars.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, right, 10, 0));
        // An empty text proves that the previous user's introduction did not survive the rebind.
        assertEquals("", text(card, R.id.tv_item_fg_home_introduction));

        // The third user has no avatars at all, so the pager must lose its adapter and the
        // introduction must be hidden.
        rebind(stack, "[{" + online + "\"nickName\":\"C\"}]");
        assertNull(avatars.getAdapter());
        assertEquals(View.GONE, card.findViewById(R.id.tv_item_fg_home_introduction).getVisibility());
        // The pulse animates the online card's indicator and wave, four animators, not those of every card bound.
        assertEquals(4, ((CardStackAdapter) stack.getAdapter()).animatorSet.getChildAnimations().size());
    }

    @Test
    public void aCardBindsItsLockQuickRepliesAvatarPagerAndVerification() {
        server.signIn("b", true);
        RecyclerView stack = startHome();
        // The server's cards first, then these in their place.
        MainLooperWait.until(() -> stack.getChildCount() == 1);
        List<HomeBean> cards = new Gson().fromJson("[{\"accountId\":\"x1\",\"nickName\":\"Lee\",\"age\":25,"
                + "\"userLock\":{\"type\":\"1\",\"title\":\"Upgrade\",\"button\":\"Go\",\"gotoUrl\":\"http://127.0.0.1/vip\"},"
                + "\"avatars\":[{\"imageUrl\":\"http://127.0.0.1/l.jpg\"}]},"
                + "{\"accountId\":\"x2\",\"nickName\":\"Ann\",\"age\":30,\"sex\":\"FEMALE\",\"realPersonAuth\":\"VERIFIED\",\"avatarLock\":1,"
                + "\"avatars\":[{\"imageUrl\":\"http://127.0.0.1/a.jpg\"},{\"imageUrl\":\"http://127.0.0.1/b.jpg\","
                + "\"lock\":{\"text\":\"VIP members see every photo\",\"btnName\":\"Unlock\",\"gotoUrl\":\"http://127.0.0.1/vip\"}}]}]",
                new TypeToken<List<HomeBean>>() { }.getType());
        ((CardStackAdapter) stack.getAdapter()).setNewData(cards);
        // Runs the rebind so the first card is laid out before it is read.
        ShadowLooper.idleMainLooper();

        View locked = stack.getChildAt(0);
        // A card with a user lock hides its normal content container and shows the lock's title
        // and button in its place.
        assertEquals(View.GONE, locked.findViewById(R.id.ctl_item_fg_home_container).getVisibility());
        assertEquals("Upgrade", text(locked, R.id.tv_item_fg_home_user_lock_title));
        locked.findViewById(R.id.tv_item_fg_home_user_lock_btn).performClick();
        // The lock's button opens its gotoUrl in WebViewActivity.
        assertEquals("http://127.0.0.1/vip", shadowOf(main).getNextStartedActivity().getStringExtra(WebViewActivity.EXTRA_URL));

        // Scrolls to the second card, which then sits in the stack's first child slot.
        stack.scrollToPosition(1);
        ShadowLooper.idleMainLooper();
        View card = stack.getChildAt(0);
        ViewPager avatars = card.findViewById(R.id.iv_item_fg_home_head);
        // The first avatar has no lock, so the lock text starts out hidden.
        assertEquals(View.GONE, card.findViewById(R.id.tv_item_home_lock).getVisibility());
        long t = SystemClock.uptimeMillis();
        float right = avatars.getWidth() * 0.9f;
        avatars.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, right, 10, 0));
        avatars.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, right, 10, 0));
        // The forward tap moves the pager from avatar 0 to avatar 1, and that avatar's lock text
        // is shown.
        assertEquals(1, avatars.getCurrentItem());
        assertEquals("VIP members see every photo", text(card, R.id.tv_item_home_lock));

        // The verification badge opens a popup that starts with the user's nickname followed by
        // "has passed".
        card.findViewById(R.id.iv_item_fg_home_video_auth).performClick();
        View verified = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(text(verified, R.id.tv_pop_real_verify_content).startsWith("Ann has passed"));

        RecyclerView quickReplies = card.findViewById(R.id.rv_item_fg_chat_edit);
        // The card offers four quick replies; tapping the third one, at index 2, opens a
        // one-to-one chat with that card's account "x2".
        assertEquals(4, quickReplies.getAdapter().getItemCount());
        quickReplies.getChildAt(2).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(NimP2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("x2", chat.getStringExtra(NimP2PMessageActivity.EXTRA_ACCOUNT));
    }
}
