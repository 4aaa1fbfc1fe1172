/*
 * Wraps TextUtils.isEmpty, so null and "" both count as empty.
 */
package com.raldenor.txsdk.werb.permissionschecker;

import android.text.TextUtils;

public class PermissionsUtils {

    /**
     * 判断字符串是否为空.
     *
     * @param perms 待检查的字符串
     * @return 为null或空时返回true
     */
    public static boolean isEmpty(String perms) {
        if (TextUtils.isEmpty(perms))
            return true;
        else
            return false;
    }



}
