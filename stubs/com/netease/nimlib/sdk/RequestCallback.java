package com.netease.nimlib.sdk;

/**
 * Stand-in for the NetEase NIM SDK (not served on Maven Central): the result of an SDK request.
 */
public interface RequestCallback<T> {

    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
