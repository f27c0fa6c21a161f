package com.netease.nim.uikit.business.ait;

/**
 * Stand-in for the NetEase NIM UI kit (not served on Maven Central): the options given to
 * NimUIKit.init, at the path the app imports.
 */
public class UIKitOptions {

    public String appCacheDir;
}
