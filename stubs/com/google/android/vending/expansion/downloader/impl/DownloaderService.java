// 替身：Google Play 扩展文件下载服务。许可服务器无法获得，这里只是普通的 Service，shouldStop 总答 true。
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class DownloaderService extends Service {
    public abstract String getPublicKey();

    public abstract byte[] getSALT();

    public abstract String getAlarmReceiverClassName();

    protected boolean shouldStop() {
        return true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding gives null here, whereas the library service returns its messenger's binder so
        // clients can control the download.
        return null;
    }
}
