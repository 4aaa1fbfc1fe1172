/*
 * Singleton whose only request goes through the GET helper. The reply is unwrapped as in
 * ControlModel: statusCode 200 passes "content" to onSuccess, and any other status or unparseable
 * body sends the raw text to onFail. Transport failures reach onFail as "1", since the GET helper
 * reports no other code.
 */
package com.u8.control;

import org.json.JSONObject;

public class ControlModelForYDTool {

    private static ControlModelForYDTool cModel;

    public static ControlModelForYDTool getInstance() {
        if (cModel == null) {
            cModel = new ControlModelForYDTool();
        }
        return cModel;
    }

    // 敏感词过滤
    public void isSensitiveWords(String address, String params, RequestCallback rcb) {
        // This overwrites the field on every call. The reply itself goes to the callback passed to
        // responseHandler.
        mRequestCallback = rcb;
        try {
            CModelHttpGet.toRequest(address, params, responseHandler(rcb));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 每个请求一个回调：先发的校验的回应不会交给后来的校验
    ResponseHandler responseHandler(final RequestCallback callback) {
        return new ResponseHandler() {

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(String response) {

            try {
                JSONObject jsonObject = new JSONObject(response);
                int statusCode = jsonObject.getInt("statusCode");
                if (statusCode == 200) {
                    String result = jsonObject.getString("content");
                    callback.onSuccess(result);
                } else {
                    callback.onFail(response);
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.onFail(response);
            }
        }

        @Override
        public void onFail(int error) {
            callback.onFail(error + "");
        }
        };
    }

    public RequestCallback mRequestCallback;
}
