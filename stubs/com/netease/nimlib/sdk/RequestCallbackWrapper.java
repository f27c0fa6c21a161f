package com.netease.nimlib.sdk;

/**
 * Stand-in for the NetEase NIM SDK (not served on Maven Central): folds the three outcomes of a
 * request into one call, with code 200 for success and 1000 for an exception.
 */
public abstract class RequestCallbackWrapper<T> implements RequestCallback<T> {

    public abstract void onResult(int code, T result, Throwable exception);

    @Override
    public void onSuccess(T result) {
        onResult(200, result, null);
    }

    @Override
    public void onFailed(int code) {
        onResult(code, null, null);
    }

    @Override
    public void onException(Throwable exception) {
        onResult(1000, null, exception);
    }
}
