package com.netease.nimlib.sdk;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the NetEase NIM SDK (not served on Maven Central): the SDK's entry. It holds one
 * instance of each service, logs in with the LoginInfo given to init, and shows incoming messages
 * in the status bar while notifications are on and a configuration is set. A notification opens
 * its entrance with the message list under "com.netease.nim.EXTRA.NOTIFY_CONTENT".
 */
public class NIMClient {

    private static final String EXTRA_NOTIFY_CONTENT = "com.netease.nim.EXTRA.NOTIFY_CONTENT";
    private static final String CHANNEL_ID = "nim_message";

    private static final Map<Class<?>, Object> services = new HashMap<>();
    private static final Observer<List<IMMessage>> statusBarObserver = NIMClient::showInStatusBar;

    private static Context context;
    private static boolean notificationOn = true;
    private static StatusBarNotificationConfig notificationConfig;

    /**
     * Starts the SDK as in a new app process: services made before (their messages, contacts and
     * observers) are dropped.
     */
    public static void init(Context context, LoginInfo loginInfo, SDKOptions options) {
        synchronized (NIMClient.class) {
            services.clear();
        }
        NIMClient.context = context.getApplicationContext();
        if (options != null && options.statusBarNotificationConfig != null) {
            notificationConfig = options.statusBarNotificationConfig;
        }
        getService(MsgServiceObserve.class).observeReceiveMessage(statusBarObserver, true);
        if (loginInfo != null) {
            getService(AuthService.class).login(loginInfo);
        }
    }

    /**
     * Services have no public constructor, so each exists once, made here on first use.
     */
    public static synchronized <T> T getService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            try {
                Constructor<T> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                service = constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("not an SDK service: " + clazz.getName(), e);
            }
            services.put(clazz, service);
        }
        return clazz.cast(service);
    }

    public static void toggleNotification(boolean on) {
        notificationOn = on;
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        notificationConfig = config;
    }

    private static void showInStatusBar(List<IMMessage> messages) {
        if (!notificationOn || notificationConfig == null || context == null) {
            return;
        }
        // Every incoming message is shown here, even one from the session open on screen; the SDK
        // leaves out messages of the account set with MsgService.setChattingAccount.
        for (IMMessage message : messages) {
            Intent intent;
            if (notificationConfig.notificationEntrance != null) {
                intent = new Intent(context, notificationConfig.notificationEntrance);
            } else {
                intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            }
            if (intent == null) {
                return;
            }
            ArrayList<IMMessage> content = new ArrayList<>();
            content.add(message);
            intent.putExtra(EXTRA_NOTIFY_CONTENT, content);
            int id = message.getSessionId().hashCode();
            PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            int icon = notificationConfig.notificationSmallIconId != 0
                    ? notificationConfig.notificationSmallIconId : android.R.drawable.stat_notify_chat;
            String title = TextUtils.isEmpty(message.getFromNick()) ? message.getFromAccount() : message.getFromNick();
            String text = TextUtils.isEmpty(message.getPushContent()) ? message.getContent() : message.getPushContent();
            NotificationManagerCompat manager = NotificationManagerCompat.from(context);
            manager.createNotificationChannel(new NotificationChannelCompat.Builder(CHANNEL_ID,
                    NotificationManagerCompat.IMPORTANCE_DEFAULT).setName("Messages").build());
            manager.notify(id, new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(icon)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .build());
        }
    }
}
