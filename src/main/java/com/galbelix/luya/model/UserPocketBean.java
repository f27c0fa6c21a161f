package com.galbelix.luya.model;

/**
 * Response of LuyaApi.getPocketLog (/luya/user/pocketLog). PocketPresenter passes it through to its
 * view. The code reads none of its fields.
 */
public class UserPocketBean {
}
