package com.galbelix.luya.library.http;

/**
 * The envelope of every LuyaApi answer: code 100 is success, and data is absent on failures
 * (HandleErrorInterceptor removes it).
 */
public class ResultResponse<T> {

    public int code;

    public String msg;

    public T data;
}
