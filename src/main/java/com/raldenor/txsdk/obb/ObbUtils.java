/*
 * Keeps the list of expansion files the app expects, a main file at index 0 and an optional patch
 * at index 1, filled by initXAPKS. The getters turn an entry into a file name or save path through
 * Helpers and return an empty string when the entry is missing. expansionFilesDelivered checks
 * each entry on disk and records the results in RaldenorConfig flags, which MyObbFileMgr reads to
 * pick which file to download.
 */
package com.raldenor.txsdk.obb;

import android.content.Context;

import com.google.android.vending.expansion.downloader.Helpers;
import com.raldenor.txsdk.RaldenorConfig;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.utils.MyLogger;

public class ObbUtils {
    // 升级包obb文件信息实体类
    private static class XAPKFile {
        public final boolean mIsMain;
        public final int mFileVersion;
        public final long mFileSize;

        XAPKFile(boolean isMain, int fileVersion, long fileSize) {
            mIsMain = isMain;
            mFileVersion = fileVersion;
            mFileSize = fileSize;
        }
    }
    /**
     * Empty until initXAPKS runs with a positive main version.
     */
    private static XAPKFile[] xAPKS = {};

    /**
     * 判断obb是否已下载
     */
    public static boolean expansionFilesDelivered(Context context) {
        // Flags are reset first so each check starts fresh. Returning false at the first missing
        // file leaves that file's flag and any later ones false, and an empty table returns true
        // with all flags false.
        RaldenorConfig.isObbValid = false;
        RaldenorConfig.isMainObbValid = false;
        RaldenorConfig.isPatchObbValid = false;

        for (XAPKFile xf : xAPKS) {
            String fileName = Helpers.getExpansionAPKFileName(context, xf.mIsMain, xf.mFileVersion);
            MyLogger.i("check google obb:" + fileName);
            // Files marked as ignored count as valid without any disk check.
            if (xf.mIsMain && RaldenorConfig.ignoreMainObb) {
                RaldenorConfig.isMainObbValid = true;
                continue;
            } else if (!xf.mIsMain && RaldenorConfig.ignorePatchObb) {
                RaldenorConfig.isPatchObbValid = true;
                continue;
            }

            // 检查文件
            if (!Helpers.doesFileExist(context, fileName, xf.mFileSize, false)) {
                MyLogger.i("check google obb:" + fileName + " doesFileNotExist");
                return false;
            } else {
                MyLogger.i("check google obb:" + fileName + " exist");
                if (xf.mIsMain) {
                    RaldenorConfig.isMainObbValid = true;
                    // isObbValid follows the main file only.
                    RaldenorConfig.isObbValid = true;
                } else {
                    RaldenorConfig.isPatchObbValid = true;
                }
            }
        }
        return true;
    }

    // 初始化Obb文件信息
    public static void initXAPKS(int mainVer, long mainSize, int patchVer, long patchSize) {
        // 生成OBB文件名
        if (mainVer > 0) {
            // A main version of zero or less leaves the table unchanged, even when a patch version
            // is given. Worked: (5, size, 2, size) builds two entries, while (5, size, 0, 0)
            // builds one.
            xAPKS = new XAPKFile[patchVer > 0 ? 2 : 1];
            xAPKS[0] = new XAPKFile(true, mainVer, mainSize);
            if (patchVer > 0) {
                xAPKS[1] = new XAPKFile(false, patchVer, patchSize);
            }
        }
    }

    /**
     * 主OBB文件全名
     */
    public static String getMainObbFileName(Context context) {
        if (xAPKS.length <= 0) return "";
        return Helpers.getExpansionAPKFileName(context, xAPKS[0].mIsMain, xAPKS[0].mFileVersion);
    }

    public static String getMainObbSaveFilePath(Context context)
    {
        if (xAPKS.length <= 0) return "";
        String fileName = Helpers.getExpansionAPKFileName(context, xAPKS[0].mIsMain, xAPKS[0].mFileVersion);
        return Helpers.generateSaveFileName(context, fileName);
    }

    /**
     * 补丁OBB文件全名
     */
    private static String obbFileName;

    public static String getObbFileName() {

        // The patch name is cached on the first call made while the patch is valid and is never
        // refreshed; otherwise the field is returned as it is, null until cached.
        if (RaldenorConfig.isPatchObbValid) {
            if (obbFileName == null) {
                obbFileName = getPatchObbFileName(RaldenorSDK.ins().getActivity());
            }
            return obbFileName;
        } else
            return obbFileName;


    }
    public static String getPatchObbFileName(Context context) {
        // Needs both entries, so with only a main file this returns an empty string.
        if (xAPKS.length <= 1) return "";
        return Helpers.getExpansionAPKFileName(context, xAPKS[1].mIsMain, xAPKS[1].mFileVersion);
    }

    public static String getPatchObbSaveFilePath(Context context) {
        if (xAPKS.length <= 1) return "";
        String fileName = Helpers.getExpansionAPKFileName(context, xAPKS[1].mIsMain, xAPKS[1].mFileVersion);
        return Helpers.generateSaveFileName(context, fileName);
    }
}
