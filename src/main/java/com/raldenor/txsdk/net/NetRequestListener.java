/*
 * Receives 0 and the response body, or -1 and an empty string.
 */
package com.raldenor.txsdk.net;

//网络请求回调接口
public interface NetRequestListener {
    void OnCallBack(int status, String result);
}
