package com.raldenor.txsdk.net;

//文件下载回调接口
public interface NetDownloadListner {
    /**
     * filePath is saveUrl; buff is null when the data was written to a file.
     */
    void onFinished(String filePath, byte[] buff);//完成

    void onProgress(long progress, long max);//进度

    void onCancel();//取消

    void onPause();//停止

    void onFail(String errorInfo);//失败
}
