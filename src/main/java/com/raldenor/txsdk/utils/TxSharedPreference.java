/*
 * Reads and writes string values in one SharedPreferences file named after the host package,
 * opened through the SDK's base.main context.
 */
package com.raldenor.txsdk.utils;

import android.content.SharedPreferences;

import com.raldenor.txsdk.RaldenorSDK;

public class TxSharedPreference {
    /**
     * Computed once when the class loads, so the SDK must already hold an Activity the first time
     * this class is touched.
     */
    public static String PRE_NAME = "Raldenor:"+RaldenorSDK.ins().getActivity().getPackageName();

    public static String get(String key) {
        SharedPreferences p = RaldenorSDK.ins().base.main.getSharedPreferences(PRE_NAME, 0);
        // Returns null when the key was never set.
        return p.getString(key, null);

    }

    public static void set(String key, String val)
    {
        SharedPreferences p = RaldenorSDK.ins().base.main.getSharedPreferences(PRE_NAME, 0);
        p.registerOnSharedPreferenceChangeListener(new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            }
        });
        SharedPreferences.Editor e = p.edit();
        e.putString(key, val);
        // commit writes synchronously and returns only after the value is stored.
        e.commit();
    }
}
