/*
 * Produces a device identifier by joining the wlan MAC address, Build.SERIAL and ANDROID_ID, and
 * caches it in the private "unique" preferences so later calls return the same value without
 * recomputing it. getAddressMAC builds the MAC the same way as the one in RaldenorHelper but also
 * logs each interface name and address.
 */
package com.raldenor.txsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.net.NetworkInterface;
import java.util.Enumeration;

public class UniqueIdUtil {

    //获取地址MAC，主机的一个标识（Media Access Control Address），
    // 又称为局域网地址（LAN Address），物理地址用来定义网络设备的位置。

    private static  String getAddressMAC() {
        String macSerial = "";
        try {
            Enumeration<NetworkInterface> all = NetworkInterface.getNetworkInterfaces();
            while (all.hasMoreElements()) {
                NetworkInterface iF = all.nextElement();

                byte[] macBytes = iF.getHardwareAddress();
                if (macBytes == null || macBytes.length == 0) {
                    continue;
                }

                StringBuilder mac = new StringBuilder();
                for (byte b : macBytes) {
                    mac.append(String.format("%02X:", b));
                }

                if (mac.length() > 0) {
                    mac.deleteCharAt(mac.length() - 1);
                }

                // 取名称包含wlan的网卡地址
                String iFName = iF.getName();
                // The last matching interface wins; if no name contains "wlan", the MAC part stays
                // empty.
                if (iFName.contains("wlan")) {
                    macSerial = mac.toString();
                }
                Log.i("mac", "iF.getName()=" + iF.getName());
                Log.i("mac", "mac=" + mac.toString());

            }
        } catch (Exception ex) {
            // On failure the trace is printed and whatever MAC was found before the exception is
            // returned.
            ex.printStackTrace();
        }
        return macSerial;
    }

    public static String getUniqueId(Context context) {   // MAC地址+android 序列号+android_id 三种id拼接
        SharedPreferences sharedPref = context.getSharedPreferences("unique", Context.MODE_PRIVATE);
        String uniqueId = sharedPref.getString("uniqueId", "");
        // Only an empty stored value triggers computation, so once a non-empty id is saved it is
        // returned unchanged, even if the MAC or ANDROID_ID later differ.
        if (TextUtils.isEmpty(uniqueId)) { // 说明没有保存过
            String serialNumber = android.os.Build.SERIAL;   //android序列号
            // 获取android_id
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);  //获取安卓id

            // Plain concatenation with no separator; an empty MAC simply drops out of the string.
            uniqueId = getAddressMAC() + serialNumber +androidId ;
            //要保存上
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("uniqueId", uniqueId);
            editor.commit();
        }
            return uniqueId;
        }
}
