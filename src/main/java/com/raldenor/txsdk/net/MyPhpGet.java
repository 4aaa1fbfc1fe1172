/*
 * Holds the URL and listener for one queued GET job run on MyHttpUtil's worker thread.
 */
package com.raldenor.txsdk.net;

//异步get对象类
public class MyPhpGet {
    //异步请求完成的回调接口
    public NetRequestListener txCallBackListener;
    //网络地址
    public String url;

    public MyPhpGet(String url, NetRequestListener txCallBackListener) {
        this.url = url;
        this.txCallBackListener = txCallBackListener;
    }
}
