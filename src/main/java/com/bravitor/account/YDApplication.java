/*
 * Application subclass whose onCreate calls PackageUtils.loadLibrary and then initMiitHelper,
 * passing itself as context. attachBaseContext only defers to the parent.
 */
package com.bravitor.account;

import android.app.Application;
import android.content.Context;

import com.u8.control.PackageUtils;

public class YDApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();


        PackageUtils.loadLibrary(YDApplication.this);
        PackageUtils.initMiitHelper(YDApplication.this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
