/*
 * Connects the game's third-party SDK controller to the YD account SDK. IThirdProxy calls from the
 * game side are forwarded to YDAccount or YDTool, and the YDCallBack methods carry the results
 * back into RaldenorSDK. initSDK must run first, because it stores the listener that onInitResult
 * later calls. Login results are flattened into a Bundle that getEnterLink reads afterwards.
 * Activity lifecycle and permission events are passed straight through to YDAccount.
 */
package com.raldenor.shenmo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bravitor.account.OnResultListener;
import com.bravitor.account.YDAccount;
import com.bravitor.account.YDCallBack;
import com.bravitor.account.YDTool;
import com.raldenor.txsdk.InitConfig;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.controller.IThirdProxy;
import com.raldenor.txsdk.utils.MyLogger;
import com.raldenor.txsdk.utils.RaldeNorCallBackListener;
import com.u8.control.MutilChannelPackageUtils;
import com.u8.sdk.SdkConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * 渠道SDK代理：通过 YDAccount / YDTool 完成渠道登录、支付、登出与上报
 */
public class YDThirdProxy implements IThirdProxy, YDCallBack {
    private final Activity activity;
    private final String appId;
    private final String openKey;
    /**
     * Held from initSDK until the YD SDK answers through onInitResult.
     */
    private RaldeNorCallBackListener<Void> initCallback;
    /**
     * Null until onLoginResult parses a login; getEnterLink reads account and token from it.
     */
    private Bundle loginResult;

    public YDThirdProxy(Activity activity) {
        this.activity = activity;
        // APP_ID and OPEN_KEY come from the channel config file named by SdkConfig.FILE_NAME; both
        // are sent on init and again with every sensitive-word check.
        appId = MutilChannelPackageUtils.getConfigInfo(activity, SdkConfig.FILE_NAME, "APP_ID");
        openKey = MutilChannelPackageUtils.getConfigInfo(activity, SdkConfig.FILE_NAME, "OPEN_KEY");
    }

    @Override
    public void initSDK(RaldeNorCallBackListener<Void> callback) {
        initCallback = callback;
        YDAccount.getInstance().init(activity, appId, openKey, this);
    }

    @Override
    public void preSDKLogin() {
        YDAccount.getInstance().login(activity);
    }

    @Override
    public void startPay(String jsonStr) {
        try {
            // Missing keys read as empty strings and a missing or non-numeric price as 0, because
            // the opt getters fall back to defaults; a numeric string such as "600" still gives
            // 600. Only text that is not a JSON object reaches the catch, and then no pay call is
            // made.
            JSONObject json = new JSONObject(jsonStr);
            YDAccount.getInstance().pay(activity, json.optString("orderId"), json.optString("orderName"),
                    json.optString("userId"), json.optString("productNo"), json.optInt("price"),
                    json.optString("userPara"), json.optString("payTitle"));
        } catch (JSONException e) {
            MyLogger.e("startPay: " + e);
        }
    }

    @Override
    public void loginOut(String jsonStr) {
        // jsonStr is not read.
        YDAccount.getInstance().logout(activity);
    }

    @Override
    public void onActivityBackPress() {
    }

    @Override
    public void onActivityRestart() {
        YDAccount.getInstance().onRestart();
    }

    @Override
    public void onActivityNewIntent(Intent intent) {
        YDAccount.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        YDAccount.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        YDAccount.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void methodInvoke(String type, String jsonStr) {
        // The three role log types share the REPORT_DATA branch, so their JSON reaches
        // submitExtraData unchanged; any other type is only logged.
        switch (type) {
            case "SDK_EXIT":
                YDAccount.getInstance().exit();
                break;
            case "REPORT_DATA":
            case "LOG_CREATEROLE":
            case "LOG_ROLE_ENTERSERVER":
            case "LOG_ROLE_LEVELUP":
                YDAccount.getInstance().submitExtraData(jsonStr);
                break;
            case "CHECK_CHAT":
                checkChat(jsonStr);
                break;
            default:
                MyLogger.i("methodInvoke " + type + ": " + jsonStr);
                break;
        }
    }

    private void checkChat(String jsonStr) {
        final JSONObject json;
        try {
            json = new JSONObject(jsonStr);
        } catch (JSONException e) {
            MyLogger.e("checkChat: " + e);
            return;
        }
        // optString gives an empty msg when the key is absent, and the check still runs with it.
        final String msg = json.optString("msg");
        // 页面的调用来自 JS 线程，校验请求的回调需要主线程
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                YDTool.getInstance().isSensitiveWords(appId, openKey, msg, new OnResultListener() {
                    @Override
                    public void onResult(int code, String result) {
                        MyLogger.i("checkChat " + code + ": " + result);
                        // sessionId is read from the original request JSON, so the answer carries
                        // the id of the request that asked for it; the game gets the code and the
                        // checked msg, while the result text is only logged.
                        RaldenorSDK.ins().gameController.onMsgCheckCallBack(code, msg, json.optString("sessionId"));
                    }
                });
            }
        });
    }

    @Override
    public String getEnterLink() {
        // Appends the login values to the GAME_DOOR_URL_TEST setting: with base B, account "u1"
        // and token "t9" the result is "B?account=u1&token=t9".
        return InitConfig.getSetting("GAME_DOOR_URL_TEST") + "?account=" + loginResult.getString("account")
                + "&token=" + loginResult.getString("token");
    }

    @Override
    public String getFlavorName() {
        // getFlavorName and getPayFlag both return the same YD channel info string.
        return YDAccount.getInstance().getChannelInfo();
    }

    @Override
    public String getPayFlag() {
        return YDAccount.getInstance().getChannelInfo();
    }

    @Override
    public void onInitResult(String resultInfo) {
        // resultInfo is not inspected; init is reported to the game as done whatever it says.
        initCallback.onCallback(null);
    }

    @Override
    public void onLoginResult(String resultInfo) {
        try {
            JSONObject json = new JSONObject(resultInfo);
            Bundle bundle = new Bundle();
            // Every top-level key is copied as a string, and nested objects become their JSON
            // text.
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                bundle.putString(key, json.optString(key));
            }
            // account is written after the copy loop, so it always mirrors uid: uid "1001" gives
            // account "1001" even when the SDK also sent its own account key.
            bundle.putString("account", json.optString("uid"));
            // Stored before the result is forwarded, so getEnterLink can use it as soon as the
            // game reacts.
            loginResult = bundle;
            RaldenorSDK.ins().third.thirdSDKLoginResult(bundle);
        } catch (JSONException e) {
            MyLogger.e("onLoginResult: " + e);
        }
    }

    @Override
    public void onPayResult(String resultInfo) {
        MyLogger.i("onPayResult: " + resultInfo);
    }

    @Override
    public void onLogout() {
        // Logout takes the same path as an account switch.
        onSwitchAccount();
    }

    @Override
    public void onSwitchAccount() {
        // Returns the game to its login screen first, then posts MSG_STEP_OVER to the SDK's
        // message handler.
        RaldenorSDK.ins().gameController.backToLogin();
        RaldenorSDK.ins().sendEmptyMessage2SDK(RaldenorSDK.MSG_STEP_OVER);
    }

    @Override
    public void onAuthenticationInfo(String resultInfo) {
        MyLogger.i("onAuthenticationInfo: " + resultInfo);
    }
}
