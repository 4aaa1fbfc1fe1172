// 替身：Google Play 扩展文件库的 ZipResourceFile，持有打开的扩展 zip 文件。
package com.android.vending.expansion.zipfile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

public class ZipResourceFile {
    private final List<ZipFile> files = new ArrayList<>();

    /**
     * Unlike the library class, which takes one path and adds patch files through addPatchFile,
     * this stub opens all paths at once and offers no way to read entries.
     */
    public ZipResourceFile(List<String> paths) throws IOException {
        for (String p : paths) {
            files.add(new ZipFile(p));
        }
    }
}
