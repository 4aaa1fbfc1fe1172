/*
 * Connects a game to UCGameSdk and to a backend reached through ControlModel, keeping all shared
 * state in one lazily created singleton. initSDK must run first: it stores the Activity and
 * callback, builds ext, sends a one-time device activation, initializes the SDK and registers the
 * event receiver. Login runs from the SDK's login event to an account lookup by sid, then to
 * reportLogin, whose reply fills the backend ids and goes to the game callback. pay asks the
 * backend for an order and its signed fields, then opens the SDK payment with them.
 * onEventCreateRole saves role data that later order requests read for zone and role ids.
 */
package com.bravitor.account;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.u8.control.ControlModel;
import com.u8.control.MutilChannelPackageUtils;
import com.u8.control.PackageUtils;
import com.u8.control.PreferenceUtils;
import com.u8.control.RequestCallback;
import com.u8.control.SignUtils;
import com.u8.sdk.SdkConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BraviTorSDK {
    /**
     * Backend identifiers filled only by reportLogin's reply; until then they stay empty, so
     * orders and role reports sent earlier carry empty uid and openId.
     */
    private String ydUid = "";
    private String ydUserName = "";
    private String ydOpenId = "";
    /**
     * Set from the sid lookup in onLoginSucc; reportLogin, getPayOrderId and payUc all read them,
     * so they must be filled before those run.
     */
    public String accountId = "";
    public String nickName = "";

    /**
     * Supplied by initSDK before the receiver is registered; the receiver's handlers call it
     * directly.
     */
    public YDCallBack mYDCallBack;
    private static BraviTorSDK instance;
    private Activity activity;
    /**
     * Built once in initSDK; activation and reportLogin send it as is, while orders and role
     * events send it through getExtInfo.
     */
    public String ext = "";

    /**
     * Creates the instance on first call; every caller afterwards shares the same fields.
     */
    public static BraviTorSDK getInstance() {
        if (instance == null) {
            instance = new BraviTorSDK();
        }
        return instance;
    }

    private BraviTorSDK() {
    }

    public void initSDK(Activity activity, YDCallBack ydCallBack) {
        this.activity = activity;
        mYDCallBack = ydCallBack;
        ext = PackageUtils.buildExt(activity);
        // Preferences must be ready before the activation flag is read just below.
        PreferenceUtils.initPreferenceUtils(activity);
        // The flag is set only in deviceActive's success callback, so a failed activation is tried
        // again on the next initSDK.
        if (!PreferenceUtils.getPrefBoolean("is_device_active", false)) {
            deviceActive();
        }
        // initUc reads the stored activity's configuration, so the activity must be assigned
        // first.
        initUc();
        UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
    }

    /**
     * Reports device activation with an empty JSON object as payload plus ext, signed with the app
     * key.
     */
    private void deviceActive() {
        String json = "{}";
        Map<String, String> map = new HashMap<String, String>();
        try {
            map.put("appID", YDAccount.ydAppId);
            map.put("json", URLEncoder.encode(json, "UTF-8"));
            map.put("ext", URLEncoder.encode(ext, "UTF-8"));
            // The signature covers the raw json and ext, while the map holds their URL-encoded
            // forms.
            String sign = SignUtils.getSign(YDAccount.ydAppId, json, ext, YDAccount.ydOpenKey);
            map.put("sign", URLEncoder.encode(sign, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        RequestCallback requestCallback = new RequestCallback() {

            @Override
            public void onSuccess(String content) {
                PreferenceUtils.setPrefBoolean("is_device_active", true);
                Log.e("hz", "content:" + content);
            }

            @Override
            public void onFail(String error) {
            }
        };
        String url = SdkConfig.ACTIONG_DEVICE_ACTIVE;
        String paramsStr = PackageUtils.mapToString(map);
        ControlModel.getInstance().getRequest(url, paramsStr, requestCallback);
    }

    /**
     * Starts a two-step payment: price becomes the order amount, and the SDK payment opens only
     * after the order request succeeds.
     */
    public void pay(String cpOrderNo, String productName, String attach,
                    String productNo, int price, String reservedParams) {
        getPayOrderId(cpOrderNo, productNo, price, reservedParams);
    }

    /**
     * 获取支付订单号
     *
     * @param cpOrderNo      订单编号
     * @param productNo      商品编号
     * @param amount         金额
     * @param reservedParams 保留字段
     */
    private void getPayOrderId(String cpOrderNo,
                               String productNo, int amount, String reservedParams) {
        // amount and appCode are sent as strings, while zoneId from role info is sent as an int.
        JSONObject jsonContent = new JSONObject();
        try {
            jsonContent.put("orderNo", cpOrderNo);
            jsonContent.put("openUserId", accountId);
            jsonContent.put("nickName", nickName);
            jsonContent.put("productNo", productNo);
            jsonContent.put("appCode", SdkConfig.GAME_ID + "");
            jsonContent.put("amount", amount + "");
            jsonContent.put("simpleCode", SdkConfig.CHANNEL);
            jsonContent.put("uid", ydUid);
            jsonContent.put("reservedParams", reservedParams);

            // Role info is the last string saved by onEventCreateRole; with none saved, zoneId and
            // roleId are left out of the order.
            String roleInfo = PreferenceUtils.getPrefString("role_info", "");
            if (!TextUtils.isEmpty(roleInfo)) {
                JSONObject rolejo = new JSONObject(roleInfo);
                if (rolejo.has("zoneid")) {
                    jsonContent.put("zoneId", rolejo.getInt("zoneid"));
                    Log.e("hz", "submitOrder zoneId:" + rolejo.getInt("zoneid"));
                }
                if (rolejo.has("roleid")) {
                    jsonContent.put("roleId", rolejo.getString("roleid"));
                    Log.e("hz", "submitOrder roleId:" + rolejo.getString("roleid"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If the JSON steps threw partway, the object still holds every key put before the failure
        // and is sent as it is.
        String json = jsonContent.toString();
        Map<String, String> map = new HashMap<String, String>();
        try {
            map.put("appID", YDAccount.ydAppId);
            map.put("json", URLEncoder.encode(json, "UTF-8"));
            // getExtInfo runs here and again for the signature; both calls use the same ext and
            // ydUid, so the signed text matches the sent one.
            map.put("ext", URLEncoder.encode(getExtInfo(ext), "UTF-8"));
            String sign = SignUtils.getSign(YDAccount.ydAppId, json, getExtInfo(ext), YDAccount.ydOpenKey);
            map.put("sign", URLEncoder.encode(sign, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        RequestCallback requestCallback = new RequestCallback() {

            @Override
            public void onSuccess(String content) {
                Log.e("hz", "content:" + content);
                JSONObject jo;
                try {
                    jo = new JSONObject(content);
                    // The backend's orderNo becomes the SDK's cpOrderId; if any key below is
                    // missing, a JSONException ends this and no payment opens.
                    String ucOrderId = jo.getString("orderNo");
                    String notifyUrl = jo.getString("notifyUrl");
                    JSONObject orderData = jo.getJSONObject("orderData");
                    String sign = orderData.getString("sign");
                    String amount = orderData.getString("amount");
                    String callbackInfo = orderData.getString("callbackInfo");
                    String signType = orderData.getString("signType");

                    Log.e("hz", "ucOrderId:" + ucOrderId);
                    payUc(ucOrderId, notifyUrl, sign,
                            amount, callbackInfo, signType);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String error) {
            }
        };
        String url = SdkConfig.ACTIONG_GETORDER;

        String paramsStr = PackageUtils.mapToString(map);
        ControlModel.getInstance().getRequest(url, paramsStr, requestCallback);
    }

    public void submitUserInfor(String data) {
    }

    //调用UC支付
    private void payUc(String cpOrderNo, String callbackUrl, String sign, String amount, String callbackInfo, String signType) {
        // Maps the backend's order fields onto the SDK's payment keys; amount stays the string
        // returned by the server.
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("callbackInfo", callbackInfo);
        mapParams.put("notifyUrl", callbackUrl);
        mapParams.put("amount", amount);
        mapParams.put("cpOrderId", cpOrderNo);
        mapParams.put("accountId", accountId);
        mapParams.put("signType", signType);

        SDKParams sdkParams = new SDKParams();
        Log.e("hz", "paramMap = " + mapParams.toString());
        Map<String, Object> transParams = new HashMap<String, Object>();
        transParams.putAll(mapParams);
        sdkParams.putAll(transParams);
        // The sign is added on its own after the copied fields.
        sdkParams.put("sign", sign);
        try {
            // Failures from the SDK call are only printed; the payment outcome arrives through the
            // receiver events.
            UCGameSdk.defaultSdk().pay(activity, sdkParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    SDKEventReceiver receiver = new SDKEventReceiver() {
        /**
         * 初始化成功
         */
        @Subscribe(event = 1)
        private void onInitSucc() {

            mYDCallBack.onInitResult("init success");
        }

        @Subscribe(event = 2)
        private void onInitFailed(String msg) {
            // Each failure report starts initialization again, with no retry limit here.
            initUc();
        }

        /**
         * 登陆成功，并返回一个sid<br>
         */
        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            Log.e("hz", "sid received");
            Log.e("hz", "SdkConfig.GAME_ID = " + SdkConfig.GAME_ID);
            /*
             * 需要将sid送到游戏服务器获取该sid的登录信息，再进入游戏
             */
            Map<String, String> map = new HashMap<String, String>();
            try {

                map.put("gameId", SdkConfig.GAME_ID + "");
                map.put("sid", sid);
            } catch (Exception e) {
                e.printStackTrace();
            }

            RequestCallback requestCallback = new RequestCallback() {

                @Override
                public void onSuccess(String content) {
                    try {
                        Log.e("hz", "content = " + content);
                        JSONObject json = new JSONObject(content);
                        // Both are stored before reportLogin, which puts them in its request.
                        accountId = json.getString("accountId");
                        nickName = json.getString("nickName");
                        reportLogin();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFail(String error) {
                }
            };
            String url = SdkConfig.ACTIONG_GET_ACCOUNT;
            String paramsStr = PackageUtils.mapToString(map);
            ControlModel.getInstance().getRequest(url, paramsStr, requestCallback);
        }

        @Subscribe(event = 5)
        private void onLoginFailed(String msg) {

        }

        @Subscribe(event = 13)
        private void onLogoutSucc() {
            // A finished logout is reported to the game as an account switch.
            mYDCallBack.onSwitchAccount();
        }

        @Subscribe(event = 14)
        private void onLogoutFailed() {

        }

        @Subscribe(event = 15)
        private void onExit(String msg) {
            // Finishes the activity, brings the home screen forward, then ends the process.
            activity.finish();
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(startMain);
            //彻底结束应用进程
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo orderInfo) {
        }

        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo) {
        }

        @Subscribe(event = 16)
        private void onExitCanceled(String msg) {
            //游戏选择继续游戏，无需处理
        }
    };


    //SDK初始化
    private void initUc() {
        Log.e("hz", "initUc");
        SDKParams sdkParams = new SDKParams();

        ParamInfo gameParamInfo = new ParamInfo();
        gameParamInfo.setGameId(SdkConfig.GAME_ID);
        // Any orientation other than landscape, including undefined, maps to PORTRAIT.
        Configuration mConfiguration = activity.getResources().getConfiguration();
        if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);
        } else {
            gameParamInfo.setOrientation(UCOrientation.PORTRAIT);
        }
        sdkParams.put("gameParams", gameParamInfo);

        try {
            UCGameSdk.defaultSdk().initSdk(activity, sdkParams);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
    }

    /**
     * The login result comes back asynchronously through the receiver, not from this call.
     */
    public void login() {
        Log.e("hz", "loginUc");
        try {
            UCGameSdk.defaultSdk().login(activity, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }

    /**
     * Logout success reaches the game through onLogoutSucc as onSwitchAccount.
     */
    public void loginout() {
        try {
            UCGameSdk.defaultSdk().logout(activity, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the SDK login to the backend; unlike the other requests, it signs the query string
     * with getSign16 and appends the sign afterwards.
     */
    private void reportLogin() {
        Map<String, String> map = new HashMap<String, String>();
        String request = "";
        try {
            map.put("appID", YDAccount.ydAppId);
            map.put("ext", ext);
            // ext goes in unencoded here, while nickName is encoded now and encoded again after
            // signing.
            map.put("nickName", URLEncoder.encode(nickName, "UTF-8"));
            map.put("simpleCode", SdkConfig.CHANNEL);
            map.put("openUserId", accountId);
            map.put("channelId", MutilChannelPackageUtils.getChannelFromMeta());
            String tempString = PackageUtils.mapToString(map);
            String token = SignUtils.getSign16(tempString, YDAccount.ydOpenKey);
            // The one-argument URLEncoder.encode uses the platform default charset.
            String sign = URLEncoder.encode(token);
            String encodedNickName = map.get("nickName").toString();
            // The signature covers the once-encoded nickName and the request carries it twice
            // encoded: for "a b" the signed value is "a+b" and the sent one is "a%2Bb".
            map.put("nickName", URLEncoder.encode(encodedNickName, "UTF-8"));
            // If any step above throws, request keeps its empty initial value and toLogin is still
            // called with it.
            request = PackageUtils.mapToString(map) + "&sign=" + sign;
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestCallback requestCallback = new RequestCallback() {

            @Override
            public void onSuccess(String content) {
                Log.e("hz", "reportLogin success");

                JSONObject jo;
                try {
                    jo = new JSONObject(content);
                    // Stored in the singleton so later orders and role events carry them;
                    // ydUserName reaches the game under the key "key".
                    ydUid = jo.getString("uid");
                    ydUserName = jo.getString("userName");
                    ydOpenId = jo.getString("openId");
                    String authState = jo.getString("authState");
                    String birthday = jo.getString("birthday");
                    String age = jo.getString("age");
                    String token = jo.getString("token");
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("uid", ydUid);
                    jsonObject.put("key", ydUserName);
                    jsonObject.put("openId", ydOpenId);
                    jsonObject.put("authState", authState);
                    jsonObject.put("age", age);
                    jsonObject.put("token", token);
                    jsonObject.put("birthday", birthday);

                    // The game receives SdkConfig.CHANNEL here, not the meta channel sent in the
                    // request.
                    jsonObject.put("channelId", SdkConfig.CHANNEL);
                    mYDCallBack.onLoginResult(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFail(String error) {
                try {
                    // The error is read as JSON with statusCode and message; anything else is only
                    // printed and no toast appears.
                    JSONObject rlt = new JSONObject(error);
                    int code = rlt.getInt("statusCode");
                    String message = rlt.getString("message");
                    Toast.makeText(activity, "登录异常 错误码:" + code + "  错误信息:" + message, Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        String url = SdkConfig.ACTIONG_REPORTLOGIN;

        ControlModel.getInstance().toLogin(url, request, requestCallback);
    }

    /**
     * Adds YDAccountUserId holding ydUid to a JSON ext; for example ext {"a":1} with uid 42 gains
     * "YDAccountUserId":"42". Text that is not a JSON object is returned unchanged.
     */
    public String getExtInfo(String extF) {
        String extInfo = extF;
        try {
            JSONObject extInfoObject = new JSONObject(extF);
            extInfoObject.put("YDAccountUserId", ydUid);
            extInfo = extInfoObject.toString();
        } catch (JSONException e) {
            Log.e("hz", "getExtInfo parse ext info error!");
        }
        return extInfo;
    }

    public void onEventCreateRole(String userStr) {
        // Saved before parsing, so even an unknown type or malformed string becomes the role info
        // that later orders read.
        PreferenceUtils.setPrefString("role_info", userStr);
        try {
            JSONObject userInfo = new JSONObject(userStr);
            int actionType;
            // createRole or "2" gives 1, enterServer or "1" gives 0, levelUp or "3" gives 2; any
            // other type returns without reporting.
            String actionTypeStr = userInfo.getString("type");
            if (actionTypeStr.equals("createRole")) {
                actionType = 1;
            } else if (actionTypeStr.equals("enterServer")) {
                actionType = 0;
            } else if (actionTypeStr.equals("levelUp")) {
                actionType = 2;
            } else if (actionTypeStr.equals("1")) {
                actionType = 0;
            } else if (actionTypeStr.equals("2")) {
                actionType = 1;
            } else if (actionTypeStr.equals("3")) {
                actionType = 2;
            } else {
                return;
            }

            // Any gender text other than the two matched values stays 0.
            int gender = 0;
            String genderstr = userInfo.getString("gender");
            if (genderstr.equals("男")) {
                gender = 1;
            } else if (genderstr.equals("女")) {
                gender = 2;
            }

            Map<String, Object> map = new HashMap<String, Object>();
            map.put("actionType", actionType);
            map.put("appID", YDAccount.ydAppId);
            map.put("openId", ydOpenId);
            map.put("uid", ydUid);
            map.put("zoneId", userInfo.getInt("zoneid"));
            map.put("zoneName", userInfo.getString("zonename"));
            map.put("roleId", userInfo.getString("roleid"));
            map.put("roleName", userInfo.getString("rolename"));
            map.put("roleLevel", userInfo.getInt("rolelevel"));
            map.put("vipLevel", userInfo.getInt("vip"));
            map.put("gender", gender);
            map.put("powerValue", userInfo.getLong("power"));
            // Uses rolecreatetime when present; otherwise only a create action gets the current
            // time, and other actions send no timestamp.
            if (userInfo.has("rolecreatetime")) {
                map.put("createRoleTimestamp", userInfo.getLong("rolecreatetime"));
            } else {
                if (actionType == 1) {
                    map.put("createRoleTimestamp", System.currentTimeMillis());
                }
            }
            String channel = MutilChannelPackageUtils.getChannelFromMeta();
            String subChannel = MutilChannelPackageUtils.getChannelFromMeta(activity);
            // The channel id joins the meta channel and the activity-based sub-channel as plain
            // strings.
            map.put("channelId", channel + subChannel);
            map.put("ext", getExtInfo(ext));

            // The signature covers the raw zoneName and roleName; only afterwards are those two
            // URL-encoded for the request.
            String token = SignUtils.getSign16(PackageUtils.mapToString(map), YDAccount.ydOpenKey);
            String sign = URLEncoder.encode(token);
            String zoneName = map.get("zoneName").toString();
            map.put("zoneName", URLEncoder.encode(zoneName, "UTF-8"));
            String roleName = map.get("roleName").toString();
            map.put("roleName", URLEncoder.encode(roleName, "UTF-8"));
            String createRoleParam = PackageUtils.mapToString(map) + "&sign=" + sign;
            Log.e("hz", "CREATE_ROLE:" + PackageUtils.mapToString(map));
            RequestCallback requestCallback = new RequestCallback() {
                @Override
                public void onSuccess(String content) {
                    Log.e("hz", "content:" + content);
                }

                @Override
                public void onFail(String error) {
                }
            };
            String url = SdkConfig.ACTIONG_CREATE_ROLE;

            ControlModel.getInstance().getRequest(url, createRoleParam, requestCallback);
        } catch (Exception e) {
            Log.e("hz", "createRole error!" + e.getMessage());
            e.printStackTrace();
        }

    }

}
