/*
 * Exercises the main screen's chat tab against the test server and the IM message service.
 * Messages handed to MsgService.deliver appear in the recent chats list, drive the unread badge
 * and open the various popups. signInWithOthers sets up three accounts, openChats builds
 * MainActivity once into the shared controller and waits for the list to load, and closeMain tears
 * that controller down after each test. Most checks wait on the main looper with MainLooperWait,
 * because the list's server extras and the popups arrive asynchronously.
 */
package com.galbelix.luya.ui.chats.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Ui.notice;
import static testsupport.Ui.popupShows;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galbelix.luya.R;
import com.galbelix.luya.base.app.MyApplication;
import com.galbelix.luya.nimkit.activity.NimP2PMessageActivity;
import com.galbelix.luya.nimkit.extension.CustomAttachParser;
import com.galbelix.luya.ui.chats.activity.SystemNotifyActivity;
import com.galbelix.luya.ui.chats.adapter.ChatsListAdapter;
import com.galbelix.luya.ui.main.activity.MainActivity;
import com.galbelix.luya.ui.mvvm.page.ChatFragmentMvvm;
import com.galbelix.luya.ui.vip.popup.NewMessagePop;
import com.galbelix.luya.widget.popup.ShockPop;
import com.galbelix.luya.widget.popup.WechatStrongPop;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oc.ApiClient;
import testsupport.MainLooperWait;
import testsupport.Screens;
import testsupport.TestServer;
import testsupport.Ui;
import util.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class RecentChatsFragmentTest {

    /**
     * A base64 PNG data URL, used as the avatar in push payloads and as the stored login head, so
     * loading an avatar needs no network.
     */
    private static final String AVATAR = "data:image/png;base64,"
            + "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC";

    @Rule
    public TestServer server = new TestServer();

    /**
     * Shared by the helpers and closeMain: openChats builds MainActivity only while this is null,
     * and each test must leave it set for closeMain to tear down.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Account ids of the two other users, filled by signInWithOthers.
     */
    private String u2;
    private String u3;

    @After
    public void closeMain() {
        // Runs what clicks left posted (ButterKnife's click debounce) before the next test.
        ShadowLooper.idleMainLooper();
        controller.pause().stop().destroy();
    }

    @Test
    public void listsTheChatsWithServerExtrasNewestFirst() {
        signInWithOthers();
        // Three senders with u3 last; "stranger" has never signed in to the test server.
        deliver(u2, "hi from two", null, null);
        deliver("stranger", "spam", null, null);
        deliver(u3, "hi from three", null, null);
        RecentChatsFragment chats = openChats();
        // The stranger, unknown to the server, is left out, and u3's later message puts u3 first.
        assertEquals(u3 + "," + u2, ids(adapter(chats).getData()));
        // The badge counts every unread contact, the stranger too.
        assertEquals("3", controller.get().tvMsgCountShow.getText().toString());
    }

    @Test
    public void aNewMessageMovesItsChatToTheTop() {
        RecentChatsFragment chats = openChatsWithAMessageFromEach();
        // The current extras list is kept so that a new one can be detected by identity.
        List<?> extras = adapter(chats).getExtras();
        deliver(u2, "two again", null, null);
        // The list is rebuilt from the server's extras, reloaded for the sender.
        MainLooperWait.until(() -> adapter(chats).getExtras() != extras);
        // u2's fresh message moves u2 ahead of u3.
        assertEquals(u2 + "," + u3, ids(adapter(chats).getData()));
    }

    @Test
    public void headerRowsShowNoticesAndVisitors() {
        // u2 views u1's profile first, so u1 has one visitor when the chat list asks for the
        // entrance.
        String me = server.signIn("u1", true).getAccountId();
        server.signIn("u2", true);
        Map<String, String> view = session();
        view.put("otherAccountId", me);
        // Asserted so that a failed view stops the test here rather than at the visitor count.
        assertEquals(100, ApiClient.getService().viewUser(ApiClient.createBody(view)).blockingFirst().code);
        // u1 signs in again last, so the screens run as u1.
        signInWithOthers();
        // The server is asked for the entrance only once there is a chat.
        deliver(u2, "hi", payload("FEMALE"), null);
        // Built directly rather than through openChats, because the notices have to come in before
        // the chat tab opens.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // One SYSTEM and one LIKED notice, each JSON carrying its type both at the top and inside
        // data.
        notice("{\"type\":\"SYSTEM\",\"data\":{\"type\":\"SYSTEM\",\"messageBody\":\"Welcome to Luya\"}}");
        notice("{\"type\":\"LIKED\",\"data\":{\"type\":\"LIKED\",\"title\":\"Nick u2 liked you\"}}");
        // MainActivity shows the like notice 2 s after it came; its timer must not outlive the test.
        MainLooperWait.until(() -> popupShows(R.id.ctl_pop_message_content));
        // The chat list reads the stored notices as it starts: the app is opened again.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecentChatsFragment chats = openChats();
        // Both header rows show, each with the text of its stored notice.
        assertEquals(View.VISIBLE, chats.systemNotifyContainer.getVisibility());
        assertEquals(View.VISIBLE, chats.seeMeContainer.getVisibility());
        assertEquals("Welcome to Luya", chats.systemMsg.getText().toString());
        assertEquals("Nick u2 liked you", chats.seeMeMsg.getText().toString());
        TextView visited = chats.headerView.findViewById(R.id.tv_chats_recent_contact_title);
        // The one visit is the one u2 made above.
        assertEquals("1 person visited you", visited.getText().toString());

        // Registers SystemNotifyActivity with the shadow package manager so the click's intent
        // resolves.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(
                new ComponentName(RuntimeEnvironment.getApplication(), SystemNotifyActivity.class));
        chats.systemNotifyContainer.performClick();
        Intent system = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("SYSTEM", system.getStringExtra("type"));
        // The notice list is started from the captured intent, and its one row is the SYSTEM
        // notice.
        SystemNotifyActivity list = Robolectric.buildActivity(SystemNotifyActivity.class, system).setup().get();
        ListView rows = list.findViewById(R.id.lv_system_notify);
        assertEquals(1, rows.getAdapter().getCount());
        chats.seeMeContainer.performClick();
        assertEquals("SEEME", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("type"));
        // Without the visit right the entrance offers the visitors product.
        chats.headerView.findViewById(R.id.ct_chats_recent_contact).performClick();
        MainLooperWait.until(() -> popupShows(R.id.rlv_pop_buy_visit));
        assertTrue(popupShows(R.id.rlv_pop_buy_visit));
    }

    @Test
    public void opensAndDeletesAChat() {
        RecentChatsFragment chats = openChatsWithAMessageFromEach();
        RecyclerView list = chats.mRecyclerView;
        // The header is at position 0, so u3's row is at 1 and u2's at 2, as the extra checked
        // below confirms.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NimP2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(u2, chat.getStringExtra(NimP2PMessageActivity.EXTRA_ACCOUNT));

        // A long click opens the options dialog, and its first item deletes the chat.
        list.findViewHolderForAdapterPosition(2).itemView.performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        MainLooperWait.until(() -> adapter(chats).getData().size() == 1);
        assertEquals(u3, ids(adapter(chats).getData()));
        List<RecentContact> left = new ArrayList<>();
        // Reads the IM service's own recent contacts to show that the delete reached it and not
        // just the adapter; left is checked right after setCallback, so this relies on the
        // callback running before that call returns.
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> contacts, Throwable exception) {
                left.addAll(contacts);
            }
        });
        assertEquals(u3, ids(left));
    }

    @Test
    public void incomingMessagesOpenTheirPopups() {
        signInWithOthers();
        // A first install: no message counted yet.
        AppPreferences.getInstance().putInt("message_count", 0);
        openChats();
        // A first message with a FEMALE payload brings up the reply popup in its female wording.
        deliver(u2, "first", payload("FEMALE"), null);
        MainLooperWait.until(() -> popupShows(R.id.tv_pop_replay_title));
        assertEquals("She sent you a message", popupText(R.id.tv_pop_replay_title));
        closePopup();

        // Custom attachments: JSON type 5 opens the shock popup, and type 4 with showType "2"
        // opens the strong popup. Both are checked at once, since deliver has already drained the
        // main looper.
        deliver(u3, null, null, "{\"type\":5,\"data\":{\"accountId\":\"" + u3 + "\",\"popText\":\"Shock!\"}}");
        assertTrue(ShockPop.isShockPopShowing());
        closePopup();
        deliver(u3, null, null, "{\"type\":4,\"data\":{\"showType\":\"2\"}}");
        assertTrue(WechatStrongPop.isStrongPopShowing());
        closePopup();

        // The second counted message comes from the same sender as the first: no reply popup.
        deliver(u2, "second", payload("FEMALE"), null);
        // A bombType remote extension is set before delivery, so this message is delivered by hand
        // instead of through deliver.
        Map<String, Object> bomb = new HashMap<>();
        bomb.put("bombType", 1);
        IMMessage bombMessage = message(u3, "bomb", payload("MALE"), null);
        bombMessage.setRemoteExtension(bomb);
        MsgService.deliver(bombMessage, "Nick " + u3);
        // No idle follows this delivery, so the wait covers the popup appearing.
        MainLooperWait.until(() -> popupShows(R.id.tv_pop_boom_replay_title));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.he_sent_you_message_bomb),
                popupText(R.id.tv_pop_boom_replay_title));
        closePopup();

        // The next message from u3 gets the popup that shows the sender's nickname.
        deliver(u3, "fourth", payload("MALE"), null);
        MainLooperWait.until(() -> popupShows(R.id.tv_pop_switch_nickname));
        assertEquals("Nick " + u3, popupText(R.id.tv_pop_switch_nickname));
    }

    @Test
    public void fromTheThirdOnAMessageWithoutPushPayloadShowsTheNewMessagePopup() {
        signInWithOthers();
        // Two messages are already counted, so the next one is the third.
        AppPreferences.getInstance().putInt("message_count", 2);
        openChats();
        // With no push payload, the popup shows the nickname that deliver passes.
        deliver(u2, "third", null, null);
        MainLooperWait.until(() -> popupShows(R.id.ct_pop_message_container));
        assertEquals("Nick " + u2, popupText(R.id.tv_pop_switch_nickname));
    }

    @Test
    public void withTheClubOfferShowingMessagesWithoutPushPayloadShowTheNewMessagePopup() {
        signInWithOthers();
        // With the club offer flagged, MainActivity shows its popup first, and the wait makes sure
        // it is up before the message comes.
        AppPreferences.getInstance().putBoolean("key_is_show_club_pop", true);
        openChats();
        MainLooperWait.until(() -> popupShows(R.id.btn_pop_club_old));
        deliver(u2, "first", null, null);
        MainLooperWait.until(() -> popupShows(R.id.ct_pop_message_container));
        assertEquals("Nick " + u2, popupText(R.id.tv_pop_switch_nickname));
        closePopup();

        // In a chat the popups show only while the club offer does.
        Robolectric.buildActivity(NimP2PMessageActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                NimP2PMessageActivity.class).putExtra(NimP2PMessageActivity.EXTRA_ACCOUNT, u2)).setup();
        deliver(u3, "in a chat", null, null);
        MainLooperWait.until(() -> popupShows(R.id.ct_pop_message_container));
        assertEquals("Nick " + u3, popupText(R.id.tv_pop_switch_nickname));
    }

    @Test
    public void messagesTheAppSendsShowTheSendersAvatarFromTheThirdOn() {
        // u2 signs in last, so the app first runs as u2 and sends to u1.
        String u1 = server.signIn("u1", true).getAccountId();
        u2 = server.signIn("u2", true).getAccountId();
        // The sender's profile as its login stored it.
        AppPreferences.getInstance().putString("key_login_head", AVATAR);
        AppPreferences.getInstance().putString("key_login_account_sex", "MALE");
        MyApplication.loginIm(null);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView cards = controller.get().findViewById(R.id.rv_home_card_stack);
        // Waits for the home card stack to show its single card.
        MainLooperWait.until(() -> cards.getChildCount() == 1);
        RecyclerView quickReplies = cards.getChildAt(0).findViewById(R.id.rv_item_fg_chat_edit);
        // Tapping the first quick reply sends the first message and starts the chat screen, whose
        // intent Screens.next() returns.
        quickReplies.getChildAt(0).performClick();
        NimP2PMessageActivity chat = Robolectric.buildActivity(NimP2PMessageActivity.class, Screens.next()).setup().get();
        // Two more messages typed into the chat input make three in all.
        for (String text : new String[]{"second", "third"}) {
            ((EditText) chat.findViewById(R.id.et_p2p_input)).setText(text);
            chat.findViewById(R.id.btn_p2p_send).performClick();
        }
        List<IMMessage> sent = new ArrayList<>();
        // Queries the P2P session with u1 backwards from Long.MAX_VALUE for up to 10 messages, to
        // get the sent messages with their push payloads; sent is read once the callback has
        // filled it, as in opensAndDeletesAChat.
        NIMClient.getService(MsgService.class).queryMessageListEx(MessageBuilder.createEmptyMessage(u1, SessionTypeEnum.P2P,
                Long.MAX_VALUE), QueryDirectionEnum.QUERY_OLD, 10, true).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
            @Override
            public void onResult(int code, List<IMMessage> messages, Throwable exception) {
                sent.addAll(messages);
            }
        });
        // Nulling the controller makes openChats build a fresh main screen for u1.
        controller.pause().stop().destroy();
        controller = null;

        // The IM server hands them to the receiver.
        server.signIn("u1", true);
        MyApplication.loginIm(null);
        AppPreferences.getInstance().putInt("message_count", 0);
        openChats();
        // Each sent message is delivered from u2 with its own content and push payload.
        deliver(u2, sent.get(0).getContent(), sent.get(0).getPushPayload(), null);
        MainLooperWait.until(() -> popupShows(R.id.tv_pop_replay_title));
        // The popup says "He" because u2's sex was stored as MALE.
        assertEquals("He sent you a message", popupText(R.id.tv_pop_replay_title));
        closePopup();
        deliver(u2, sent.get(1).getContent(), sent.get(1).getPushPayload(), null);
        deliver(u2, sent.get(2).getContent(), sent.get(2).getPushPayload(), null);
        // Waits until the popup's avatar has actually loaded from the payload's data URL.
        MainLooperWait.until(() -> popupShows(R.id.iv_pop_switch_head)
                && ((ImageView) Ui.popupView(R.id.iv_pop_switch_head)).getDrawable() != null);
        assertEquals("third", popupText(R.id.tv_pop_switch_content));
    }

    @Test
    public void readingAChatClearsItsCountAndTheBadgeOnReturn() {
        RecentChatsFragment chats = openChatsWithAMessageFromEach();
        // Opens u2's chat, which sits at position 2.
        chats.mRecyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The chat screen is taken through its whole lifecycle, as if the user read the chat and
        // left it.
        Robolectric.buildActivity(NimP2PMessageActivity.class, Screens.next()).setup().pause().stop().destroy();
        // Only u3's unread message is left on the badge.
        MainLooperWait.until(() -> "1".contentEquals(controller.get().tvMsgCountShow.getText()));
        View row = chats.mRecyclerView.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(View.GONE, row.findViewById(R.id.tv_item_recent_unread).getVisibility());
    }

    @Test
    public void theNewMessageBannerOpensItsChat() {
        signInWithOthers();
        openChats();
        // Builds the banner by hand on the main screen with back press disabled and binds it to a
        // freshly delivered message.
        NewMessagePop pop = new NewMessagePop(controller.get());
        pop.setBackPressEnable(false);
        pop.bindMessage(deliver(u2, "hello", payload("FEMALE"), null));
        pop.showPopupWindow();
        MainLooperWait.until(pop::isShowing);
        assertEquals("hello", pop.tvContent.getText().toString());
        // With back press disabled, the popup does not handle the back key.
        assertFalse(pop.onBackPressed());
        // Tapping the content dismisses the banner and opens the chat with the message's sender.
        pop.ctlContent.performClick();
        assertFalse(pop.isShowing());
        assertEquals(u2, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .getStringExtra(NimP2PMessageActivity.EXTRA_ACCOUNT));
    }

    /** Two other users sign in, then the user, who logs in to IM. */
    private void signInWithOthers() {
        // u1 signs in last, so the app runs as u1, and the ids kept here are the senders that
        // deliver uses.
        u2 = server.signIn("u2", true).getAccountId();
        u3 = server.signIn("u3", true).getAccountId();
        server.signIn("u1", true);
        // Logs in to IM as the account that signed in last.
        MyApplication.loginIm(null);
    }

    /** Signs in with a message from u2, then one from u3, and opens the chat tab. */
    private RecentChatsFragment openChatsWithAMessageFromEach() {
        signInWithOthers();
        deliver(u2, "hi from two", null, null);
        deliver(u3, "hi from three", null, null);
        return openChats();
    }

    /** Starts the main screen if needed and opens its chat tab; returns once the list has loaded. */
    private RecentChatsFragment openChats() {
        // Reuses a main screen the test has already built.
        if (controller == null) {
            controller = Robolectric.buildActivity(MainActivity.class).setup();
        }
        // Switches to the message tab, then drains the looper so its fragments are attached.
        controller.get().selectMessageTab(0, false);
        ShadowLooper.idleMainLooper();
        ChatFragmentMvvm page = null;
        // The chat page is found among the activity's fragments, and the recent list lives in that
        // page's child fragment manager.
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ChatFragmentMvvm) {
                page = (ChatFragmentMvvm) fragment;
            }
        }
        RecentChatsFragment chats = (RecentChatsFragment) page.getChildFragmentManager()
                .findFragmentById(R.id.fl_fg_chats_mvvm_content);
        // The list counts as loaded when there are no recent contacts at all or the adapter has
        // its server extras.
        MainLooperWait.until(() -> RecentChatsFragment.getRecentContacts(chats).isEmpty() || adapter(chats).getExtras() != null);
        return chats;
    }

    private static ChatsListAdapter adapter(RecentChatsFragment chats) {
        return (ChatsListAdapter) chats.mRecyclerView.getAdapter();
    }

    /**
     * Joins contact ids with commas in list order; for example, [u3, u2] gives "u3,u2", and an
     * empty list gives "".
     */
    private static String ids(List<RecentContact> contacts) {
        StringBuilder ids = new StringBuilder();
        for (RecentContact contact : contacts) {
            ids.append(ids.length() == 0 ? "" : ",").append(contact.getContactId());
        }
        return ids.toString();
    }

    /**
     * Push payload in the shape that sent messages carry it: the fixed avatar and the given sex.
     */
    private static Map<String, Object> payload(String sex) {
        Map<String, Object> payload = new HashMap<>();
        payload.put("avatarGif", AVATAR);
        payload.put("sex", sex);
        return payload;
    }

    /**
     * Without an attachment the message is plain text; with one, it is a custom message whose
     * attachment CustomAttachParser builds from the JSON, and text may then be null.
     */
    private static IMMessage message(String from, String text, Map<String, Object> payload, String attachment) {
        IMMessage message = MessageBuilder.createMessage(from, SessionTypeEnum.P2P,
                attachment == null ? MsgTypeEnum.text : MsgTypeEnum.custom, text,
                attachment == null ? null : new CustomAttachParser().parse(attachment));
        message.setPushPayload(payload);
        return message;
    }

    /**
     * Hands the message to the IM service as received from from, with the nickname "Nick " + from,
     * then drains the main looper so listeners have run; the message is returned for tests that
     * bind it.
     */
    private static IMMessage deliver(String from, String text, Map<String, Object> payload, String attachment) {
        IMMessage message = message(from, text, payload, attachment);
        MsgService.deliver(message, "Nick " + from);
        ShadowLooper.idleMainLooper();
        return message;
    }

    /**
     * Builds the session map from the stored login account and session ids, as the viewUser call
     * needs it.
     */
    private static Map<String, String> session() {
        Map<String, String> map = new HashMap<>();
        map.put("accountId", AppPreferences.getInstance().getString("key_login_accountId"));
        map.put("sessionId", AppPreferences.getInstance().getString("key_login_sessionId"));
        return map;
    }

    /**
     * Dismisses the latest popup and drains the looper, so the next popup check sees only a new
     * popup.
     */
    private static void closePopup() {
        Ui.latestPopup().dismiss();
        ShadowLooper.idleMainLooper();
    }

    private static String popupText(int id) {
        return ((TextView) Ui.popupView(id)).getText().toString();
    }
}
