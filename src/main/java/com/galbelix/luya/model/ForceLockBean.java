package com.galbelix.luya.model;

/**
 * An item of the list returned by LuyaApi.getForceLockProducts (/order/product/forceLock). The code
 * reads none of its fields.
 */
public class ForceLockBean {
}
