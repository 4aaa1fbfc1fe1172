// 替身：UC 支付 SDK 的统计日志；不做调用方会读取的事。
package cn.uc.paysdk.log;

public class Logger {
    public static void init(String name) {
    }

    public static void markFail(String module, String reason, String gameId) {
    }

    public static void markSuccess(String module, String gameId) {
    }
}
