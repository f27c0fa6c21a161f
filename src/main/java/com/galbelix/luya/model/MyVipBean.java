package com.galbelix.luya.model;

/**
 * Response of LuyaApi.getMemberPage (/user/member/page). The code reads none of its fields.
 */
public class MyVipBean {
}
