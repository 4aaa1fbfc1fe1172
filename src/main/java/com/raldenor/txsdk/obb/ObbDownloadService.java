/*
 * Configures the expansion-file DownloaderService with a fixed key string, the salt from
 * ObbConstant and AlarmReceiver as its alarm receiver. It also tells the SDK's obb controller to
 * stop whenever the base class decides the service should stop.
 */
package com.raldenor.txsdk.obb;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;
import com.raldenor.txsdk.RaldenorSDK;

public class ObbDownloadService extends DownloaderService {
    @Override
    public String getPublicKey() {
        return "APP_PUBLIC_KEY";
    }

    @Override
    public byte[] getSALT() {
        return ObbConstant.SALT;
    }

    @Override
    public String getAlarmReceiverClassName() {
        return AlarmReceiver.class.getName();
    }

    @Override
    protected boolean shouldStop() {
        boolean ret = super.shouldStop();
        if (ret) {
            RaldenorSDK.ins().obb.onDownloadStop();
        }
        return ret;
    }
}
