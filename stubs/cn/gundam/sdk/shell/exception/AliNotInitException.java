// 替身：UC 游戏 SDK 的异常类型。
package cn.gundam.sdk.shell.exception;

public class AliNotInitException extends Exception {
}
