package com.galbelix.luya.model;

/**
 * Response of LuyaApi.getRoamingProduct (/order/product/roaming). The code reads none of its
 * fields.
 */
public class RoamProductBean {
}
