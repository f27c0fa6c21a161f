package com.netease.nim.uikit.api.model.location;

/**
 * Stand-in for the NetEase NIM UI kit (not served on Maven Central): the app's location provider,
 * given to NimUIKit.setLocationProvider. The kit's location messages and map screen are not part
 * of this app's slice, so nothing asks the provider anything and it declares nothing here.
 */
public interface LocationProvider {
}
