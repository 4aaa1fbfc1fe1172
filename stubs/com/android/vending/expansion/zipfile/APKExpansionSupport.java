// 替身：Google Play 扩展文件库的 APKExpansionSupport，把存在的扩展文件作为 zip 打开。
package com.android.vending.expansion.zipfile;

import android.content.Context;

import com.google.android.vending.expansion.downloader.Helpers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class APKExpansionSupport {
    public static ZipResourceFile getAPKExpansionZipFile(Context ctx, int mainVersion, int patchVersion)
            throws IOException {
        List<String> paths = new ArrayList<>();
        if (mainVersion > 0) {
            paths.add(Helpers.generateSaveFileName(ctx, Helpers.getExpansionAPKFileName(ctx, true, mainVersion)));
        }
        if (patchVersion > 0) {
            paths.add(Helpers.generateSaveFileName(ctx, Helpers.getExpansionAPKFileName(ctx, false, patchVersion)));
        }
        List<String> found = new ArrayList<>();
        for (String p : paths) {
            if (new File(p).exists()) {
                found.add(p);
            }
        }
        return found.isEmpty() ? null : new ZipResourceFile(found);
    }
}
