// 替身：UC 支付 SDK 的应答。
package cn.uc.paysdk.face.commons;

public class Response {
}
