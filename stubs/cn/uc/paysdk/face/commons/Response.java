// 替身：UC 支付 SDK 的应答，携带请求的数据。
package cn.uc.paysdk.face.commons;

import android.os.Bundle;

public class Response {
    private final Bundle data;

    public Response(Bundle data) {
        this.data = data;
    }

    public Bundle getData() {
        return data;
    }
}
