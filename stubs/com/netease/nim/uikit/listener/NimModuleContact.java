package com.netease.nim.uikit.listener;

/**
 * Stand-in for the NetEase NIM UI kit (not served on Maven Central): the app-customised holder of
 * the class names of the app's report and back-from-chat listeners, which the kit's chat screen
 * would create by name.
 */
public class NimModuleContact {

    private static final NimModuleContact instance = new NimModuleContact();

    private String reportListenerClassName;
    private String chatBackListenerClassName;

    public static NimModuleContact getInstance() {
        return instance;
    }

    public void setReportListenerClassName(String className) {
        reportListenerClassName = className;
    }

    public void setChatBackListenerClassName(String className) {
        chatBackListenerClassName = className;
    }
}
