// 替身：UC 游戏 SDK 的订单信息，保存放入的值。
package cn.gundam.sdk.shell.open;

public class OrderInfo {
    private String orderId;
    private String orderAmount;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }
}
