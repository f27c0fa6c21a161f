package com.galbelix.luya.library.http;

/**
 * What ExceptionUtils.handleException returns: the cause, its ErrorCode value and the message
 * shown to the user.
 */
public class HttpException extends Exception {

    private final int code;

    private String displayMessage;

    public HttpException(Throwable cause, int code) {
        super(cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }
}
