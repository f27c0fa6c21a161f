package com.galbelix.luya.model;

/**
 * An item of the list returned by LuyaApi.searchPosition (/position/search). The code reads none of
 * its fields.
 */
public class AreaBean {
}
