package com.galbelix.luya.model;

/**
 * Response of LuyaApi.getOtherUserInfo (/luya/user/other/info) and LuyaApi.getUserInfo
 * (/luya/user/info). MinePresenter passes it through to its view. The code reads none of its
 * fields.
 */
public class UserInfoBean {
}
