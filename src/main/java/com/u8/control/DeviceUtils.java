/*
 * Static getters for device facts: the OS release, maker, brand and model from Build, the Android
 * ID from secure settings, and the MAC address of the wlan0 interface.
 */
package com.u8.control;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.net.NetworkInterface;
import java.util.Collections;

public class DeviceUtils {

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    // wlan0 的MAC地址，取不到时为空
    public static String getMacAddress(Context context) {
        try {
            // Interfaces not named wlan0, or without a hardware address, are skipped. Any
            // exception, including no interface list at all, ends in the empty string below.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (!ni.getName().equalsIgnoreCase("wlan0") || mac == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // Each byte becomes two upper-case hex digits and a colon, so bytes 0x0A, 0xFF
                    // build "0A:FF:". The trailing colon is cut off when the value is returned.
                    sb.append(String.format("%02X:", b));
                }
                return sb.substring(0, sb.length() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
