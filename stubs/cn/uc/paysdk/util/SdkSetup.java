// 替身：UC 支付 SDK 的环境准备；不做调用方会读取的事。
package cn.uc.paysdk.util;

import android.content.Context;
import android.content.Intent;

public class SdkSetup {
    public static void init(Context context) {
    }

    public static void prepare(String payInfo, Intent data) {
    }
}
