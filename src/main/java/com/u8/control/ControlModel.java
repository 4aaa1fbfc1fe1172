/*
 * Lazily created singleton that sends each request through the POST helper and unwraps a JSON
 * envelope before calling the caller's RequestCallback. Every call builds its own ResponseHandler
 * bound to that call's callback. A reply counts as success only when it parses and its statusCode
 * is 200; then the "content" string is passed on. Otherwise the raw body, or the numeric error
 * code as text, goes to onFail.
 */
package com.u8.control;

import org.json.JSONObject;

public class ControlModel {

    private static ControlModel cModel;

    public static ControlModel getInstance() {
        if (cModel == null) {
            cModel = new ControlModel();
        }
        return cModel;
    }


    /**
     * The five request methods here have identical bodies and differ only in name.
     * mRequestCallback is overwritten on every call, so it holds only the most recent callback,
     * while replies go to the callback captured by responseHandler.
     */
    public void getRequest(String address, String params, RequestCallback rcb) {
        mRequestCallback = rcb;
        try {
            // Only starting the thread can throw here. Network failures arrive later through the
            // handler.
            CModelHttp.toRequest(address, params, responseHandler(rcb));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取金币信息
     */
    public void getMoney(String address, String params, RequestCallback rcb) {
        mRequestCallback = rcb;
        try {
            CModelHttp.toRequest(address, params, responseHandler(rcb));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户详细信息
     */
    public void getUserInfo(String address, String params, RequestCallback rcb) {
        mRequestCallback = rcb;
        try {
            CModelHttp.toRequest(address, params, responseHandler(rcb));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取签名
     */
    public void getSign(String address, String params, RequestCallback rcb) {
        mRequestCallback = rcb;
        try {
            CModelHttp.toRequest(address, params, responseHandler(rcb));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录
     */
    public void toLogin(String address, String params, RequestCallback rcb) {
        mRequestCallback = rcb;
        try {
            CModelHttp.toRequest(address, params, responseHandler(rcb));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 每个请求一个回调：先发的请求的回应不会交给后来的请求
    ResponseHandler responseHandler(final RequestCallback callback) {
        return new ResponseHandler() {

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(String response) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // A missing or non-numeric statusCode, a missing content, or a body that isn't
                // JSON all throw into the catch, which passes the raw body to onFail. For example,
                // {"statusCode":200,"content":"ok"} gives onSuccess("ok"), while
                // {"statusCode":500} gives onFail with that whole JSON text.
                int statusCode = jsonObject.getInt("statusCode");
                if (statusCode == 200) {
                    String result = jsonObject.getString("content");
                    callback.onSuccess(result);
                } else {
                    callback.onFail(response);
                }
            } catch (Exception e) {
                callback.onFail(response);
            }
        }

        @Override
        public void onFail(int error) {
            // error is the HTTP status or 1, so a 404 reaches the callback as "404".
            callback.onFail(error + "");
        }
        };
    }

    public RequestCallback mRequestCallback;
}
