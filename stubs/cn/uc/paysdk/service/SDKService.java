// 替身：UC 支付 SDK 的后台服务。
package cn.uc.paysdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class SDKService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
