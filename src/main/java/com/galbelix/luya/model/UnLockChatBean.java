package com.galbelix.luya.model;

/**
 * Response of LuyaApi.getUnlockPop (/luya/gf/unlockGiftPop). The code reads none of its fields.
 */
public class UnLockChatBean {
}
