/*
 * Holds the URL, request body and listener for one queued POST job; the body is package-private,
 * so only code in this package reads it.
 */
package com.raldenor.txsdk.net;

import okhttp3.RequestBody;

//异步post对象类
public class MyPhpPost {

    //网络地址
    public String url;
    //异步请求完成的回调接口
    public NetRequestListener txCallBackListener;
    //post的newBody
    RequestBody requestBody;

    public MyPhpPost(String url, RequestBody requestBody, NetRequestListener txCallBackListener) {
        this.url = url;
        this.requestBody = requestBody;
        this.txCallBackListener = txCallBackListener;
    }

}
