// 替身：UC 支付 SDK 的支付日志上传；不做调用方会读取的事。
package cn.uc.paysdk;

import android.content.Intent;

import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKError;

public class PayLog {
    public static void start(Intent data) {
    }

    public static void openFail(int code, String msg) {
    }

    public static void openSuc() {
    }

    public static void paySuc(Response data) {
    }

    public static void payFail(SDKError error) {
    }
}
