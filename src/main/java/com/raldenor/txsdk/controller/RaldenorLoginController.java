/*
 * Runs the login/registration step of the start-up flow: doing() marks the step running (state 1)
 * and switches to the login fragment, and the result comes back through txLogin(), which reads the
 * static sign-in state and current user kept by RaldenorLoginManager. A verified user goes to
 * onSDKSignedIn(), which builds a signed entry link and the signed argument string into the public
 * fields. An unverified user gets a blocking exit dialog instead. Ending the step sets state 2 and
 * posts MSG_STEP_OVER to the SDK.
 */
package com.raldenor.txsdk.controller;

import android.app.Activity;
import android.content.DialogInterface;

import com.raldenor.txsdk.InitConfig;
import com.raldenor.txsdk.R;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.frags.FragmentClassName;
import com.raldenor.txsdk.frags.FragmentManager;
import com.raldenor.txsdk.user.User;
import com.raldenor.txsdk.utils.DialogHelper;
import com.raldenor.txsdk.utils.MyLogger;
import com.raldenor.txsdk.utils.MyMD5Util;

/**
 * 天禧登录注册步骤。
 * @category 登陆流程
 */
public class RaldenorLoginController implements IStepHandler {
    // 记录点击时间
    private Long lastClickTime;
    // 登陆标志
    private int _state = 0;

    /**
     * Entry link read by getEnterLink(); it stays null until onSDKSignedIn() fills it or
     * getEnterLink() puts in its default.
     */
    public String loginLink;
    /**
     * MD5 of loginArgs, also carried as the sign parameter of loginLink.
     */
    public String loginSign;
    /**
     * The exact string that was hashed into loginSign, with the sign key appended.
     */
    public String loginArgs;

    // 状态触发
    @Override
    public void setState(int state){
        // State codes follow the StepController protocol: 0 not started, 1 in progress, 2 done.
        _state = state;
    }
    @Override
    public int getState(){
        return _state;
    }

    @Override
    public void doing(){
        // Marking the step running first means a repeated doStep() while it is open does not
        // reopen the login screen.
        setState(1);
        // 要求登陆
        toLogin();
    }

    /**
     * 获取登陆链接
     * @return 登陆链接
     */
    public String getEnterLink(){

        // A default is used only while no sign-in has produced a link.
        if (loginLink == null) {
            loginLink = "http://login-dev.example:90/login.php";
        }

        MyLogger.i("登录路径"+loginLink);

        return loginLink;
    }

    ////////////////////////////////////// 登录界面的通道 \\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\
    /**
     * 打开登陆界面
     */
    public void toLogin(){
        String fcn = FragmentClassName.LOGIN;
        FragmentManager.getIns().switchFragment(fcn);
    }
    public void toRegist(){
        String fcn = FragmentClassName.REGIST;
        FragmentManager.getIns().switchFragment(fcn);
    }


    /**
     *  天禧登录结果处理。
     *  已登录时检查当前用户：已验证则完成登录，否则提示强制退出；
     *  未登录时直接结束登陆步骤。
     *  @param lastUser 上一次存储用户
     */
    public void txLogin(User lastUser){

        // lastUser is not read; the outcome depends only on the static state in
        // RaldenorLoginManager.
        MyLogger.i("txLogin");

        //-- 检查是否保持登录状态
        boolean signInState = RaldenorLoginManager.signInState;
        MyLogger.i("txLogin","SignInState:"+signInState);

        //-- 判断是否已经登录
        if (signInState){
            //-- 检查当前用户
            User currUser = RaldenorLoginManager.getCurrUser();
            // If the sign-in flag is set but no user is stored, neither branch runs and the step
            // stays in state 1.
            MyLogger.i("txLogin","currUser: "+(currUser!=null?currUser.account:"null"));

            if(currUser != null){
                // 身份已经通过验证，那么就是可以登录
                if (currUser.is_verify == 1){
                    // is_verify comes from the server's is_adult value, so only 1 passes here.
                    onSDKSignedIn(currUser); // 通知登录成功
                }else{
                    // Any other is_verify value, including the placeholder user the manager builds
                    // for server code "-4", ends in the forced-exit dialog.
                    showForceExit("-1"); // 提示未成年
                }
            }

        }else{
            // With no sign-in the step is still reported finished, so the flow moves on without a
            // user.
            loginOver(); // 通告登陆结束
        }

    }
    ////////////////////////////////////// 天禧登出相关 \\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\

    /***
     * 显示强制退出
     * @param code 代码： -1 未成年
     */
    public void showForceExit(String code){
        // Only code "-1" has a description; any other code leaves desc empty and the dialog shows
        // just the title message.
        Activity activity = RaldenorSDK.ins().getActivity();
        String desc = "";
        switch (code){
            //-- 未成年
            case "-1":{
                desc = activity.getString(R.string.apk_login_young);
            }break;
        }

        String msg = activity.getString(R.string.apk_logout_tips_0);
        // The dialog offers one real button; the second has an empty label and no listener.
        DialogHelper.Confirm(activity, msg, desc
                , "退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The SDK exit runs first, then System.exit(0) ends the process.
                        RaldenorSDK.ins().exit();
                        System.exit(0);

                    }
                },"",null);
    }

    ////////////////////////////////////// 户登录与回调 \\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\
    /**
     * 执行申请登陆，记录点击时间并检查登录状态
     */
    public synchronized void applyLogin(){
        // Recorded each time a login is requested; synchronized so concurrent taps record and
        // check one at a time.
        lastClickTime = System.currentTimeMillis();
        txLogin(null);
    }

    /**
     * 登陆成功回调，生成登陆链接
     */
    public void onSDKSignedIn(Object data) {

        // The cast expects a User; any other type throws ClassCastException.
        User user = (User)data;
        // 提交服务器数据
        String account = user.account;
        // Unix time in whole seconds, used both in the signed text and in the link.
        String time = "" + System.currentTimeMillis() / 1000L;
        // 组合加密
        String text = String.format("account=%s&extend=&fcm=1&server_id=1&time=%s%s",account,time,"YOUR_SIGN_KEY");
        String sign = MyMD5Util.getStrMD5(text);

        loginArgs = text;
        loginSign = sign;

        // The link repeats account, time and sign plus the fixed fcm=1 and server_id=1, but not
        // the key or the empty extend field.
        loginLink = InitConfig.getSetting("GAME_DOOR_URL_TEST")
                +"?account="+account
                +"&time="+time
                +"&sign="+sign
                +"&fcm=1&server_id=1";

        // Ending here moves the step to state 2 only after the link fields are set.
        loginOver(); // 通告登陆结束
    }
    /**
     * 登陆结束
     */
    private void loginOver(){

        //   设置状态为 完成
        setState(2);

        MyLogger.i("-----------------完成登陆注册----------------");
        MyLogger.i("                               ");

        // Readers of loginLink should wait for this message, since the fields are filled just
        // before it.
        RaldenorSDK.ins().sendEmptyMessage2SDK(RaldenorSDK.MSG_STEP_OVER);

    }
}
