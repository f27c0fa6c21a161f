package com.netease.nimlib.sdk;

import java.io.Serializable;

/**
 * Stand-in for the NetEase NIM SDK (not served on Maven Central): an observer of SDK events,
 * registered with observeX(observer, true) and removed with observeX(observer, false).
 */
public interface Observer<T> extends Serializable {

    void onEvent(T event);
}
