package com.galbelix.luya.model;

/**
 * Response of LuyaApi.getMineBrief (/luya/user/mineBrief). MinePresenter passes it through to its
 * view. The code reads none of its fields.
 */
public class MineBriefBean {
}
