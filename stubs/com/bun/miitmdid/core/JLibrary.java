// 替身：移动安全联盟（MSA）OAID SDK 的库入口（设备服务）；无需加载。
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
