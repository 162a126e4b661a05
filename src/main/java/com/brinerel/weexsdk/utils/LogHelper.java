package com.brinerel.weexsdk.utils;

import android.util.Log;

import com.brinerel.weexsdk.common.YXConfig;

/**
 * Log calls that stay quiet unless YXConfig.isShowLog is set.
 */
public class LogHelper {

    public static void e(String tag, String msg) {
        if (YXConfig.isShowLog) {
            Log.e(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (YXConfig.isShowLog) {
            Log.i(tag, msg);
        }
    }
}
