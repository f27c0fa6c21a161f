package com.galbelix.luya.model;

/**
 * Response of LuyaApi.getOtherUser (/user/other/get). The code reads none of its fields.
 */
public class OtherUserBean {
}
