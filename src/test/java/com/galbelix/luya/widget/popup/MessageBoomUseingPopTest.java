package com.galbelix.luya.widget.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.Ui.popupShows;
import static testsupport.Ui.popupView;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbelix.luya.R;
import com.galbelix.luya.model.MessageExtraBean;
import com.galbelix.luya.ui.main.activity.MainActivity;

import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import oc.ApiClient;
import testsupport.MainLooperWait;
import testsupport.TestServer;
import testsupport.Ui;

/**
 * The user's message bomb, offered by the main screen's message head icon while the server has
 * one, and the offer of more once none is left.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageBoomUseingPopTest {

    @Rule
    public TestServer server = new TestServer();

    @After
    public void restoreRequestScheduler() {
        // RxJavaPlugins is static for the whole JVM. Without this reset, later tests would keep
        // the trampoline or a TestScheduler that nobody triggers, and their requests would never
        // run.
        RxJavaPlugins.reset();
    }

    @Test
    public void theBombIconSendsTheGreetingToEveryWomanThereAndGoes() {
        // signIn completes every profile as FEMALE, so u2 and u3 are the women who can receive the
        // bomb. u1 signs in last, so its session is the one left stored, and signInAsMan then
        // turns it MALE.
        server.signIn("u2", true);
        server.signIn("u3", true);
        String me = signInAsMan("u1");
        // Requests answered at once: the bomb's answer comes before the chat list's first load.
        MainActivity main = start(Schedulers.trampoline());
        // The icon becomes visible only after the bomb's answer has reached the screen, so
        // clicking earlier would find nothing to open.
        MainLooperWait.until(() -> main.ivHead.getVisibility() == View.VISIBLE);

        main.ivHead.performClick();
        // Robolectric records the popup the click just showed, and the test keeps this window to
        // check later that it closes.
        PopupWindow pop = Ui.latestPopup();
        ((EditText) pop.getContentView().findViewById(R.id.et_message_boom_content)).setText("Hello there");
        pop.getContentView().findViewById(R.id.tv_btn_message_boom).performClick();
        // Success shows on the screen two ways: the popup closes and the icon is GONE, because the
        // one bomb has been used up.
        MainLooperWait.until(() -> !pop.isShowing() && main.ivHead.getVisibility() == View.GONE);
        for (String reached : new String[] {"u2", "u3"}) {
            // Signing in again stores this woman's session, so the next request is made as her,
            // asking for her extras about u1's account.
            server.signIn(reached, true);
            Map<String, String> extra = new HashMap<>();
            extra.put("otherIds", me);
            MessageExtraBean extras = ApiClient.getService().getMsgExtra(ApiClient.createBody(extra)).blockingFirst().data;
            assertTrue(extras.getExtras().get(0).isBombMsgFlag());
        }
    }

    @Test
    public void theBombIconShowsWhenTheChatListLoadsBeforeTheBombsAnswer() {
        server.signIn("u1", true);
        // Nothing queued on this scheduler runs until triggerActions. That call then runs the held
        // requests in the order they were scheduled, which is the order the test name expects: the
        // chat list loads before the bomb's answer arrives.
        TestScheduler requests = new TestScheduler();
        MainActivity main = start(requests);
        requests.triggerActions();
        MainLooperWait.until(() -> main.ivHead.getVisibility() == View.VISIBLE);
    }

    @Test
    public void withNoBombLeftTheSendOpensTheBombOfferWhichComesBackUnpaid() {
        server.signIn("u2", true);
        signInAsMan("u1");
        // This activity is built without start(), so requests run on the real io scheduler. Their
        // answers arrive on the main looper, which MainLooperWait keeps running.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainLooperWait.until(() -> main.ivHead.getVisibility() == View.VISIBLE);
        // The bomb popup is opened while the bomb still exists. saveBomb below then spends it
        // before the send is tapped.
        main.ivHead.performClick();
        // Meanwhile the bomb is sent from another device.
        Map<String, String> criteria = new HashMap<>();
        // The age range is the criteria saveBomb takes. A code of 100 is the success code these
        // tests expect everywhere.
        criteria.put("minAge", "18");
        criteria.put("maxAge", "40");
        assertEquals(100, ApiClient.getService().saveBomb(ApiClient.createBody(criteria)).blockingFirst().code);

        ((EditText) popupView(R.id.et_message_boom_content)).setText("Hello there");
        popupView(R.id.tv_btn_message_boom).performClick();
        // With no bomb left, the send must swap the bomb popup for the buy popup. The test waits
        // for that popup's buy button to show.
        MainLooperWait.until(() -> popupShows(R.id.tv_pop_buy_chat_times_buy));
        assertEquals("Get more message bombs", ((TextView) popupView(R.id.tv_pop_buy_chat_times_title)).getText().toString());
        assertEquals(3, ((RecyclerView) popupView(R.id.rlv_pop_buy_chat_times)).getAdapter().getItemCount());
        popupView(R.id.tv_pop_buy_chat_times_buy).performClick();
        // The purchase never completes, and the test waits until the payment_failed text is the
        // latest toast.
        String failed = RuntimeEnvironment.getApplication().getString(R.string.payment_failed);
        MainLooperWait.until(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(242, ApiClient.getService().getBombPop(ApiClient.createBody(new HashMap<>())).blockingFirst().code);
    }

    /**
     * The profile is first completed as FEMALE by signIn, then updated with sex alone. The account
     * id it returns is what the recipients' getMsgExtra asks about.
     */
    private String signInAsMan(String userId) {
        String accountId = server.signIn(userId, true).getAccountId();
        Map<String, String> male = new HashMap<>();
        male.put("sex", "MALE");
        assertEquals(100, ApiClient.getService().updateUserInfo(ApiClient.createBody(male)).blockingFirst().code);
        return accountId;
    }

    /** Starts the main screen with its requests run on this scheduler. */
    private static MainActivity start(Scheduler requests) {
        // The handler must be set before the activity is built, because setup() already sends the
        // first requests through Schedulers.io().
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> requests);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }
}
