package com.netease.nimlib.sdk.auth;

import android.text.TextUtils;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

/**
 * Stand-in for the NetEase NIM SDK (not served on Maven Central): login and logout of the IM
 * account. A login with a non-empty account and token succeeds, anything else fails with code 302;
 * each step is reported to the online status observers.
 */
public class AuthService {

    private static final int CODE_WRONG_CREDENTIALS = 302;

    private String account;

    AuthService() {
    }

    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        AuthServiceObserver observer = NIMClient.getService(AuthServiceObserver.class);
        observer.onStatus(StatusCode.LOGINING);
        // The SDK checks the account and token with the IM server; this stub accepts any non-empty
        // pair and reports the outcome at once.
        if (info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            account = null;
            observer.onStatus(StatusCode.PWD_ERROR);
            return callback -> callback.onFailed(CODE_WRONG_CREDENTIALS);
        }
        account = info.getAccount();
        observer.onStatus(StatusCode.LOGINED);
        return callback -> callback.onSuccess(info);
    }

    public void logout() {
        account = null;
        NIMClient.getService(AuthServiceObserver.class).onStatus(StatusCode.UNLOGIN);
    }

    /**
     * The logged-in account, or null.
     */
    public String getCurrentAccount() {
        return account;
    }
}
