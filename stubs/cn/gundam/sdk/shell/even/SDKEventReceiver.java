// 替身：UC 游戏 SDK 的事件接收者基类；回调方法由子类以 @Subscribe 标注。
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}
