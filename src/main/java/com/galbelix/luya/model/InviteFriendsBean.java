package com.galbelix.luya.model;

/**
 * Response of LuyaApi.getInviteFriends (/activity/invite/friends). The code reads none of its
 * fields.
 */
public class InviteFriendsBean {
}
