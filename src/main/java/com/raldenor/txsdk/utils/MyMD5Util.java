/*
 * Computes MD5 digests of a string, a byte array or a file and returns them as lowercase hex, two
 * characters per byte. Each digest method returns null when hashing or reading fails.
 */
package com.raldenor.txsdk.utils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class MyMD5Util {

    public static final String getStrMD5(String str) {
        try {
            MessageDigest m = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so hashes of non-ASCII text depend on
            // it.
            m.update(str.getBytes());
            return bytesToHexString(m.digest());
        } catch (Exception e) {
            return null;
        }
    }

    public static String getFileMD5(byte[] data) {
        try {
            MessageDigest msgDigest = MessageDigest.getInstance("MD5");
            // Null data throws inside the try, so the result is null.
            msgDigest.update(data, 0, data.length);
            byte[] bytes = msgDigest.digest();
            return bytesToHexString(bytes);
        } catch (Exception e) {
            return null;
        }
    }


    public static String getFileMD5(File file) {
        // Directories and missing paths return null before any hashing.
        if (!file.isFile()) return null;
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            FileInputStream in = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int len;
            // Feeds the file in 1024-byte chunks, so large files are never held whole in memory.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        byte[] bytes = digest.digest();
        return bytesToHexString(bytes);
    }

    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        // Null or empty input returns null. A 16-byte MD5 digest is never empty.
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // Masking turns signed bytes into 0 to 255. For example, byte -1 becomes 255, which is
            // "ff", and byte 10 becomes "a", which is padded to "0a".
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }
}
