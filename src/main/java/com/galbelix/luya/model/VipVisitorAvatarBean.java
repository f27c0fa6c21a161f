package com.galbelix.luya.model;

/**
 * Payload of the POP_VIP_VISITED_AVATARS push, handed whole to VipVisitorAvatarPop. The code reads
 * none of its fields.
 */
public class VipVisitorAvatarBean {
}
