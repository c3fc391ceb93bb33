/*
 * Thin wrappers over android.util.Log that tag each message with the given class's simple name.
 */
package com.veldalor.yckc.utils;

import android.util.Log;

/**
 * 输出日志
 */

public class LogUtil {
    public static void log_d(Class cls,String info){
        Log.d(cls.getSimpleName(),info);
    }

    public static void log_e(Class cls,String info){
        Log.e(cls.getSimpleName(),info);
    }
}
