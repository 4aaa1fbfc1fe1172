/*
 * Tests whether any of a set of permissions is not granted, checking against the application
 * context taken in the constructor.
 */
package com.raldenor.txsdk.werb.permissionschecker;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.raldenor.txsdk.utils.RaldenorHelper;

public class Checker {

    private final Context mContext;

    public Checker(Context context) {
        mContext = context.getApplicationContext();
    }

    private boolean lacksPermission(String permission) {
        int result = 0;
        // When the target SDK is below 23 or cannot be read, result stays 0, which equals
        // PERMISSION_GRANTED, so the permission counts as held without asking the system.
        if (RaldenorHelper.checkTargetISAbove23()) {
            result = ContextCompat.checkSelfPermission(mContext, permission);
        }
        return result != PackageManager.PERMISSION_GRANTED;
    }

    public boolean lacksPermissions(String... permissions) {
        // Stops at the first missing permission; an empty argument list returns false.
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }
}
