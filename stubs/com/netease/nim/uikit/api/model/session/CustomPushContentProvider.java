package com.netease.nim.uikit.api.model.session;

/**
 * Stand-in for the NetEase NIM UI kit (not served on Maven Central): the app's provider of push
 * texts for outgoing messages, given to NimUIKit.setCustomPushContentProvider. The kit's chat
 * screen that would ask it is not part of this app's slice, so it declares nothing here.
 */
public interface CustomPushContentProvider {
}
