/*
 * Runs the third-party SDK login step by delegating to an IThirdProxy: doing() marks the step
 * running and asks the proxy to initialize, whose callback starts the proxy's pre-login. The login
 * result comes back through thirdSDKLoginResult(), and only a non-null bundle finishes the step
 * and posts MSG_STEP_OVER. The proxy may be set after the step has started; setProxy() then
 * performs the initialization that doing() could not. Payment, generic method calls and the entry
 * link are also passed through to the proxy, and each does nothing or returns an empty link while
 * no proxy is set.
 */
package com.raldenor.txsdk.controller;

import android.os.Bundle;

import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.utils.MyLogger;
import com.raldenor.txsdk.utils.RaldeNorCallBackListener;

/**
 * 第三方SDK登陆步骤。
 * @category 登陆流程
 */
public class ThirdSDKController implements IStepHandler {

    private int _state = 0;
    public IThirdProxy proxy;

    public boolean isSignIn = false;
    public Bundle loginUser = null;


    public void setProxy(IThirdProxy proxy){
        this.proxy = proxy;

        // State 1 means doing() already ran, possibly before a proxy existed, so initialization is
        // started here instead.
        if (getState()==1){
            this.proxy.initSDK(new RaldeNorCallBackListener<Void>() {
                @Override
                public void onCallback(Void var) {
                    // 登陆
                    thirdSDKLogin();
                }
            });
        }
    }

    // 状态触发
    @Override
    public void setState(int state){
        _state = state;
    }
    @Override
    public int getState(){
        return _state;
    }

    @Override
    public void doing(){
        // 标记第三方流程进行中
        setState(1);
        // 初始化第三方SDK
        thirdSDKInit();
    }

    private void stepOver(){
        //   设置状态为 完成
        setState(2);

        MyLogger.i("-----------------完成第三方SDK登录----------------");
        MyLogger.i("                               ");
        RaldenorSDK.ins().sendEmptyMessage2SDK(RaldenorSDK.MSG_STEP_OVER);
    }

    /**
     * 初始第三方SDK
     */
    public void thirdSDKInit(){
        // Without a proxy the step stays in state 1 until setProxy() supplies one.
        if (proxy != null){
            // 传入的参数是初始成功后的回执回调
            proxy.initSDK(new RaldeNorCallBackListener<Void>() {
                @Override
                public void onCallback(Void var) {
                    // 登陆
                    thirdSDKLogin();
                }
            });
        }
    }

    /**
     * 第三方SDK登陆
     */
    public void thirdSDKLogin() {
        if (proxy == null) {
            return;
        }

        proxy.preSDKLogin();
    }

    /**
     * 第三方登陆结果
     * @param data SID等数据
     */
    public void thirdSDKLoginResult(Bundle data) {
        if (data != null) {
            // Only a non-null bundle counts as a login, and only then does the step finish.
            isSignIn = true;
            loginUser = data;
            String account = data.getString("account");
            MyLogger.i("Welcome back account: " + account);

            stepOver();

        } else {
            // A null result clears the login data but leaves the step in state 1, so it does not
            // advance.
            isSignIn = false;
            loginUser = null;
        }
    }
    /**
     * 第三方调用
     * @param action SDK指定接口
     * @param jsonParams 参数
     */
    public void thirdMethodCall(String action, String jsonParams){
        if (proxy == null) {
            return;
        }
        proxy.methodInvoke(action,jsonParams);
    }
    /**
     * 第三方SDK支付
     * @param jsonParams 支付参数
     */
    public void thirdStartPay(String jsonParams){
        if (proxy == null) {
            return;
        }

        proxy.startPay(jsonParams);
    }

    /**
     *  获取EnterLink
     * @return 返回当前登陆链接
     */
    public String getEnterLink(){


        if (proxy != null){
        // The link comes from the proxy alone, not from the login controller's link.
        return proxy.getEnterLink();
        }
        MyLogger.e("未获取登陆链接");
        // An empty string is returned, not null, when no proxy is set.
        return "";

    }

}
