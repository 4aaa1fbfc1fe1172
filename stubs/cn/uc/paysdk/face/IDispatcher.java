// 替身：UC 支付 SDK 的命令分发接口。
package cn.uc.paysdk.face;

import android.app.Activity;
import android.os.Bundle;

import cn.uc.paysdk.face.commons.SDKCallbackListener;

public interface IDispatcher {
    void invoke(Commands cmd, Bundle data, Activity activity, SDKCallbackListener listener);
}
