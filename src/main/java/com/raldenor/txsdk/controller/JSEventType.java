/*
 * Package-private integer codes 1 to 5 for APK-side actions: show or hide the wait dialog, show a
 * toast, exit the app, and report data.
 */
package com.raldenor.txsdk.controller;

class JSEventType
{
    /**
     * 显示等待框
     */
    static final int APK_SHOW_WAIT = 1;

    /**
     * 隐藏等待框
     */
    static final int APK_HIDE_WAIT = 2;

    /**
     * 显示Toast
     */
    static final int APK_SHOW_TOAST = 3;

    /**
     * 退出游戏
     */
    static final int APK_EXIT_APP = 4;

    /**
     * 数据上报
     */
    static final int APK_REPORTDATA = 5;
}
