/*
 * onCreate builds the list adapter, wires the send and bag buttons, loads the stored history and
 * then registers receiveObserver. onDestroy removes that observer, so it lives only as long as the
 * screen. Every path that adds a row goes through show, which also writes the read status of
 * incoming unread messages back to the SDK store. sendText decides whether the server must first
 * open the chat. Then send builds the text message and adds it to the list only after the SDK
 * reports success (code 200).
 */
package com.galbelix.luya.nimkit.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.galbelix.luya.R;
import com.galbelix.luya.library.http.ExceptionUtils;
import com.galbelix.luya.library.http.ResultResponse;
import com.galbelix.luya.ui.vip.popup.BagPopup;
import com.galbelix.luya.ui.vip.popup.ChatLeftTimesOutPopup;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import observer.ResponseObserver;
import oc.ApiClient;
import io.reactivex.schedulers.Schedulers;

/**
 * The one-to-one chat with the account in the extra "account": its messages, oldest first, one line
 * each, and a box that sends text. Shown incoming messages are marked read, and messages that
 * arrive while it is open are added. The bag button opens the user's bag of gifts to give. The
 * first message to a new person uses one of the user's chats with new people.
 */
public class NimP2PMessageActivity extends AppCompatActivity {

    /**
     * Its value is the session id for the title, the history query, the incoming-message filter
     * and every send.
     */
    public static final String EXTRA_ACCOUNT = "account";

    private String account;
    private ArrayAdapter<String> adapter;
    private EditText input;

    /**
     * Kept as a field so that the same instance is passed with true in onCreate and with false in
     * onDestroy; a second method reference would be a different object and would not match the
     * registered one.
     */
    private final Observer<List<IMMessage>> receiveObserver = this::onMessagesReceived;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nim_p2p_message);
        account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        setTitle(UserInfoHelper.getUserTitleName(account, SessionTypeEnum.P2P));
        input = findViewById(R.id.et_p2p_input);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView messageList = findViewById(R.id.lv_p2p_messages);
        messageList.setAdapter(adapter);
        findViewById(R.id.btn_p2p_send).setOnClickListener(v -> sendText());
        findViewById(R.id.btn_p2p_bag).setOnClickListener(v -> openBag());
        loadHistory();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(receiveObserver, true);
    }

    @Override
    protected void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(receiveObserver, false);
        super.onDestroy();
    }

    private void loadHistory() {
        // An empty anchor message with time Long.MAX_VALUE lies after every stored message, so
        // querying older messages from it with limit Integer.MAX_VALUE takes the whole stored
        // session; the final true asks for ascending order, which is why the rows read oldest
        // first.
        IMMessage end = MessageBuilder.createEmptyMessage(account, SessionTypeEnum.P2P, Long.MAX_VALUE);
        NIMClient.getService(MsgService.class)
                .queryMessageListEx(end, QueryDirectionEnum.QUERY_OLD, Integer.MAX_VALUE, true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> messages, Throwable exception) {
                        // Only a non-null list is shown; when the query fails the list stays
                        // empty, which also makes sendText treat the chat as a new one.
                        if (messages != null) {
                            show(messages);
                        }
                    }
                });
    }

    private void onMessagesReceived(List<IMMessage> messages) {
        for (IMMessage message : messages) {
            // The SDK hands this observer messages of every session; only P2P messages whose
            // session id is this account are added, one at a time.
            if (message.getSessionType() == SessionTypeEnum.P2P && TextUtils.equals(account, message.getSessionId())) {
                show(Collections.singletonList(message));
            }
        }
    }

    /**
     * The user's bag of free gifts, over the lower half of the screen; a gift tapped there goes to
     * this chat's account.
     */
    private void openBag() {
        // The height given is half the screen height in pixels, e.g. 1920 px gives 960.
        new BagPopup(this, account, getResources().getDisplayMetrics().heightPixels / 2, null).showPopupWindow();
    }

    /**
     * The first message of a chat with a new person (no message shown yet) needs the server to open
     * the chat; when it refuses for want of chats with new people (code 211), the offer of them
     * (ChatLeftTimesOutPopup) shows, and the message goes once it unlocks the chat.
     */
    private void sendText() {
        // An empty box, or a chat that already has rows, skips the server; send then returns on
        // empty text, so an empty tap does nothing. An empty adapter is the only test for a new
        // person.
        if (TextUtils.isEmpty(input.getText()) || !adapter.isEmpty()) {
            send();
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("toAccountId", account);
        // The request names the chat partner under the key toAccountId.
        ApiClient.getService().useAccostChat(ApiClient.createBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<ResultResponse<Boolean>>() {
                    @Override
                    public void onNext(ResultResponse<Boolean> response) {
                        if (response.code == ExceptionUtils.CODE_SUCCESS) {
                            send();
                        } else if (response.code == 211) {
                            // For code 211, send becomes the popup's listener, so whatever text is
                            // in the box when the listener fires is what goes.
                            new ChatLeftTimesOutPopup(NimP2PMessageActivity.this, account)
                                    .setListener(NimP2PMessageActivity.this::send);
                        } else {
                            // Any other code goes to the shared handler with the server's message,
                            // and nothing is sent.
                            ExceptionUtils.serviceException(response.code, response.msg, true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ExceptionUtils.handleException(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void send() {
        String text = input.getText().toString();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        IMMessage message = MessageBuilder.createMessage(account, SessionTypeEnum.P2P, MsgTypeEnum.text, text, null);
        // The payload is built from the finished message by the UI kit's provider, so it is set
        // after createMessage and before sendMessage.
        message.setPushPayload(NimUIKit.getCustomPushContentProvider().getPushPayload(message));
        // The false marks this as a first send, not a resend.
        NIMClient.getService(MsgService.class).sendMessage(message, false)
                .setCallback(new RequestCallbackWrapper<Void>() {
                    @Override
                    public void onResult(int code, Void result, Throwable exception) {
                        // Only on code 200 is the box cleared and the row added; on failure the
                        // text stays in the box for another try and no row appears.
                        if (code == 200) {
                            input.setText("");
                            show(Collections.singletonList(message));
                        }
                    }
                });
    }

    /**
     * Shared by loadHistory, onMessagesReceived and send. An incoming unread message is set to
     * read and stored with updateIMMessageStatus before its row is added, so every shown incoming
     * message counts as read.
     */
    private void show(List<IMMessage> messages) {
        MsgService service = NIMClient.getService(MsgService.class);
        for (IMMessage message : messages) {
            if (message.getDirect() == MsgDirectionEnum.In && message.getStatus() == MsgStatusEnum.unread) {
                message.setStatus(MsgStatusEnum.read);
                service.updateIMMessageStatus(message);
            }
            adapter.add(describe(message));
        }
    }

    /**
     * "sender: text"; a message other than text shows its kind in brackets.
     */
    private String describe(IMMessage message) {
        String sender;
        if (message.getDirect() == MsgDirectionEnum.Out) {
            sender = getString(R.string.p2p_message_me);
        } else if (TextUtils.isEmpty(message.getFromNick())) {
            sender = message.getFromAccount();
        } else {
            sender = message.getFromNick();
        }
        // A message other than text shows the string form of its MsgTypeEnum value inside brackets
        // instead of its content.
        String body = message.getMsgType() == MsgTypeEnum.text ? message.getContent() : "[" + message.getMsgType() + "]";
        return sender + ": " + body;
    }
}
