/*
 * Holds one fixed 20-byte array as a public constant.
 */
package com.raldenor.txsdk.obb;

/**
 * OBB下载服务的常量
 */
public class ObbConstant {
    public static final byte[] SALT = new byte[]{1, 42, -12, -1, 54, 98, -100, -12, 43, 2, -8, -4, 9, 5, -106, -107, -33, 45, -1, 84};
}
