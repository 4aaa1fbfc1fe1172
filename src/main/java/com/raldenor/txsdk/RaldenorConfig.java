/*
 * Holds process-wide static SDK settings: fixed platform identifiers, plus mutable download paths,
 * a resource CDN URL, and OBB file versions, sizes, URLs and validity flags. The fields are public
 * statics with no accessors, so any code can change them.
 */
package com.raldenor.txsdk;

import java.io.File;

public class RaldenorConfig {
    /*OS*/
    public static final String OS = "Android";
    public static final String BROWSER = "XWalkView";

    public static final String AGENT = "APK";

    /*资源与更新*/
    public static File downloadPath;
    public static File obbSavePath;
    public static String resCdnUrl = "";
    public static final String versionVsResName = "res/version.vs";
    public static int mainObbVer = 1;
    /**
     * The sizes are boxed Long, so unlike the primitive int version fields they can be assigned
     * null.
     */
    public static Long mainObbSize = 0L;
    public static int patchObbVer = 0;
    public static Long patchObbSize = 0L;
    public static String mainObbUrl = "";
    public static String patchObbUrl = "";
    public static boolean isObbValid = false;
    public static boolean isMainObbValid = false;
    public static boolean isPatchObbValid = false;
    public static boolean ignoreMainObb = false;
    public static boolean ignorePatchObb = false;
    public static boolean isEnableHomeCheck = false;
    public static boolean isEnableReLogin = false;
    public static boolean isDebugSvrLink = false;

}
