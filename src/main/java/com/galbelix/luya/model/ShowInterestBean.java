package com.galbelix.luya.model;

/**
 * Response of LuyaApi.showInterest (/api/uc/showInterest). The code reads none of its fields.
 */
public class ShowInterestBean {
}
