/*
 * Checks text for sensitive words against a remote endpoint and reports the outcome through
 * OnResultListener. isSensitiveWords rejects empty or over-long input locally. Otherwise it signs
 * the appID and content parameters with the open key and sends them through ControlModelForYDTool.
 * The endpoint is SdkConfig.WORDS_CHECK unless that is empty.
 */
package com.bravitor.account;

import android.text.TextUtils;
import android.util.Log;

import com.u8.control.ControlModelForYDTool;
import com.u8.control.PackageUtils;
import com.u8.control.RequestCallback;
import com.u8.control.SignUtils;
import com.u8.sdk.SdkConfig;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class YDTool {

    /**
     * Fallback endpoint, used when SdkConfig.WORDS_CHECK is empty.
     */
    private static final String WORDS_CHECK = "https://user.sdk-host.example/api/v3/app/word/check";

    private static YDTool instance;

    public static YDTool getInstance() {
        if (instance == null) {
            instance = new YDTool();
        }
        return instance;
    }

    /**
     * 敏感词验证
     *
     * @param appId
     * @param openKey
     * @param words
     * @param mOnResultListener
     */
    public void isSensitiveWords(String appId,String openKey, String words, final OnResultListener mOnResultListener) {
        // Local rejections report -1, which differs from the 0 used for network and parse
        // failures.
        if (TextUtils.isEmpty(words)){
            mOnResultListener.onResult(-1,"words is empty");
            return;
        }

        // A 300-character string passes; 301 characters is rejected.
        if (words.length()>300){
            mOnResultListener.onResult(-1,"words is too long");
            return;
        }
            Map<String, String> params = new HashMap<>();
            params.put("appID", appId);//游戏id
            params.put("content", words);
            // The signature covers the same mapToString output that is sent, so params must not
            // change between signing and sending.
            String sign = SignUtils.getSign16(PackageUtils.mapToString(params), openKey);
            // Encoded because it is appended directly after "&sign=" in the parameter string.
            sign = URLEncoder.encode(sign);

            ControlModelForYDTool.getInstance().isSensitiveWords(TextUtils.isEmpty(SdkConfig.WORDS_CHECK) ? WORDS_CHECK : SdkConfig.WORDS_CHECK, PackageUtils.mapToString(params) + "&sign=" + sign, new RequestCallback() {
                @Override
                public void onSuccess(String response) {
                    Log.e("hz", "isSensitiveWords: " + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The server's result value becomes the listener code unchanged. A missing
                        // key or a non-JSON body throws and is reported as 0.
                        int result = jsonObject.getInt("result");
                        mOnResultListener.onResult(result,"check success");
                    } catch (Exception e) {
                        e.printStackTrace();
                        mOnResultListener.onResult(0,"check fail:"+e);
                    }
                }

                @Override
                public void onFail(String errorCode) {
                    // Transport failures are also reported as 0, carrying the error code in the
                    // message.
                    mOnResultListener.onResult(0,"check fail:"+errorCode);
                }
            });
    }
}
