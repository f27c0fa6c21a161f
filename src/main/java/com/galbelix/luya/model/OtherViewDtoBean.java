package com.galbelix.luya.model;

/**
 * Response of LuyaApi.viewUser (/luya/user/view). The code reads none of its fields.
 */
public class OtherViewDtoBean {
}
