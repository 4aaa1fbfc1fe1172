/*
 * Facade the game calls for account, payment and lifecycle hooks, keeping process-wide state in
 * static fields. Call init first: it loads SdkConfig from the activity, stores the activity,
 * callback, app id and key, then hands the activity and callback to BraviTorSDK. login, logout,
 * pay and submitExtraData forward to that same BraviTorSDK singleton. exit reaches the UC game SDK
 * through exitDialog only once an activity has been stored. The lifecycle hooks do nothing, and
 * the tracking initializers only log.
 */
package com.bravitor.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;

import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.uc.gamesdk.UCGameSdk;

import com.u8.sdk.SdkConfig;

/**
 * 渠道相关接口
 */

public class YDAccount {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static YDAccount instance;

    /**
     * Set by init and used by exit and exitDialog, so exit has no effect before init.
     */
    public static Activity ydActivity;

    /**
     * Callback given to init and passed straight on to BraviTorSDK.initSDK.
     */
    public static YDCallBack mYDCallBack;

    /**
     * Stored by init and not read anywhere else in this class.
     */
    public static String ydAppId;
    public static String ydOpenKey;

    private YDAccount() {

    }

    public static YDAccount getInstance() {
        if (instance == null) {
            instance = new YDAccount();
        }
        return instance;
    }

    public void onStart() {

    }

    public void onStop() {

    }

    public void onDestroy() {

    }

    public void onNewIntent(Intent intent) {

    }

    public void onRestart() {

    }

    /**
     * 退出
     */
    public void exit() {
        // Null until init runs, so calling exit earlier does nothing.
        if (ydActivity != null) {
            exitDialog();
        }
    }

    /**
     * 获取渠道信息
     */
    public String getChannelInfo() {
        return SdkConfig.CHANNEL;
    }

    /**
     * 上传角色信息
     *
     * @param userInfo 角色信息
     */
    public void submitExtraData(String userInfo) {
        Log.e("hz","userInfo:"+userInfo);
        BraviTorSDK.getInstance().onEventCreateRole(userInfo);
    }

    /**
     * 初始化
     *
     * @param activity  游戏activity
     * @param appId 游戏appid
     * @param openKey 密钥
     */
    public void init(Activity activity, String appId, String openKey, YDCallBack ydCallBack) {
        // Runs first so that SdkConfig is set up before the fields are stored and before
        // BraviTorSDK.initSDK is called.
        SdkConfig.initConfig(activity);
        mYDCallBack = ydCallBack;
        ydActivity = activity;
        ydAppId = appId;
        ydOpenKey = openKey;
        // Reads the fields assigned just above, so those assignments must come first.
        BraviTorSDK.getInstance().initSDK(ydActivity, mYDCallBack);
    }

    /**
     * 大数据初始化
     *
     * @param activity
     * @param dataEyeId
     */
    public void initDataEye(Activity activity, String dataEyeId) {
        Log.e("hz", "dataEyeId = " + dataEyeId);
    }

    /**
     * 热云初始化
     *
     * @param activity
     * @param reYunId
     */
    public void initReYun(Activity activity, String reYunId) {
        Log.e("hz", "reYunAppKey: " + reYunId);
    }

    /**
     * 头条渠道初始化
     */
    public void initTouTiaoData(Activity activity, int touTiaoId) {
        Log.e("hz", "touTiaoId = " + touTiaoId);
    }

    /**
     * 登陆
     *
     * @param ctx
     */
    public void login(Activity ctx) {
        // ctx is not used; login goes through the BraviTorSDK singleton.
        BraviTorSDK.getInstance().login();
    }

    /**
     * 跳转到实名认证
     * @param ctx 上下文
     */
    public void goRealName(Activity ctx) {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onPause(Activity activity) {

    }

    public void onResume(Activity activity) {

    }

    /**
     * 登出
     *
     * @param activity
     */
    public void logout(Activity activity) {
        BraviTorSDK.getInstance().loginout();
    }

    /**
     * 游戏用户id和渠道用户id和渠道角色id绑定
     *
     * @param gameRoleId
     */
    public boolean bindGameUserId(String gameRoleId) {
        // Always returns false and binds nothing.
        return false;
    }

    /**
     * 支付
     *
     * @param orderId
     * @param orderName
     * @param userId
     * @param productNo
     * @param price
     * @param userPara
     * @param payTitle
     */
    public void pay(final Context context, String orderId, String orderName, String userId, String productNo, int price, String userPara, String payTitle) {
        // context and payTitle are dropped; the other values, including the int price, are
        // forwarded unchanged.
        BraviTorSDK.getInstance().pay(orderId, orderName, userId, productNo, price, userPara);
    }

    /**
     * Passes null as the listener argument. If the UC SDK throws because it is not initialized or
     * lacks an activity, the exception is swallowed and the call silently does nothing.
     */
    public void exitDialog() {
        try {
            UCGameSdk.defaultSdk().exit(ydActivity, null);
            // Logged only when exit returned without throwing.
            Log.e("uc","UCGameSdk.defaultSdk().exit");
        } catch (AliNotInitException e) {
        } catch (AliLackActivityException e) {
        }
    }

    /**
     * 权限申请方法
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // String concatenation of an array prints its reference, not its elements, so these logs
        // do not show the actual grants or permissions.
        Log.e("hz", "grantResults = " + grantResults);
        Log.e("hz", "requestCode = " + requestCode);
        Log.e("hz", "permissions = " + permissions);
    }
}
