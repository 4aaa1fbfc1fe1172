/*
 * Runs the parent application's setup, then reads this package's version code and name and passes
 * them with the package name to the SDK's application init. If the package lookup fails, the
 * fallbacks 1 and "1.0.0" are sent instead.
 */
package com.raldenor.shenmo;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bravitor.account.YDApplication;
import com.raldenor.txsdk.RaldenorSDK;

public class ShenmoApplication extends YDApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        int versionCode = 1;
        String versionName = "1.0.0";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = info.versionCode;
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        RaldenorSDK.ins().initApplication(this, getPackageName(), versionCode, versionName, false);
    }
}
