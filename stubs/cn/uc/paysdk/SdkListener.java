// 替身：UC 支付 SDK 的应用监听者。
package cn.uc.paysdk;

import android.app.Application;

public class SdkListener {
    private static final SdkListener listener = new SdkListener();

    public static SdkListener getSdkListener() {
        return listener;
    }

    public void init(Application application) {
    }
}
