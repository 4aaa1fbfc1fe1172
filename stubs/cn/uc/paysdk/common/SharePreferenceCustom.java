// 替身：UC 支付 SDK 的用户数据存取，存于 SharedPreferences。
package cn.uc.paysdk.common;

import android.content.Context;

public class SharePreferenceCustom {
    private static final String NAME = "uc_paysdk";

    public static String getUserdata(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void saveUserdata(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
