// 替身：UC 支付 SDK 的 so 加载；无 so 可加载，答成功（0）。
package cn.uc.paysdk.util;

import android.content.Context;
import android.os.Bundle;

public class NativeLoader {
    public static int load(Context context, Bundle extras) {
        return 0;
    }
}
