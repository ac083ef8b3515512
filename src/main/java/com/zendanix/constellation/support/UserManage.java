/*
 * Keeps two separate pieces of user state. The saved account and password live in the private
 * "userInfo" preferences file and are read and written through the singleton. The currently
 * logged-in UserInfo lives in a static field that callers set. Saving credentials does not touch
 * the static user, and the static user does not touch the file.
 */
package com.zendanix.constellation.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendanix.constellation.bean.UserInfo;

/**
 * 用户信息管理：保存的账号密码，以及当前登录的用户
 */
public class UserManage {

    private static UserManage instance;

    /**
     * Static, so every caller shares it and it outlives any one activity; the tests set it to null
     * to mean nobody is logged in.
     */
    private static UserInfo userinfo;

    public static UserManage getInstance() {
        if (instance == null) {
            instance = new UserManage();
        }
        return instance;
    }

    /**
     * 保存账号和密码；都传空串即清除
     */
    public void saveUserInfo(Context context, String username, String password) {
        SharedPreferences sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // apply() writes to disk in the background, but getUserInfo sees the new values at once.
        sp.edit().putString("USER_NAME", username).putString("PASSWORD", password).apply();
    }

    /**
     * 读取保存的账号和密码
     */
    public UserInfo getUserInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        UserInfo userInfo = new UserInfo();
        // A missing key reads as "", so before any save both fields are empty strings rather than
        // null.
        userInfo.setLoginAccount(sp.getString("USER_NAME", ""));
        userInfo.setPassword(sp.getString("PASSWORD", ""));
        return userInfo;
    }

    /**
     * 是否保存了账号和密码
     */
    public boolean hasUserInfo(Context context) {
        UserInfo userInfo = getUserInfo(context);
        // Both fields must be non-empty; an account saved with an empty password counts as not
        // saved.
        return !userInfo.getLoginAccount().equals("") && !userInfo.getPassword().equals("");
    }

    public static UserInfo getUserinfo() {
        return userinfo;
    }

    public static void setUserinfo(UserInfo userinfo) {
        UserManage.userinfo = userinfo;
    }
}
