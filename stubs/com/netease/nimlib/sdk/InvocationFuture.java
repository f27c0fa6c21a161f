package com.netease.nimlib.sdk;

/**
 * Stand-in for the NetEase NIM SDK (not served on Maven Central): the pending result of a request.
 * The stand-in works in memory, so the result is ready when the request returns and the callback
 * is called at once, on the caller's thread.
 */
public interface InvocationFuture<T> {

    void setCallback(RequestCallback<T> callback);
}
