// 替身：UC 支付 SDK 的模块升级控制；无可升级的模块。
package cn.uc.paysdk.upgrade;

import android.app.Activity;

public class UpgradeController {
    public UpgradeController(Activity activity) {
    }

    public void prepare() {
    }
}
