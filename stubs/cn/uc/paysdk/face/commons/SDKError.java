// 替身：UC 支付 SDK 的错误，带错误码。
package cn.uc.paysdk.face.commons;

public class SDKError extends Exception {
    private int code = 0;

    public SDKError(String msg) {
        super(msg);
    }

    public SDKError(String msg, int code) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
