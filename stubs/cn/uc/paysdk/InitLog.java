// 替身：UC 支付 SDK 的初始化日志上传（计费服务，此处不重建）；不做调用方会读取的事。
package cn.uc.paysdk;

import android.content.Intent;

public class InitLog {
    public static void start(String userdata, Intent data) {
    }

    public static void fail(String userdata, int status, String msg) {
    }

    public static void suc(String userdata) {
    }
}
