package com.netease.nim.uikit.uinfo;

import android.text.TextUtils;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the NetEase NIM UI kit (not served on Maven Central): names of accounts, and the
 * observers of profile changes (told by DataCacheManager).
 */
public class UserInfoHelper {

    private static final List<UserInfoObserver> observers = new CopyOnWriteArrayList<>();

    /**
     * The account's nick when known, else the account itself.
     */
    public static String getUserTitleName(String account, SessionTypeEnum sessionType) {
        UserInfo info = NimUIKit.getUserInfoProvider().getUserInfo(account);
        return info == null || TextUtils.isEmpty(info.getName()) ? account : info.getName();
    }

    /**
     * The app-added test for an alt ("majia") account. Nothing this stand-in holds marks an account
     * as one, so no account is.
     */
    public static boolean isMajia(String account) {
        return false;
    }

    public static void registerObserver(UserInfoObserver observer) {
        observers.remove(observer);
        observers.add(observer);
    }

    public static void unregisterObserver(UserInfoObserver observer) {
        observers.remove(observer);
    }

    public static void notifyUserInfoChanged(List<String> accounts) {
        for (UserInfoObserver observer : observers) {
            observer.onUserInfoChanged(accounts);
        }
    }
}
