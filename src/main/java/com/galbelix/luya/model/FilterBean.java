package com.galbelix.luya.model;

/**
 * Response of LuyaApi.getFilter (/home/filter/get). The code reads none of its fields.
 */
public class FilterBean {
}
