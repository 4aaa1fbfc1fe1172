/*
 * Level-filtered wrapper over android.util.Log with one static threshold, LOG_LEVEL. Each method
 * logs only when LOG_LEVEL is at least its own level; the default, VERBOS, lets everything
 * through. For example, setLogLevel(WARN) makes e and w log while i, d and v stay silent. The
 * one-argument forms use the fixed TAG.
 */
package com.raldenor.txsdk.utils;

import android.util.Log;

public class MyLogger {
    private static final String TAG = "TianXilibMaster";

    public static int VERBOS = 5;
    public static int DEBUG = 4;
    public static int INFO = 3;
    public static int WARN = 2;
    public static int ERROR = 1;
    /**
     * Higher numbers allow more output; a level of 0 silences every method here.
     */
    private static int LOG_LEVEL = VERBOS;

    /**
     * Takes any int; values above 5 behave like VERBOS.
     */
    public static void setLogLevel(int level) {
        LOG_LEVEL = level;
    }

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String TAG, String msg) {
        if (LOG_LEVEL >= ERROR)
            Log.e(TAG, msg);
    }

    public static void w(String TAG, String msg) {
        if (LOG_LEVEL >= WARN)
            Log.w(TAG, msg);
    }

    public static void v(String TAG, String msg) {
        if (LOG_LEVEL >= VERBOS)
            Log.v(TAG, msg);
    }

    public static void d(String TAG, String msg) {
        if (LOG_LEVEL >= DEBUG)
            Log.d(TAG, msg);
    }

    public static void i(String TAG, String msg) {
        if (LOG_LEVEL >= INFO)
            Log.i(TAG, msg);
    }
}
