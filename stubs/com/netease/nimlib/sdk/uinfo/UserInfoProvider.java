package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

/**
 * Stand-in for the NetEase NIM SDK (not served on Maven Central): answers the profile of an
 * account, or null when it is not known.
 */
public interface UserInfoProvider {

    UserInfo getUserInfo(String account);
}
