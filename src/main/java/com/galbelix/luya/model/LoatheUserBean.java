package com.galbelix.luya.model;

/**
 * An item of the list returned by LuyaApi.getLoatheUsers (/luya/user/loathes). The code reads none
 * of its fields.
 */
public class LoatheUserBean {
}
