/*
 * Broadcast action strings for avatar, nickname, UPDATE_EXIST and login updates; a sender and a
 * receiver must use the same value to match.
 */
package com.sellebex;

public class BroadcastCons {

    public static final String UPDATE_AVATAR = "com.broadcast.UPDATE_AVATAR";
    public static final String UPDATE_USER_NICKNAME = "com.broadcast.UPDATE_USER_NICKNAME";
    public static final String UPDATE_EXIST = "com.broadcast.UPDATE_EXIST";
    public static final String UPDATE_LOGIN = "com.broadcast.UPDATE_LOGIN";
}
