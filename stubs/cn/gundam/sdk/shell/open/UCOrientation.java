// 替身：UC 游戏 SDK 的屏幕方向。
package cn.gundam.sdk.shell.open;

public enum UCOrientation {
    LANDSCAPE, PORTRAIT
}
