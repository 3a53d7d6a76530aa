/*
 * An EaseUser for a robot account whose constructor lowercases the username, so a null name throws
 * NullPointerException.
 */
package com.example.administrator.hua_young.easechat.domain;

import com.hyphenate.easeui.domain.EaseUser;

/**
 * 机器人用户
 */
public class RobotUser extends EaseUser {
    // 机器人用户不能使用大写，这里改为小写
    public RobotUser(String username) {
        super(username.toLowerCase());
    }
}
