package com.galbelix.luya.ui.vip.popup;

import static org.junit.Assert.assertEquals;
import static testsupport.Ui.popupShows;
import static testsupport.Ui.popupView;
import static testsupport.Ui.waitFor;

import androidx.recyclerview.widget.RecyclerView;

import com.galbelix.luya.R;
import com.galbelix.luya.ui.main.activity.MainActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oc.ApiClient;
import testsupport.TestServer;
import util.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class ChatLeftTimesOutPopupTest {

    @Rule
    public TestServer server = new TestServer();

    private ActivityController<MainActivity> controller;

    @After
    public void closeMain() {
        ShadowLooper.idleMainLooper();
        controller.pause().stop().destroy();
    }

    @Test
    public void unlocksOneChatThenOffersMoreChatsThatStayUnpaid() {
        String u2 = server.signIn("u2", true).getAccountId();
        String u3 = server.signIn("u3", true).getAccountId();
        server.signIn("u1", true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        List<String> unlocked = new ArrayList<>();

        ChatLeftTimesOutPopup first = new ChatLeftTimesOutPopup(controller.get(), u2);
        first.setListener(() -> unlocked.add(u2));
        waitFor(first::isShowing);
        assertEquals("Start this chat with one of your 1 chats with new people?", first.tvTitle.getText().toString());
        first.tvUseNow.performClick();
        waitFor(() -> !first.isShowing());
        assertEquals(1, unlocked.size());

        ChatLeftTimesOutPopup second = new ChatLeftTimesOutPopup(controller.get(), u3);
        waitFor(second::isShowing);
        second.tvUseNow.performClick();
        waitFor(() -> popupShows(R.id.rlv_pop_buy_chat_times));
        RecyclerView products = popupView(R.id.rlv_pop_buy_chat_times);
        assertEquals(3, products.getAdapter().getItemCount());
        popupView(R.id.tv_pop_buy_chat_times_buy).performClick();
        String failed = RuntimeEnvironment.getApplication().getString(R.string.payment_failed);
        waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        assertEquals(1, unlocked.size());

        Map<String, String> session = new HashMap<>();
        session.put("accountId", AppPreferences.getInstance().getString("key_login_accountId"));
        session.put("sessionId", AppPreferences.getInstance().getString("key_login_sessionId"));
        assertEquals("0 left", ApiClient.getService().confirmAccostChat(ApiClient.createBody(session))
                .blockingFirst().data.getMainBtnSubName());
    }
}
