package com.galbelix.luya.mixpush;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.Utils;
import com.galbelix.luya.R;
import com.galbelix.luya.generator.NotificationBean;
import com.galbelix.luya.model.PushContentBean;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import dao.DaoMaster;
import dao.DaoSession;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.blankj.utilcode.util.ActivityUtils;
import observer.ResponseObserver;
import util.AppPreferences;
import util.JsonHelper;

/**
 * The app's handling of IM system notifications: it turns one into a NotificationBean row, stores
 * the row in the app's database and counts the unread notices of the see-me tab (liked, visited
 * and liked-dynamic notices) and of the system tab (all others), and shows pop messages.
 */
public class MixPushHelper {

    private static final String DATABASE_NAME = "magnify-db";
    private static final int TAB_SEE_ME = 1;

    private static final BehaviorSubject<Integer> seeMeBadge = BehaviorSubject.createDefault(0);
    private static final BehaviorSubject<Integer> systemBadge = BehaviorSubject.createDefault(0);

    private static DaoSession daoSession;

    /**
     * The row for a notification: its content is the "data" of the notification's JSON (the whole
     * content when it has none), from its session, now, unread, for the logged-in account.
     */
    public static NotificationBean parseNotification(CustomNotification notification) {
        String content = notification.getContent();
        try {
            JSONObject json = JSON.parseObject(content);
            if (json != null && json.containsKey("data")) {
                content = json.getString("data");
            }
        } catch (JSONException e) {
            // Not JSON: the content is kept whole.
        }
        NotificationBean bean = new NotificationBean();
        bean.setContent(content);
        bean.setFromAccount(notification.getSessionId());
        bean.setTime(System.currentTimeMillis());
        bean.setMarkRead(false);
        bean.setUserAccount(AppPreferences.getInstance().getString("key_login_accountId"));
        return bean;
    }

    /**
     * Stores a row that belongs to an account and counts it as unread on its tab. A row without an
     * account is not stored.
     */
    public static boolean saveNotification(NotificationBean bean) {
        if (TextUtils.isEmpty(bean.getUserAccount())) {
            return false;
        }
        getDaoSession().getNotificationBeanDao().insert(bean);
        BehaviorSubject<Integer> badge = isSeeMe(bean) ? seeMeBadge : systemBadge;
        badge.onNext(badge.getValue() + 1);
        return true;
    }

    /**
     * A club notice counts as one more unread notice on the system tab.
     */
    public static void handleClubNotify() {
        systemBadge.onNext(systemBadge.getValue() + 1);
    }

    /**
     * Shows the message in a dialog over the top activity.
     */
    public static void showPopMessage(String message) {
        Activity activity = ActivityUtils.getTopActivity();
        if (activity == null || TextUtils.isEmpty(message)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * The see-me tab's unread count, now and on each change, on the main thread.
     */
    public static void subscribeSeeMeBadge(ResponseObserver<Integer> observer) {
        seeMeBadge.observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * The system tab's unread count, now and on each change, on the main thread.
     */
    public static void subscribeSystemBadge(ResponseObserver<Integer> observer) {
        systemBadge.observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * The tab was opened, so its unread count goes back to 0: tab 1 is see-me, any other the
     * system tab.
     */
    public static void setTabUnread(int tab) {
        if (tab == TAB_SEE_ME) {
            seeMeBadge.onNext(0);
        } else {
            systemBadge.onNext(0);
        }
    }

    /**
     * Liked, visited and liked-dynamic notices (types 1, 2 and 30 of SystemNotifyTypeEnum) belong
     * to the see-me tab.
     */
    private static boolean isSeeMe(NotificationBean bean) {
        PushContentBean content = JsonHelper.getInstance().fromJson(bean.getContent(), PushContentBean.class);
        if (content == null) {
            return false;
        }
        String[] types = Utils.getApp().getResources().getStringArray(R.array.SystemNotifyTypeEnum);
        return TextUtils.equals(types[1], content.getType()) || TextUtils.equals(types[2], content.getType())
                || TextUtils.equals(types[30], content.getType());
    }

    /**
     * The session of the app's database (the one MyApplication opens), made on first use.
     */
    private static synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(Utils.getApp(), DATABASE_NAME);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }
}
