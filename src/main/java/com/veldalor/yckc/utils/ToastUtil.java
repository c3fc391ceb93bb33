/*
 * Shows a short toast; a null or empty message is shown as an empty toast.
 */
package com.veldalor.yckc.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toast提示框
 */
public class ToastUtil {
    public static void show(Context context,String msg){
        Toast.makeText(context, TextUtils.isEmpty(msg)?"":msg,Toast.LENGTH_SHORT).show();
    }
}
