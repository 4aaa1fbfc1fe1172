// 替身：MSA OAID SDK 的标识提供者。
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();
}
