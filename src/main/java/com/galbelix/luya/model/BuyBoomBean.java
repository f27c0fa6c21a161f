package com.galbelix.luya.model;

/**
 * Response of LuyaApi.getBombMsgProduct (/order/product/bombMsg): the message bomb offer's title
 * and products, read by BuyChatTimesPopup as the chat offer's are.
 */
public class BuyBoomBean extends AccostChatBean {
}
