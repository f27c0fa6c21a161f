package com.netease.nimlib.sdk.msg.model;

/**
 * Stand-in for the NetEase NIM SDK (not served on Maven Central): which side of the anchor a
 * history query reads, older or newer messages.
 */
public enum QueryDirectionEnum {
    QUERY_OLD,
    QUERY_NEW
}
