/*
 * Checks the popup the chat screen shows when the server refuses a first message to a new person.
 * In the first test, use now opens the buy popup, whose purchase fails under Robolectric, so the
 * refused message stays out of the list. The other two tests stop the server at different moments:
 * before the popup loads, and after it shows but before its unlock. Both require the loading
 * dialog to be gone. The chat helper builds a NimP2PMessageActivity for one partner, and send
 * types a message in such a chat and presses send.
 */
package com.galbelix.luya.ui.vip.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static testsupport.Ui.popupShows;
import static testsupport.Ui.popupView;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galbelix.luya.R;
import com.galbelix.luya.base.app.MyApplication;
import com.galbelix.luya.nimkit.activity.NimP2PMessageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import dialog.LoadingDialog;
import testsupport.MainLooperWait;
import testsupport.TestServer;

/**
 * The offer of chats with new people, shown by the chat screen when the server refuses the first
 * message to a new person for want of them.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatLeftTimesOutPopupTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void pastTheFreeChatWithANewPersonTheOfferOfMoreComesBackUnpaid() {
        // u2 and u3 only need to exist as new people. u1, signed in last, is the sender.
        String u2 = server.signIn("u2", true).getAccountId();
        String u3 = server.signIn("u3", true).getAccountId();
        server.signIn("u1", true);
        MyApplication.loginIm(null);
        ListView first = send(u2, "Hi two");
        // The first message to a new person is accepted and appears as one list item.
        MainLooperWait.until(() -> first.getCount() == 1);

        ListView second = send(u3, "Hi three");
        // The second new person is refused, which brings up the offer.
        MainLooperWait.until(() -> popupShows(R.id.tv_pop_left_times_use_now));
        assertEquals("You have no chats with new people left.", ((TextView) popupView(R.id.tv_pop_left_times_title)).getText().toString());
        popupView(R.id.tv_pop_left_times_use_now).performClick();
        MainLooperWait.until(() -> popupShows(R.id.tv_pop_buy_chat_times_buy));
        popupView(R.id.tv_pop_buy_chat_times_buy).performClick();
        String failed = RuntimeEnvironment.getApplication().getString(R.string.payment_failed);
        // The purchase cannot complete here. The toast must carry the app's payment_failed text.
        MainLooperWait.until(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        // The refused message must not appear in the second chat's list.
        assertEquals(0, second.getCount());
    }

    @Test
    public void anOfferThatCannotLoadHidesItsLoadingDialog() {
        server.signIn("u1", true);
        NimP2PMessageActivity chat = chat("u2");
        // The chat page is built while the server is up. Only the popup's own load then fails.
        server.server.stop();
        // Constructing the popup starts its load. The instance is not kept, since only the dialog
        // is checked.
        new ChatLeftTimesOutPopup(chat, "u2");
        MainLooperWait.until(() -> !LoadingDialog.isShowing());
    }

    @Test
    public void anUnlockThatFailsHidesItsLoadingDialogWithTheOffer() {
        server.signIn("u1", true);
        ChatLeftTimesOutPopup offer = new ChatLeftTimesOutPopup(chat("u2"), "u2");
        // The server stops only after the offer shows, so the unlock request alone fails.
        MainLooperWait.until(offer::isShowing);
        server.server.stop();
        offer.tvUseNow.performClick();
        // A failed unlock must close the offer and, with it, the loading dialog.
        MainLooperWait.until(() -> !offer.isShowing());
        assertFalse(LoadingDialog.isShowing());
    }

    private static NimP2PMessageActivity chat(String account) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NimP2PMessageActivity.class)
                .putExtra(NimP2PMessageActivity.EXTRA_ACCOUNT, account);
        return Robolectric.buildActivity(NimP2PMessageActivity.class, intent).setup().get();
    }

    private static ListView send(String account, String text) {
        NimP2PMessageActivity chat = chat(account);
        ((EditText) chat.findViewById(R.id.et_p2p_input)).setText(text);
        chat.findViewById(R.id.btn_p2p_send).performClick();
        // The returned list lets the caller wait on the message count.
        return chat.findViewById(R.id.lv_p2p_messages);
    }
}
