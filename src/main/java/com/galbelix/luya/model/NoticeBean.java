package com.galbelix.luya.model;

/**
 * An item of the list returned by LuyaApi.getActiveNotices (/home/active/notices). FlipperHelper
 * tests list items against this type. The code reads none of its fields.
 */
public class NoticeBean {
}
