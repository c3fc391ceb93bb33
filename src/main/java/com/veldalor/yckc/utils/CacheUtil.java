/*
 * Keeps the logged-in user's details in two private SharedPreferences files: "user" for app fields
 * and "nim" for the messaging account. It reads single string values back by key. The read methods
 * return null until editUserInfo has stored values.
 */
package com.veldalor.yckc.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldalor.yckc.model.res.ResUser;

/**
 * 缓存管理
 */

public class CacheUtil {


    /**
     * Both editors use apply, which updates the in-memory preferences at once and writes to disk
     * in the background.
     */
    public static void editUserInfo(Context context, ResUser.User user) {
        //将用户信息入缓存
        SharedPreferences userSp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userSp.edit();
        editor.putString("mobile", user.getMobile());
        // the password is never kept on the device; this also clears one kept before
        editor.remove("password");
        editor.putString("token", user.getToken());
        editor.putString("userType", user.getUserType());
        editor.putString("accid",user.getAccid());
        editor.apply();


        SharedPreferences nimSp = context.getSharedPreferences("nim", Context.MODE_PRIVATE);
        SharedPreferences.Editor nimEditor = nimSp.edit();
        // The nim account is the user's mobile number, paired with the im token rather than the
        // app token.
        nimEditor.putString("account", user.getMobile());
        nimEditor.putString("token", user.getImtoken());
        nimEditor.apply();
    }


    /**
     * Returns the stored String, or null when key was never written.
     */
    public static Object readUserInfo(Context context, String key) {
        SharedPreferences userSp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        return userSp.getString(key, null);
    }

    public static Object readNimInfo(Context context, String key) {
        SharedPreferences nimSp = context.getSharedPreferences("nim", Context.MODE_PRIVATE);
        return nimSp.getString(key, null);
    }
}
