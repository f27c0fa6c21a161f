package com.galbelix.luya.model;

/**
 * Response of LuyaApi.getShareConfig (/luya/cm/share/config). The code reads none of its fields.
 */
public class ShareConfigBean {
}
