package com.netease.nim.uikit.cache;

import android.text.TextUtils;

import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the NetEase NIM UI kit (not served on Maven Central): the kit's cache of user
 * profiles. A sender's profile is what its newest received messages carry: the nick, and the
 * avatar the app puts in the push payload under "avatarGif". Building reads the stored messages of
 * the recent contacts; afterwards each received message updates the cache, and the user info
 * observers are told which accounts changed.
 */
public class DataCacheManager {

    private static final Map<String, UserInfo> users = new HashMap<>();
    private static final Observer<List<IMMessage>> receiveObserver = DataCacheManager::remember;

    public static void buildDataCache() {
        users.clear();
        MsgService service = NIMClient.getService(MsgService.class);
        service.queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> contacts, Throwable exception) {
                for (RecentContact contact : contacts) {
                    IMMessage end = MessageBuilder.createEmptyMessage(contact.getContactId(),
                            contact.getSessionType(), Long.MAX_VALUE);
                    service.queryMessageListEx(end, QueryDirectionEnum.QUERY_OLD, Integer.MAX_VALUE, true)
                            .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                                @Override
                                public void onResult(int code, List<IMMessage> messages, Throwable exception) {
                                    remember(messages);
                                }
                            });
                }
            }
        });
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(receiveObserver, true);
    }

    /**
     * The cached profile of the account, or null when no message from it is known.
     */
    public static UserInfo getUserInfo(String account) {
        return users.get(account);
    }

    private static void remember(List<IMMessage> messages) {
        List<String> changed = new ArrayList<>();
        for (IMMessage message : messages) {
            if (message.getDirect() != MsgDirectionEnum.In) {
                continue;
            }
            UserInfo known = users.get(message.getFromAccount());
            String name = message.getFromNick();
            if (name == null && known != null) {
                name = known.getName();
            }
            Map<String, Object> payload = message.getPushPayload();
            Object avatar = payload == null ? null : payload.get("avatarGif");
            if (avatar == null && known != null) {
                avatar = known.getAvatar();
            }
            UserInfo info = new UserInfo(message.getFromAccount(), name, avatar == null ? null : avatar.toString());
            if (known == null || !TextUtils.equals(known.getName(), info.getName())
                    || !TextUtils.equals(known.getAvatar(), info.getAvatar())) {
                users.put(info.getAccount(), info);
                if (!changed.contains(info.getAccount())) {
                    changed.add(info.getAccount());
                }
            }
        }
        if (!changed.isEmpty()) {
            UserInfoHelper.notifyUserInfoChanged(changed);
        }
    }
}
