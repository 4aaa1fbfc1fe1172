/*
 * Works out a channel label from several sources. It can read a public static CHANNEL field by
 * reflection, scan the installed APK's META-INF entries for a marker entry, or read properties
 * from an assets file or a class-path file. Checked exceptions are caught and logged, and the
 * methods then fall back to "". A key that is absent in a properties file comes back as null.
 */
package com.u8.control;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class MutilChannelPackageUtils {

    public static String getChannelFromMeta(){
        String resultChannelId = "";

        try {
            //  反射调用
            Class myclass = Class.forName("com.u8.sdk.SdkConfig");
            Field field = myclass.getField("CHANNEL");
            // The Class object is passed as the instance argument, which works because the field
            // read is static. getField only finds public fields.
            resultChannelId = field.get(myclass).toString();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        return resultChannelId;
    }

    //通过APK中的META-INF条目获取渠道
    public static String getChannelFromMeta(Context context) {

        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        String ret = "";
        String str = "";
        ZipFile zipFile = null;
        try {
            // sourceDir is the installed APK path. Opening it as a zip lets the code list entries
            // without unpacking, and the first entry with the prefix wins.
            zipFile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.startsWith("META-INF/YDChannel_")) {
                    ret = entryName;
                    break;
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
            // If the APK can't be read, ret stays "". The split below then has length 1, so
            // "error" survives and the method returns "_error".
            str = "error";
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // "META-INF/YDChannel_abc_1" splits into 3 parts, and the substring after the first '_' is
        // "abc_1", returned as "_abc_1". With no entry, or a bare "META-INF/YDChannel_" whose
        // trailing empty part split drops, the length is 1 and the result is "".
        String[] split = ret.split("_");
        if (split != null && split.length >= 2) {
            str = ret.substring(split[0].length() + 1);
        }
        if (!TextUtils.isEmpty(str)) {
            // The leading underscore lets the value be appended straight after the reflected
            // channel, as buildExt does.
            str = "_" + str;
        }
        return str;
    }

    /**
     * 根据key读取value
     */
    public static String getConfigInfo(Context context, String filePath,
                                       String keyWord) {
        String value = "";
        Properties props = new Properties();
        try (InputStream in = context.getAssets().open(filePath)) {
            props.load(in);
            // getProperty gives null for an absent key. value stays "" only when the assets file
            // can't be opened.
            value = props.getProperty(keyWord);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("hz", "读取不到配置文件");
        }
        return value;
    }

    /**
     * 读取Property文件配置信息
     */
    public static String getProperty(Context activity, String key) {
        // The leading '/' resolves the name from the class-path root through the loader of the
        // given context's class. When the file is absent, prop stays empty and null is returned.
        String fileName = "/META-INF/YDChannel_gdt";
        Properties prop = new Properties();
        URL url = activity.getClass().getResource(fileName);
        if (url != null) {
            try (InputStream in = activity.getClass().getResourceAsStream(fileName)) {
                prop.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Log.e("hz", "YDChannel_gdt " + "name = " + prop.getProperty(key));
        return prop.getProperty(key);
    }

}
