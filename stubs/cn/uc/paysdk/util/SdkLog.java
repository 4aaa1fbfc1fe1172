// 替身：UC 支付 SDK 的日志，写入 android.util.Log。
package cn.uc.paysdk.util;

import android.util.Log;

public class SdkLog {
    public static void info(String tag, String msg) {
        Log.i(tag, "" + msg);
    }

    public static void warn(String tag, int code, String msg) {
        Log.w(tag, code + ":" + msg);
    }

    public static void error(String tag, int code, String msg) {
        Log.e(tag, code + ":" + msg);
    }
}
