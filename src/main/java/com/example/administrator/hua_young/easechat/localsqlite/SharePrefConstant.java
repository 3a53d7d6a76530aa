/*
 * String constants, each equal to its own field name, naming stored values for chat login, the
 * user's profile, a chat peer's profile and an email.
 */
package com.example.administrator.hua_young.easechat.localsqlite;

/**
 * 存放着应用程序的配置数据
 */
public class SharePrefConstant {

    public static final String UserChatId = "UserChatId";
    public static final String UserChatPwd = "UserChatPwd";

    public static final String UserName = "UserName";
    public static final String UserId = "UserId";
    public static final String UserPic = "UserPic";
    public static final String ChatUserNick = "ChatUserNick";
    public static final String ChatUserId = "ChatUserId";
    public static final String ChatUserPic = "ChatUserPic";

    public static final String UserEmail = "UserEmail";
}
