package com.galbelix.luya.model;

/**
 * Response of LuyaApi.getAuthPage (/luya/user/authPage). VideoVerifyPresenter passes it through to
 * its views. The code reads none of its fields.
 */
public class UserVideoVerifyBean {
}
