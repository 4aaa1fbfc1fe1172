/*
 * Describes one downloadable resource: its name, the MD5 of that name, a URL resolved from the
 * name by MyResourceHelper, and a local file path. When no path is given, the path comes from the
 * name's MD5, so files on disk are named by hash; DownloadTask writes to that path plus ".tmp"
 * first.
 */
package com.raldenor.txsdk.net;

import com.raldenor.txsdk.res.MyResourceHelper;
import com.raldenor.txsdk.utils.MyMD5Util;

public class FilePoint {
    private String url;
    private String resName;
    //md5 of resname
    private String resNameMd5;

    public String getFilePath() {
        return filePath;
    }

    public String getResName() {
        return resName;
    }

    public String getResNameMd5(){
        return resNameMd5;
    }


    public String getUrl() {
        return url;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Recomputes the MD5 but not url or filePath, which keep values derived from the earlier name.
     */
    public void setResName(String resName) {
        this.resName = resName;
        if (resName != null) {
            resNameMd5 = MyMD5Util.getStrMD5(resName);
        }
    }


    public void setUrl(String url) {
        this.url = url;
    }

    private String filePath;

    public FilePoint(String resName, String filePath) {
        this.url = MyResourceHelper.getResUrl(resName);

        this.filePath = filePath;
        this.resName = resName;

        //md5 of resname
        if (resName != null) {
            resNameMd5 = MyMD5Util.getStrMD5(resName);
        }
        //assign filepath
        if (filePath == null && resNameMd5 != null) {
            //md5 --> file
            this.filePath = MyResourceHelper.getResAbsPath(resNameMd5);
        }
    }
}
