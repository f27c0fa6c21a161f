package com.galbelix.luya.model;

/**
 * Response of LuyaApi.getInviteRank (/activity/invite). The code reads none of its fields.
 */
public class RankDateBean {
}
