package com.netease.nim.uikit.uinfo;

import java.util.List;

/**
 * Stand-in for the NetEase NIM UI kit (not served on Maven Central): told the accounts whose
 * cached profile changed.
 */
public interface UserInfoObserver {

    void onUserInfoChanged(List<String> accounts);
}
