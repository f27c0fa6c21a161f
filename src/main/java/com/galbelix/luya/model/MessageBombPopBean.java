package com.galbelix.luya.model;

/**
 * Response of LuyaApi.getBombPop (/bomb/pop). The code reads none of its fields.
 */
public class MessageBombPopBean {
}
