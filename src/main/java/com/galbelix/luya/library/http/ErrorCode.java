/*
 * These are failure categories that ExceptionUtils assigns when wrapping a throwable; SERVER_ERROR
 * covers connect, host, socket, timeout and SSL failures.
 */
package com.galbelix.luya.library.http;

public class ErrorCode {

    /**
     * 未知错误
     */
    public static final int UNKNOWN = 1000;

    /**
     * 解析错误
     */
    public static final int PARSE_ERROR = 1001;

    /**
     * 网络错误
     */
    public static final int NETWORK_ERROR = 1002;

    /**
     * 协议出错
     */
    public static final int HTTP_ERROR = 1003;

    public static final int SERVER_ERROR = 1004;

}
