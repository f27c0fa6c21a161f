package com.galbelix.luya.model;

/**
 * Response of LuyaApi.getVMsgProductPop (/luya/order/vmsgPop). The code reads none of its fields.
 */
public class VxProductPopInfoBean {
}
