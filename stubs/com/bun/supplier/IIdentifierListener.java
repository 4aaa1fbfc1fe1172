// 替身：MSA OAID SDK 的结果监听接口。
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
