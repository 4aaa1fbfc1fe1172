// 替身：UC 支付 SDK 的分发命令。
package cn.uc.paysdk.face;

public enum Commands {
    CheckAndDownload, InitSdk, JsPay, Pay, ExitSdk
}
