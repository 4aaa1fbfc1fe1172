/*
 * Contract for a third-party platform adapter: SDK init with a callback, login, and payment and
 * logout with JSON payloads. It also forwards Activity back, restart, new-intent, result and
 * permission callbacks, handles generic method calls and returns string lookups. The controllers
 * here use getFlavorName to prefix stored keys.
 */
package com.raldenor.txsdk.controller;

import android.content.Intent;

import com.raldenor.txsdk.utils.RaldeNorCallBackListener;

public interface IThirdProxy
{
    void initSDK(RaldeNorCallBackListener<Void> callback);

    void preSDKLogin();

    void startPay(String jsonStr);

    void loginOut(String jsonStr);

    void onActivityBackPress();

    void onActivityRestart();

    void onActivityNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void methodInvoke(String type, String jsonStr);

    String getEnterLink();

    String getFlavorName();

    String getPayFlag();
}
