// 替身：UC 支付 SDK 的公共变量。
package cn.uc.paysdk.common;

import android.content.Context;
import android.os.Bundle;

public class CommonVars {
    public static final String SDK_VERSION = "sdk_version";
    public static String GAME_ID = "";
    public static boolean debugMode = false;
    public static Context context;

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static void initVars(Context ctx, Bundle extras) {
        context = ctx;
    }
}
