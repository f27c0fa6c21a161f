package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the NetEase NIM SDK (not served on Maven Central): the message store of the
 * logged-in account, kept in memory (dropped when another account logs in). Each session holds
 * its messages in the order they were stored; a recent contact follows each session that got a
 * message, until it is deleted. Sent and received messages are reported to MsgServiceObserve.
 *
 * deliver(IMMessage, String) and deliver(CustomNotification) are how tests and the start hand in
 * what the IM server would deliver to the logged-in account. A custom attachment reaches the
 * receiver as the JSON it is sent as, read back by the parser the app registered.
 */
public class MsgService {

    /**
     * The history lives only in memory here, so an account's messages are gone after a restart or
     * a switch to another account; the SDK keeps each account's history in a local database.
     */
    private final Map<String, List<IMMessageImpl>> sessions = new LinkedHashMap<>();
    private final Map<String, Contact> contacts = new LinkedHashMap<>();
    private String owner;
    private MsgAttachmentParser attachmentParser;

    MsgService() {
    }

    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        attachmentParser = parser;
    }

    /**
     * Delivers a message from the IM server to the logged-in account: the message (made with
     * MessageBuilder.createMessage, its session id being the sender's account) is marked received
     * from that account under the given nick, unread and stamped with the current time, then
     * stored, and the recent contact observers are told, then the receive observers.
     */
    public static void deliver(IMMessage message, String fromNick) {
        NIMClient.getService(MsgService.class).receive((IMMessageImpl) message, fromNick);
    }

    /**
     * Delivers a custom notification from the IM server to the custom notification observers.
     */
    public static void deliver(CustomNotification notification) {
        requireAccount();
        NIMClient.getService(MsgServiceObserve.class).onCustomNotification(notification);
    }

    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        IMMessageImpl sent = (IMMessageImpl) message;
        checkOwner();
        sent.time = System.currentTimeMillis();
        // A send always succeeds at once here; in the SDK the message goes to the server and can
        // end with status fail.
        sent.status = MsgStatusEnum.success;
        List<IMMessageImpl> session = session(sent.sessionId, sent.sessionType);
        if (!(resend && session.contains(sent))) {
            session.add(sent);
        }
        Contact contact = touch(sent);
        MsgServiceObserve observe = NIMClient.getService(MsgServiceObserve.class);
        observe.onStatus(sent);
        observe.onRecentContacts(Collections.singletonList(contact));
        return callback -> callback.onSuccess(null);
    }

    /**
     * Newest first; of two with the same time, the one updated last.
     */
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        checkOwner();
        List<RecentContact> result = new ArrayList<>(contacts.values());
        Collections.reverse(result);
        Collections.sort(result, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        return callback -> callback.onSuccess(result);
    }

    /**
     * Removes the contact only; the session's messages stay until clearChattingHistory.
     */
    public void deleteRecentContact(RecentContact contact) {
        checkOwner();
        Contact removed = contacts.remove(key(contact.getContactId(), contact.getSessionType()));
        if (removed != null) {
            NIMClient.getService(MsgServiceObserve.class).onRecentContactDeleted(removed);
        }
    }

    public void clearChattingHistory(String account, SessionTypeEnum sessionType) {
        checkOwner();
        sessions.remove(key(account, sessionType));
    }

    /**
     * Up to limit messages of the anchor's session next to the anchor on the given side, oldest
     * first when asc is true and newest first otherwise.
     */
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction,
                                                                int limit, boolean asc) {
        List<IMMessage> result = query(anchor, direction, limit, 0L);
        if (!asc) {
            Collections.reverse(result);
        }
        return callback -> callback.onSuccess(result);
    }

    /**
     * As queryMessageListEx, oldest first, but bounded by toTime (no bound when 0): older messages
     * from toTime on, newer ones up to toTime.
     */
    public InvocationFuture<List<IMMessage>> queryMessageListExTime(IMMessage anchor, long toTime,
                                                                    QueryDirectionEnum direction, int limit) {
        List<IMMessage> result = query(anchor, direction, limit, toTime);
        return callback -> callback.onSuccess(result);
    }

    /**
     * Stores the status given on the message and tells the status observers. The status of a
     * received message is what its contact's unread count counts, so the recent contact observers
     * are told of that contact too.
     */
    public void updateIMMessageStatus(IMMessage message) {
        checkOwner();
        for (IMMessageImpl stored : stored(message.getSessionId(), message.getSessionType())) {
            if (stored.uuid.equals(message.getUuid())) {
                stored.status = message.getStatus();
                MsgServiceObserve observe = NIMClient.getService(MsgServiceObserve.class);
                observe.onStatus(stored);
                Contact contact = contacts.get(key(stored.sessionId, stored.sessionType));
                if (stored.direct == MsgDirectionEnum.In && contact != null) {
                    observe.onRecentContacts(Collections.singletonList(contact));
                }
                return;
            }
        }
    }

    private void receive(IMMessageImpl message, String fromNick) {
        requireAccount();
        checkOwner();
        message.direct = MsgDirectionEnum.In;
        message.fromAccount = message.sessionId;
        message.fromNick = fromNick;
        message.status = MsgStatusEnum.unread;
        message.time = System.currentTimeMillis();
        if (message.msgType == MsgTypeEnum.custom && message.attachment != null && attachmentParser != null) {
            message.attachment = attachmentParser.parse(message.attachment.toJson(true));
        }
        session(message.sessionId, message.sessionType).add(message);
        Contact contact = touch(message);
        MsgServiceObserve observe = NIMClient.getService(MsgServiceObserve.class);
        // The recent contacts change first, so the receive observers find them current.
        observe.onRecentContacts(Collections.singletonList(contact));
        observe.onReceive(Collections.singletonList(message));
    }

    /**
     * The anchor is either a stored message, which is left out, or an empty message, which sits
     * after every message of its time.
     */
    private List<IMMessage> query(IMMessage anchor, QueryDirectionEnum direction, int limit, long toTime) {
        checkOwner();
        List<IMMessageImpl> session = stored(anchor.getSessionId(), anchor.getSessionType());
        int index = -1;
        for (int i = 0; i < session.size(); i++) {
            if (anchor.getUuid() != null && anchor.getUuid().equals(session.get(i).uuid)) {
                index = i;
            }
        }
        List<IMMessage> side = new ArrayList<>();
        for (int i = 0; i < session.size(); i++) {
            IMMessageImpl message = session.get(i);
            if (direction == QueryDirectionEnum.QUERY_OLD) {
                boolean older = index >= 0 ? i < index : message.time <= anchor.getTime();
                if (older && message.time >= toTime) {
                    side.add(message);
                }
            } else {
                boolean newer = index >= 0 ? i > index : message.time > anchor.getTime();
                if (newer && (toTime == 0L || message.time <= toTime)) {
                    side.add(message);
                }
            }
        }
        if (direction == QueryDirectionEnum.QUERY_OLD) {
            return new ArrayList<>(side.subList(Math.max(0, side.size() - limit), side.size()));
        }
        return new ArrayList<>(side.subList(0, Math.min(limit, side.size())));
    }

    private Contact touch(IMMessageImpl message) {
        String key = key(message.sessionId, message.sessionType);
        Contact contact = contacts.remove(key);
        if (contact == null) {
            contact = new Contact(message.sessionId, message.sessionType);
        }
        contacts.put(key, contact);
        contact.last = message;
        return contact;
    }

    private List<IMMessageImpl> session(String sessionId, SessionTypeEnum sessionType) {
        String key = key(sessionId, sessionType);
        List<IMMessageImpl> session = sessions.get(key);
        if (session == null) {
            session = new ArrayList<>();
            sessions.put(key, session);
        }
        return session;
    }

    private List<IMMessageImpl> stored(String sessionId, SessionTypeEnum sessionType) {
        List<IMMessageImpl> session = sessions.get(key(sessionId, sessionType));
        return session == null ? Collections.<IMMessageImpl>emptyList() : session;
    }

    private void checkOwner() {
        String account = NIMClient.getService(AuthService.class).getCurrentAccount();
        if (account != null && !account.equals(owner)) {
            owner = account;
            sessions.clear();
            contacts.clear();
        }
    }

    private static void requireAccount() {
        if (NIMClient.getService(AuthService.class).getCurrentAccount() == null) {
            throw new IllegalStateException("no IM account is logged in to deliver to");
        }
    }

    private static String key(String sessionId, SessionTypeEnum sessionType) {
        return sessionType + "/" + sessionId;
    }

    /**
     * A recent contact reads its time and unread count from the store, so it stays current.
     */
    private class Contact implements RecentContact {

        private final String contactId;
        private final SessionTypeEnum sessionType;
        private IMMessageImpl last;

        Contact(String contactId, SessionTypeEnum sessionType) {
            this.contactId = contactId;
            this.sessionType = sessionType;
        }

        @Override
        public String getContactId() {
            return contactId;
        }

        @Override
        public SessionTypeEnum getSessionType() {
            return sessionType;
        }

        @Override
        public String getRecentMessageId() {
            return last.uuid;
        }

        @Override
        public String getFromAccount() {
            return last.fromAccount;
        }

        @Override
        public long getTime() {
            return last.time;
        }

        @Override
        public String getContent() {
            return last.content;
        }

        @Override
        public int getUnreadCount() {
            // The count is worked out here at each call from the unread incoming messages; the SDK
            // keeps a stored count, reset with MsgService.clearUnreadCount, which this stub lacks.
            int unread = 0;
            for (IMMessageImpl message : stored(contactId, sessionType)) {
                if (message.direct == MsgDirectionEnum.In && message.status == MsgStatusEnum.unread) {
                    unread++;
                }
            }
            return unread;
        }

        /**
         * No contact is tagged (stuck on top) in this stand-in.
         */
        @Override
        public long getTag() {
            return 0L;
        }

        /**
         * The status of a contact is the status of its last message.
         */
        @Override
        public void setMsgStatus(MsgStatusEnum status) {
            last.status = status;
        }
    }
}
