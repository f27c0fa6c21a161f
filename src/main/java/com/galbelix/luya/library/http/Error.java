/*
 * Holds an integer code, a message and an optional typed data payload.
 */
package com.galbelix.luya.library.http;

public class Error<T> {

    private int code;

    private String msg;

    public T data;

    public Error(Integer code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

}
