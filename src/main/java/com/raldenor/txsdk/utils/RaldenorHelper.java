/*
 * Static helpers the SDK uses for device and package facts and for PHP-style HTTP calls.
 * getDevInfo builds a JSON description of the device: it takes the wlan MAC from getAddressMAC,
 * falls back to UniqueIdUtil.getUniqueId when that is empty, hashes the result with MyMD5Util and
 * turns 16 hex digits of the digest into a number through parseHex. getPhpRequest flattens a
 * JsonObject into a form body that sendPhpPost can hand to MyHttpUtil. Several methods read the
 * current Activity from RaldenorSDK, so the SDK must hold one before they run.
 */
package com.raldenor.txsdk.utils;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.google.gson.JsonObject;
import com.raldenor.txsdk.RaldenorConfig;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.net.MyHttpUtil;
import com.raldenor.txsdk.net.MyPhpGet;
import com.raldenor.txsdk.net.MyPhpPost;
import com.raldenor.txsdk.net.NetRequestListener;

import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class RaldenorHelper {

    //判断targetSdkVersion是否不低于23
    public static boolean checkTargetISAbove23(){
        // Starts as false, and any failure reading the package info, such as the package not being
        // found, also yields false.
        boolean ok = false;
        Activity activity = RaldenorSDK.ins().getActivity();
        PackageManager pm = activity.getPackageManager();
        String packageName = activity.getPackageName();
        int targetSdkVersion = 0;
        try {
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
            // 23 is the API level where Android runtime permissions begin; Checker uses this
            // result to decide whether to ask the system at all.
            if (targetSdkVersion >= 23) {
                ok = true;
            }
        } catch (Exception e) {
            ok = false;
        }
        return ok;
    }


    public static String formatSize(Long size) {
        // Integer division truncates with no rounding: 1536 gives 1536 / 1024 = 1, so "1KB";
        // 5,000,000 gives 4882 and then 4, so "4M".
        if (size < 1024) {
            return size + "Byte"; // xxBytes
        } else if (size < 1024 * 1024) {
            return (size / 1024 >> 0) + "KB";
        } else {
            return (size / 1024 / 1024 >> 0) + "M"; // xxM
        }
    }

    //分析 16机制 的字符串
    public static long parseHex(String str) {
        // Walks from the last character to the first and multiplies the place weight by 16 at each
        // step: for "1F", F adds 15 * 1 and 1 adds 1 * 16, giving 31.
        int i = str.length() - 1;
        long sum = 0;
        long weight = 1;
        while (i >= 0) {
            int c = str.charAt(i);
            long digit = 0;
            if (c >= '0' && c <= '9') {
                digit = c - '0';
            } else if (c >= 'a' && c <= 'f') {
                digit = c - 'a' + 10;
            } else if (c >= 'A' && c <= 'F') {
                digit = c - 'A' + 10;
            } else {
                // A character outside 0-9, a-f and A-F adds digit 0 but still moves the weight up
                // a place.
                System.out.println("unkwon char");
            }
            sum += digit * weight;
            weight = weight * 16;
            i--;
        }
        return sum;
    }

    //获取MAC地址
    public static String getAddressMAC() {
        String macSerial = "";
        try {
            Enumeration<NetworkInterface> all = NetworkInterface.getNetworkInterfaces();
            while (all.hasMoreElements()) {
                NetworkInterface nif = all.nextElement();
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null || macBytes.length == 0) {
                    continue;
                }

                StringBuilder mac = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits and a colon, and the trailing
                    // colon is removed below, so six bytes give a form like 0A:1B:2C:3D:4E:5F.
                    mac.append(String.format("%02X:", b));
                }

                if (mac.length() > 0) {
                    mac.deleteCharAt(mac.length() - 1);
                }
                String iFName = nif.getName();
                // Only interfaces whose name contains "wlan" are kept; if several match, the last
                // one enumerated wins, and if none match the result stays the empty string.
                if (iFName.contains("wlan")) {
                    macSerial = mac.toString();
                }

            }
        } catch (Exception ex) {
        }
        return macSerial;
    }

    // 设备信息
    public static JsonObject getDevInfo() {
        Activity activity = RaldenorSDK.ins().getActivity();
        JsonObject dev = new JsonObject();
        long mac = 0;
        String macSerial = getAddressMAC();   //先获取MAC地址
        // The fallback id is cached by UniqueIdUtil, so the value sent stays the same across calls
        // once it is stored.
        if (macSerial.isEmpty()) {
            macSerial = UniqueIdUtil.getUniqueId(activity);  //未获取到MAC地址，获取设备唯一id
        }
        if (!macSerial.isEmpty())
        {
            String md5Str = MyMD5Util.getStrMD5(macSerial);
            // An MD5 hex digest has 32 characters; characters 8 to 23 are its middle 16 hex
            // digits, which fill all 64 bits of a long, so the parsed number can come out
            // negative.
            if (!md5Str.isEmpty() && md5Str.length() == 32) {
                mac = parseHex(md5Str.substring(8, 24));
            }
        }

        // A zero result, from no id or no 32-character digest, leaves the mac field out of the
        // JSON.
        if (mac != 0) {
            dev.addProperty("mac",mac);
        }
        dev.addProperty("os", RaldenorConfig.OS);
        dev.addProperty("browser", RaldenorConfig.BROWSER);
        dev.addProperty("agent", RaldenorConfig.AGENT);
        dev.addProperty("b_brand", Build.BRAND); // 厂商品牌
        dev.addProperty("b_model", Build.MODEL);
        dev.addProperty("os_version", Build.VERSION.RELEASE);
        dev.addProperty("b_display", Build.DISPLAY);
        dev.addProperty("b_product", Build.PRODUCT);
        dev.addProperty("os_sdk", Build.VERSION.SDK_INT);

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = activity.getWindowManager();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        // Encoded as width x height, an underscore, then the float x and y dpi, for example
        // 1080x1920_480.0x480.0.
        dev.addProperty("pixel", dm.widthPixels + "x" + dm.heightPixels + "_" + dm.xdpi + "x" + dm.ydpi);
        return dev;
    }

    public static void sendPhpGet(String url, NetRequestListener listener) {
        MyHttpUtil.getInstance().sendPhpGet(new MyPhpGet(url, listener));
    }

    public static void sendPhpPost(String url, NetRequestListener listener, RequestBody formBody) {
        MyHttpUtil.getInstance().sendPhpPost(new MyPhpPost(url, formBody, listener));
    }

    public static RequestBody getPhpRequest(JsonObject json) {

        FormBody.Builder builder = new FormBody.Builder();
        Iterator it = json.entrySet().iterator();
        while(it.hasNext()){
            Map.Entry entry = (Map.Entry)it.next();
            Object key = entry.getKey();
            Object value = entry.getValue();
            // JsonElement.toString gives JSON text, so a string value arrives wrapped in quotes
            // while numbers and booleans do not; nested objects or arrays are sent as their JSON
            // text.
            String _v = value.toString();
            // 去掉字符串值两侧的引号
            if(_v.length() >= 2 && _v.substring(0, 1).equals("\"") && _v.substring(_v.length()-1, _v.length()).equals("\""))
            {
                _v = _v.substring(1, _v.length()-1);
            }
            builder.add(key.toString(), _v);
        }
        return builder.build();
    }

}
