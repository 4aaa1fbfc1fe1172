/*
 * Contract of three hooks that mirror Application creation, base-context attachment and
 * configuration changes.
 */
package com.bravitor.account;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public interface YDAppListener {
    void onProxyCreate();

    void onProxyAttachBaseContext(Application application, Context base);

    void onProxyConfigurationChanged(Configuration newConfig);
}
