// 替身：UC 支付 SDK 的模块管理（计费服务，此处不重建）。核心模块的分发器对检查升级与初始化答成功，
// 对支付与 JS 支付答未付（onErrorResponse），只有测试自己调用 setPaid 后才答成功。
package cn.uc.paysdk.module;

import android.app.Activity;
import android.os.Bundle;

import cn.uc.paysdk.face.Commands;
import cn.uc.paysdk.face.IDispatcher;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

public class ModuleManager {
    private static ModuleManager instance;
    private static boolean paid = false;

    private final IDispatcher core = new IDispatcher() {
        @Override
        public void invoke(Commands cmd, Bundle data, Activity activity, SDKCallbackListener listener) {
            if (listener == null) {
                return;
            }
            if ((cmd == Commands.Pay || cmd == Commands.JsPay) && !paid) {
                listener.onErrorResponse(new SDKError("unpaid", 4104));
            } else {
                listener.onSuccessful(0, new Response());
            }
        }
    };

    public static ModuleManager getInstance() {
        if (instance == null) {
            instance = new ModuleManager();
        }
        return instance;
    }

    // 仅供测试自己的调用
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void reset() {
        instance = null;
    }

    public Object getCore() {
        return core;
    }

    public boolean isCoreLoaded() {
        return true;
    }

    public IDispatcher getDispatcher(Commands cmd) {
        return core;
    }
}
