/*
 * Keeps the SDK's login session as static state and talks to the door server: signIn() and
 * regist() post JSON bodies and handle the replies on a callback. A successful login stores a
 * User, sets signInState and hands control to the login controller's txLogin(), which decides
 * between finishing the login step and forcing an exit. Registration first stores the pending user
 * as the current one, and on success switches to the login screen and calls signIn() with that
 * same user. On failure, server error codes are turned into on-screen tips through two separate
 * code tables, one for login and one for registration.
 */
package com.raldenor.txsdk.controller;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.raldenor.txsdk.InitConfig;
import com.raldenor.txsdk.R;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.net.NetRequestListener;
import com.raldenor.txsdk.user.User;
import com.raldenor.txsdk.utils.MyLogger;
import com.raldenor.txsdk.utils.RaldenorHelper;

import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 业务交互管理层，执行异步请求登陆和注册,回调结果<br>
 */
public class RaldenorLoginManager {

    /**
     * Read by RaldenorLoginController.txLogin(); set only after a server reply is accepted and
     * cleared by logout().
     */
    public static boolean signInState = false; // 用户登录状态

    // 隐私协议同意状态
    private static boolean _agreeState = false;

    /**
     * During registration this holds the unconfirmed user with its password; after login it holds
     * a User rebuilt from the server data.
     */
    private static User _currUser;



    /**
     * Captured once when this class is first initialized; a later change to the SDK's
     * loginController is not seen here.
     */
    private static RaldenorLoginController controller = RaldenorSDK.ins().loginController;

    public static void setAgreeState(boolean state){
        _agreeState = state;
    }
    public static boolean getAgreeState(){
        return _agreeState;
    }


    /**
     * 获取当前用户
     */
    public static User getCurrUser(){
        return _currUser;
    }

    /**
     * 注销登陆
     */
    public static  void logout(){
        // Only local state is cleared; no server request is made.
        signInState = false;
        _currUser = null;
    }
    /**
     * 请求登陆，POST请求
     * @param user 用户
     * @param activity 当前界面
     */
    public static void signIn(final User user, final Activity activity){
        // The root is read from the GAME_DOOR_URL setting when the class is initialized.
        String api = httpReqRoot+api_login;
        final String acc = "account="+user.account;
        // The logged query masks the password, while the JSON body below carries the real one.
        final String pas = "passwd=***";

        String str = acc+"&"+pas;
        MyLogger.i("login request :",api+"?"+str );

        // 参数组合 append
        JsonObject json = new JsonObject();
        json.addProperty("account",user.account);
        json.addProperty("passwd",user.password);

        // 编码
        RequestBody body = RaldenorHelper.getPhpRequest(json);
        // 请求
        RaldenorHelper.sendPhpPost(api, new NetRequestListener() {
            @Override
            public void OnCallBack(int code, String resp) {
                // Any parse failure, missing key or non-numeric is_adult lands in the catch and
                // shows the generic failure tip.
                try{
                    // 解析返回数据
                    JSONObject data = new JSONObject(resp);

                    // 登陆情况
                    if(code == 0){
                        // 返回码
                        String code_msg = data.getString("code");
                        // The server's message is read but not shown; tips come from the local
                        // table instead.
                        String desc = data.getString("msg");
                        // 登陆成功
                        if (code_msg.equals("0")){

                            // 成功日志输出
                            MyLogger.i("login--succes--","reson:"+resp);

                            // 解析数据
                            String temp = data.getString("data");
                            // The "data" field is itself a JSON string, so it is parsed a second
                            // time.
                            JSONObject jo = new JSONObject(temp);
                            String acc = jo.getString("account");
                            String isAdult = jo.getString("is_adult");
                            // A JSON null read with getString comes back as the text "null"; it is
                            // mapped to "0" so the parseInt below treats it as unverified.
                            if (isAdult.equals("null")) {
                                isAdult = "0";
                            }

                            // 保存登录用户
                            _currUser = new User();
                            _currUser.account = acc;
                            _currUser.timestamp = "0";   // 时间戳
                            _currUser.is_adult = isAdult;
                            // is_verify decides the outcome in txLogin(): "1" completes login,
                            // while "0" or any other number shows the forced-exit dialog.
                            _currUser.is_verify = Integer.parseInt(isAdult);

                            // 状态通知, 用户登录、回调登录结果
                            signInState = true;
                            // 回调登陆结果
                            controller.txLogin(user);

                            RaldenorSDK.ins().hideWaitDialog();
                        }

                        // 未成年人登陆（特殊情况）
                        else if (code_msg.equals("-4")) {
                            // 模拟用户，更新信息
                            _currUser = new User();
                            // A placeholder user with is_verify 0 makes txLogin() show the
                            // underage exit dialog.
                            _currUser.account = "";
                            _currUser.is_verify = 0;
                            _currUser.timestamp = "";
                            // 回调登陆结果
                            signInState = true;
                            controller.txLogin(user);
                            RaldenorSDK.ins().hideWaitDialog();
                            // The login screen is closed as well, leaving the exit dialog as the
                            // only choice.
                            activity.finish();
                        }

                        // 其他失败
                        else {
                            // Codes here are the server's string codes, looked up in the login
                            // table below.
                            MyLogger.i("login--fail--","reson:"+resp);
                            // 显示错误快捷提示
                            showLoginFailMsg(code_msg);
                        }
                    }
                    // 请求失败
                    else {
                        // A non-zero transport code means the request itself failed, whatever the
                        // body says.
                        MyLogger.i("login--error--","reson:"+resp);
                        RaldenorSDK.ins().showTips(activity.getString(R.string.apk_login_failed));
                    }
                }catch(Exception e){
                    MyLogger.i("login--error--","e:"+e);
                    RaldenorSDK.ins().showTips(activity.getString(R.string.apk_login_failed));
                }
            }
        },body);
    }


