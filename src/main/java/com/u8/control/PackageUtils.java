/*
 * Gathers app and device facts and packs them into one JSON string of common request parameters in
 * buildExt. These facts are the package name, version, signing-certificate MD5, label, WebView
 * user agent, oaid, device and SIM identifiers, and channel. It also builds sorted key=value
 * strings and stores strings in the default SharedPreferences. oaid is filled only when
 * initMiitHelper's callback runs, so buildExt sends an empty oaid until that has happened.
 */
package com.u8.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bun.miitmdid.core.JLibrary;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageUtils {

    public static void loadLibrary(Context base) {
        JLibrary.InitEntry(base);
    }

    /**
     * oaid is written by the callback in initMiitHelper and read by buildExt. It stays "" until
     * the callback supplies a value.
     */
    public static String oaid = "";

    public static void initMiitHelper(Context ctx) {
        MiitHelper miitHelper = new MiitHelper(new MiitHelper.AppIdsUpdater() {
            @Override
            public void OnIdsAvalid(@NonNull String ids) {
                oaid = ids;
                Log.e("hz ", ids);
            }
        });
        miitHelper.getDeviceIds(ctx);
    }

    /**
     * 获取应用程序名字
     */
    public synchronized static String getAppName(Context context) {
        String pkgLabel = null;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            int labelid = info.applicationInfo.labelRes;
            // pkgLabel stays null if the package lookup throws, so callers must allow for a null
            // name.
            pkgLabel = labelid != 0 ? context.getResources().getString(labelid) : pm.getApplicationLabel(info.applicationInfo).toString(); // 标签写成文字时没有资源号
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pkgLabel;
    }

    public static String getSign(Context context) {
        String resstr = "";
        try {
            String pkString = context.getPackageName();
            PackageInfo packageInfoObject = context.getPackageManager().getPackageInfo(pkString,
                    PackageManager.GET_SIGNATURES);
            // Only the first signer certificate is hashed. "& 0xFF" turns a negative byte such as
            // -93 into "a3" instead of "ffffffa3". Single digits are padded, so 0x0A becomes "0a",
            // giving 32 hex chars for the 16-byte MD5.
            byte[] serviceSign = packageInfoObject.signatures[0].toByteArray();
            MessageDigest dist = MessageDigest.getInstance("MD5");
            byte[] m = dist.digest(serviceSign);
            String tmpStr = "";
            for (int index = 0; index < m.length; index++) {
                String stmp = Integer.toHexString(m[index] & 0xFF);
                if (stmp.length() == 1)
                    tmpStr += "0" + stmp;
                else
                    tmpStr += stmp;
            }
            resstr = tmpStr.toLowerCase(Locale.ENGLISH);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resstr;
    }


    /**
     * 获取应用的包名.
     */
    public static String getPackageName(Context c) {
        return c != null ? c.getPackageName() : "";
    }

    /**
     * 获取应用的versionName
     */
    public static String getVersionName(Context c) {
        String s = "";
        try {
            PackageManager pm = c.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(c.getPackageName(), 0);
            s = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return s;
    }

    /**
     * 获取应用的versionCode
     */
    public static String getVersionCode(Context c) {
        String s = "";
        try {
            PackageManager pm = c.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(c.getPackageName(), 0);
            // The int versionCode is turned into text, so 12 becomes "12". The result is "" if the
            // lookup fails.
            s = pi.versionCode + "";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return s;
    }

    //获取公共参数
    public static String buildExt(Context ctx) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sdkVersion", "PAY100301");
            jsonObject.put("osVersion", DeviceUtils.getOSVersion());
            jsonObject.put("manufacturer", DeviceUtils.getManufacturer());
            // Brand and model are joined with '|', so brand "X" and model "Y" give "X|Y".
            jsonObject.put("brand", DeviceUtils.getBrand() + "|" + DeviceUtils.getModel());
            jsonObject.put("androidId", DeviceUtils.getAndroidId(ctx));
            jsonObject.put("oaid", oaid);
            // Each getUa call builds and destroys a WebView, twice per buildExt here. buildExt
            // must therefore run on a thread where a WebView may be created, normally the main
            // thread.
            jsonObject.put("ua", getUa(ctx));
            Log.e("hz", "oaid " + oaid);
            Log.e("hz", "ua " + getUa(ctx));

            // imei1 and imsi1 are preset to "" so the keys exist even for a null or empty list.
            // The second entries are added only when a list has exactly two items. A list of one,
            // or of three or more, yields only its first item.
            jsonObject.put("imei1", "");
            jsonObject.put("imsi1", "");
            List<String> imeiList = SimInfoUtils.getImeiList(ctx);
            if (imeiList == null || imeiList.isEmpty()) {

            } else if (imeiList.size() == 2) {
                jsonObject.put("imei1", imeiList.get(0));
                jsonObject.put("imei2", imeiList.get(1));
            } else {
                jsonObject.put("imei1", imeiList.get(0));
            }

            List<String> imsiLists = SimInfoUtils.getImsiList(ctx);
            if (imsiLists == null || imsiLists.isEmpty()) {

            } else if (imsiLists.size() == 2) {
                jsonObject.put("imsi1", imsiLists.get(0));
                jsonObject.put("imsi2", imsiLists.get(1));
            } else {
                jsonObject.put("imsi1", imsiLists.get(0));
            }
            jsonObject.put("mac", DeviceUtils.getMacAddress(ctx));
            jsonObject.put("platform", 2);
            jsonObject.put("apkSign", getSign(ctx));
            jsonObject.put("packageName", getPackageName(ctx));
            // This concatenates the reflected CHANNEL with the APK marker suffix, so "10" and
            // "_abc" give "10_abc".
            jsonObject.put("channelId", MutilChannelPackageUtils.getChannelFromMeta() + MutilChannelPackageUtils.getChannelFromMeta(ctx));
            jsonObject.put("YDAccountUserId", "");
            jsonObject.put("appVersion", getVersionName(ctx));
            jsonObject.put("appVersionCode", getVersionCode(ctx));

        } catch (JSONException e) {
            // On a JSONException, the object built up to that point is still returned.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


    public static String getUa(Context ctx) {
        WebView webView = new WebView(ctx);
        WebSettings webSettings = webView.getSettings();
        String useragent = webSettings.getUserAgentString();
        webView.destroy();
        return useragent;
    }

    //将map转换成url
    public static String mapToString(Map map) {

        // Keys must be Strings because they are compared with compareTo, and a null key throws.
        // Sorting gives a stable order, so {b=2, a=1} becomes "a=1&b=2". Values are appended
        // unencoded.
        List<Map.Entry<String, Object>> arrayList = new ArrayList<Map.Entry<String, Object>>(map.entrySet());
        //Collections.sort()方法对ArrayList进行排序                     注意 这里是o1.getKey().compareTo(o2.getKey())
        Collections.sort(arrayList, new Comparator<Map.Entry<String, Object>>() {
            @Override
            public int compare(Map.Entry<String, Object> o1, Map.Entry<String, Object> o2) {
                return o1.getKey().compareTo(o2.getKey());
            }
        });

        StringBuffer buffer = new StringBuffer();
        for (Map.Entry<String, Object> mapping : arrayList) {
            buffer.append(mapping.getKey() + "=" + mapping.getValue());
            buffer.append("&");
        }
        // The last '&' is cut off. An empty map leaves the buffer empty, and substring(0, -1) then
        // throws.
        return buffer.toString().substring(0, buffer.length() - 1);
    }

    /*
     * 以键值对的方式储存数据
     */
    public static void setPrefString(Context context, final String key, final String value) {
        if (context != null) {
            final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            // commit writes synchronously before returning. A null context makes the call do
            // nothing.
            settings.edit().putString(key, value).commit();
        }
    }

    /*
     * 以键值对的方式读取数值
     */
    public static String getPrefString(Context context, final String key, final String defaultValue) {
        // A null context, or a missing key, returns defaultValue.
        String value = defaultValue;
        if (context != null) {
            final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            value = settings.getString(key, defaultValue);
        }
        return value;
    }


}
