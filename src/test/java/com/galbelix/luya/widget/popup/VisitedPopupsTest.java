/*
 * Covers the who-visited-me popups that MainActivity shows for VISITED_ custom notifications. Each
 * test signs a user in, logs the IM client in with that account and builds MainActivity. It then
 * hands MsgService a JSON notification and inspects the latest showing PopupWindow. Helpers tap
 * views and idle the main looper, and they use reflection to tell whether Glide's avatar request
 * carries a BlurTransformation. The visit right and the free-view count live in AppPreferences
 * keys, which the tests set and read directly.
 */
package com.galbelix.luya.widget.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.request.BaseRequestOptions;
import com.galbelix.luya.R;
import com.galbelix.luya.model.User;
import com.galbelix.luya.ui.main.activity.MainActivity;
import com.galbelix.luya.ui.mvvm.page.UserHomeOtherMvvmActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

import jp.wasabeef.glide.transformations.BlurTransformation;
import oc.ApiClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import testsupport.MainLooperWait;
import testsupport.TestServer;
import util.AppPreferences;

/**
 * The who-visited-me popups, shown by the main screen for the IM server's VISITED_ notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitedPopupsTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * startMain sets this field, so a test that reads the current tab or the started activity must
     * call startMain first.
     */
    private MainActivity main;

    private void startMain(String userId) {
        // signIn stores this user's session before the activity is built, so MainActivity starts
        // as that user.
        User me = server.signIn(userId, true);
        NIMClient.getService(AuthService.class).login(new LoginInfo(me.getAccountId(), "token"));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Cards of the visitors a0, a1, a2; actionType as given; -1 closes into the trial offer. */
    private View deliverCards(int actionType, String firstVisitor) {
        // actionType is spliced in as a bare JSON number, and closeActionType is fixed at -1. The
        // content's placeholder <#3#> is shown as "3 people visited you", as the first test
        // checks.
        deliver("VISITED_A", "{\"actionType\":" + actionType + ",\"closeActionType\":-1,\"content\":\"<#3#> people visited you\","
                + "\"cards\":[{\"avatarGif\":\"http://127.0.0.1/a0.jpg\",\"otherAccountId\":\"" + firstVisitor + "\"},"
                + "{\"avatarGif\":\"http://127.0.0.1/a1.jpg\",\"otherAccountId\":\"x1\"},{\"avatarGif\":\"http://127.0.0.1/a2.jpg\",\"otherAccountId\":\"x2\"}]}");
        return popup();
    }

    private void deliver(String type, String data) {
        CustomNotification notification = new CustomNotification();
        // The data is pasted in unquoted, so callers must pass a JSON object's text. It sits
        // inside an envelope with id 2 and the given type.
        notification.setContent("{\"id\":2,\"type\":\"" + type + "\",\"data\":" + data + "}");
        MsgService.deliver(notification);
        // Idling runs whatever the delivery posted to the main thread, so the popup already exists
        // when callers read it.
        ShadowLooper.idleMainLooper();
    }

    /** A tap; the main looper then runs, so the debounced views take the next tap too. */
    private static void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Returns null both when no popup was shown and when the latest one has been dismissed.
        // The tests use this null to check that a tap closed the popup.
        return window != null && window.isShowing() ? window.getContentView() : null;
    }

    /** Whether the avatar's image request carries the blur. */
    private static boolean blurred(View popup, int id) throws Exception {
        // Glide keeps the request it started for a view as a tag under
        // glide_custom_view_target_tag. This throws if the view never had an image request.
        Object request = popup.findViewById(id).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        Field options = request.getClass().getDeclaredField("requestOptions");
        options.setAccessible(true);
        // The transformations are keyed by resource class. A view counts as blurred only when the
        // Bitmap entry is itself a BlurTransformation, so a wrapper holding one reads as clear.
        return ((BaseRequestOptions<?>) options.get(request)).getTransformations().get(Bitmap.class) instanceof BlurTransformation;
    }

    @Test
    public void theCardsAreBlurredWithoutTheVisitRightAndClearWithIt() throws Exception {
        startMain("a");
        View cards = deliverCards(3, "x0");
        // No visit right is stored yet, so the first and last cards must both be blurred.
        assertTrue(blurred(cards, R.id.iv_pop_visited_a_0) && blurred(cards, R.id.iv_pop_visited_a_2));
        assertEquals("3 people visited you", ((TextView) cards.findViewById(R.id.tv_pop_visited_a_desc)).getText().toString());

        // Writing the preference grants the right without a purchase, and the next delivery of the
        // same cards must show them clear.
        AppPreferences.getInstance().putBoolean("key_login_visit_other_right", true);
        cards = deliverCards(3, "x0");
        assertFalse(blurred(cards, R.id.iv_pop_visited_a_0) || blurred(cards, R.id.iv_pop_visited_a_2));
        tap(cards.findViewById(R.id.tv_pop_visited_a_btn));
        // The button's target is tab index 2, and tapping it also closes the popup.
        assertEquals(2, main.getCurrentTab());
        assertEquals(null, popup());
    }

    @Test
    public void aFreeViewUnlocksAVisitorAndOpensTheirPage() throws Exception {
        User a = server.signIn("a", true);
        server.signIn("b", true);
        // Signed in as b, the test views a's profile, which puts b among a's visitors. The
        // preference read next still holds b's account id, because startMain("a") has not run yet.
        ApiClient.getService().viewUser(ApiClient.createBody(Collections.singletonMap("otherAccountId", a.getAccountId()))).blockingFirst();
        String b = AppPreferences.getInstance().getString("key_login_accountId");
        startMain("a");

        // Closing takes the closeActionType -1 path into the trial offer. The test waits until the
        // stored free-view count has reached 3 before going on.
        tap(deliverCards(1, b).findViewById(R.id.iv_pop_visited_a_close));
        MainLooperWait.until(() -> AppPreferences.getInstance().getInt("key_visit_times") == 3);

        View cards = deliverCards(1, b);
        // With actionType 1, the button only prompts the user to tap a card, and the popup stays
        // open.
        tap(cards.findViewById(R.id.tv_pop_visited_a_btn));
        // blankj's toast: its text is in its own view.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("Tap a card to unlock it", toast.getText().toString());
        assertNotNull(popup());
        // Three cards: the fourth head is no card.
        tap(cards.findViewById(R.id.iv_pop_visited_a_3));
        assertNotNull(popup());

        // Tapping the first card spends a free view, taking the count from 3 to 2, and the toast
        // reports what is left.
        tap(cards.findViewById(R.id.iv_pop_visited_a_0));
        MainLooperWait.until(() -> "Unlocked. Free views left: 2".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(blurred(cards, R.id.iv_pop_visited_a_0));
        // The main looper's clock moves a second ahead so delayed posts run. Only after that are
        // the stored count, the started page and the closed popup checked.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, AppPreferences.getInstance().getInt("key_visit_times"));
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(UserHomeOtherMvvmActivity.class.getName(), page.getComponent().getClassName());
        // The page opened is for b, the account on the card that was tapped.
        assertEquals(b, page.getStringExtra(UserHomeOtherMvvmActivity.EXTRA_ACCOUNT_ID));
        assertEquals(null, popup());
    }

    @Test
    public void buyingTheVisitRightReachesPlayBillingAndComesBackUnpaid() {
        startMain("a");
        tap(deliverCards(2, "x0").findViewById(R.id.tv_pop_visited_a_btn));
        // The coin popup may appear only after a request answers, so the test polls until its
        // button exists.
        MainLooperWait.until(() -> popup() != null && popup().findViewById(R.id.tv_pop_cs_coin_btn) != null);
        tap(popup().findViewById(R.id.tv_pop_cs_coin_btn));
        MainLooperWait.until(() -> "Payment failed".equals(ShadowToast.getTextOfLatestToast()));
        // The failed payment must leave both the server's checkVisited at 0 and the local right
        // unset.
        User me = ApiClient.getService().checkUserSession(ApiClient.createBody(Collections.emptyMap())).blockingFirst().data;
        assertEquals(Integer.valueOf(0), me.getCheckVisited());
        assertFalse(AppPreferences.getInstance().getBoolean("key_login_visit_other_right", false));
    }

    @Test
    public void theVisitorCountLeadsToTheMessageTab() {
        startMain("a");
        // num fills the count view, while the content keeps its own placeholder.
        deliver("VISITED_E", "{\"content\":\"<#5#> new visitors\",\"num\":\"5\",\"btnName\":\"Look\"}");
        View count = popup();
        assertEquals("5", ((TextView) count.findViewById(R.id.tv_pop_visited_e_num)).getText().toString());
        tap(count.findViewById(R.id.tv_pop_visited_e_btn));
        assertEquals(2, main.getCurrentTab());
        assertEquals(null, popup());
    }
}