    /**
     * In this table "-7" means the account does not exist; the registration table uses "-7" for a
     * network error.
     */
    public static void showLoginFailMsg(String code_msg) {
        String desc = "";
        switch (code_msg) {
            case "-1":{
                desc = "参数错误!";
            }
            break;
            case "-2":{
                desc = "中宣部实名结果查询异常!";
            }
            break;
            case "-3": {
                desc = "帐号或密码错误!";
            }
            break;
            case "-4":{
                desc = "未成年人无法登陆游戏";
            }
            break;
            case "-7":{
                desc = "帐号不存在!";
            }
            break;
            case "-999":{
                desc = "未成年人或未实名认证无法登陆游戏,请填写您的实名信息";
            }
            break;
        }
        // Codes not in the table pass an empty string to showTips.
        RaldenorSDK.ins().showTips(desc);
    }

    /**
     * 请求注册，POST请求
     * @param user 用户账号实例(临时)，注册成功自动完成登录
     * @param activity 当前界面
     */
    public static void regist(final User user, final Activity activity){
        String api = httpReqRoot+api_regist;
        final String acc = "account="+user.account;
        final String pas = "passwd=***";
        // is_adult is sent as provided by the registration form.
        final String adu = "is_adult="+user.is_adult;

        String str = acc+"&"+pas+"&"+adu;
        MyLogger.i("regist request --",api+"?"+str );

        // 参数组合 append
        JsonObject json = new JsonObject();
        json.addProperty("account",user.account);
        json.addProperty("passwd",user.password);
        json.addProperty("is_adult",user.is_adult);

        // 编码
        RequestBody body = RaldenorHelper.getPhpRequest(json);

        // 标记临时注册用户
        _currUser = user;

        // 请求
        RaldenorHelper.sendPhpPost(api, new NetRequestListener() {
            @Override
            public void OnCallBack(int code, String resp) {
                // Each failure path clears _currUser, so a failed registration never leaves a
                // pending user behind.
                try{
                    // 解析返回数据
                    JSONObject data = new JSONObject(resp);

                    // 注册情况
                    if(code == 0){
                        // 返回码
                        String code_msg = data.getString("code");
                        String desc = data.getString("msg");

                        // 注册成功
                        if (code_msg.equals("0")){

                            // 成功日志输出
                            MyLogger.i("regist--succes--","reson:"+resp);

                            // 解析数据
                            String temp = data.getString("data");
                            JSONObject jo = new JSONObject(temp);
                            // The returned account is read but not used; the following login uses
                            // the locally held user.
                            String acc = jo.getString("account");

                            // 注册成功：提示
                            String success = activity.getString(R.string.apk_regist_success);
                            RaldenorSDK.ins().showTips(success);
                            // 开启登录界面
                            controller.toLogin();
                            // 登录
                            signIn(_currUser, activity);
                            RaldenorSDK.ins().hideWaitDialog();
                        }
                        // 注册失败
                        else {

                            _currUser = null;

                            showRegistFailMsg(code_msg);

                            MyLogger.i("regist--fail--","reson:"+resp);
                        }
                    }
                    // 请求失败
                    else {
                        _currUser = null;
                        MyLogger.i("regist--error--","reson:"+resp);
                        // Transport failures and exceptions both show the "-7" text from the
                        // registration table, which reads as a network error.
                        showRegistFailMsg("-7");
                    }
                }catch(Exception e){
                    _currUser = null;
                    MyLogger.e("regist--error--");
                    e.printStackTrace();
                    showRegistFailMsg("-7");
                }

            }
        },body);
    }


    /**
     * Codes not in this table pass an empty string to showTips.
     */
    private static void showRegistFailMsg(String code_msg){
        String desc = "";
        switch (code_msg) {
            case "-1": {
                desc = "参数错误,请检查您的实名信息!";
            }
            break;
            case "-2": {
                desc = "身份证错误!";
            }
            break;
            case "-3": {
                desc = "名字填写错误!";
            }
            break;
            case "-4": {
                desc="身份证信息错误, 请重新填写!";
            } break;
            case "-5":{
                desc = "上报异常,请检查您的实名信息!";
            } break;
            case "-6": {
                desc = "帐号已存在!";
            } break;
            case "-7":{
                desc = "网络异常!";
            } break;
        }
        RaldenorSDK.ins().showTips(desc);
    }

    /**
     * Static fields are initialized in textual order, so controller and this root are both set at
     * class load.
     */
    private static String httpReqRoot =  InitConfig.getSetting("GAME_DOOR_URL");
    public static String api_regist =  "/api/door/register";
    public static String api_login =  "/api/door/login";
}
