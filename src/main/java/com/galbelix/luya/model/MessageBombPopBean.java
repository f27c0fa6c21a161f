package com.galbelix.luya.model;

/**
 * Response of LuyaApi.getBombPop (/bomb/pop): the criteria the user's message bomb is offered with,
 * which MessageBoomUseingPop shows and sends.
 */
public class MessageBombPopBean extends MessageFilterBean {
}
