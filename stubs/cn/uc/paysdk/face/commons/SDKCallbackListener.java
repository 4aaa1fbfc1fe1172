// 替身：UC 支付 SDK 的回调接口。
package cn.uc.paysdk.face.commons;

public interface SDKCallbackListener {
    void onSuccessful(int code, Response data);

    void onErrorResponse(SDKError error);
}
