/*
 * Checks a remote version XML against the running app and, when it carries a higher version code,
 * offers, downloads and installs a new APK. The constructor records itself as the shared instance,
 * builds the check URL and fetches the XML. The bytes are parsed into instance fields and into
 * static RaldenorConfig settings, then compared with the SDK's version code. Check and download
 * results are posted as message codes to updateHandler, which reaches the instance through
 * s_instance and forwards them to UpdateCallback or to the host's ValueCallback. Download and
 * install rebuild the same external-storage path from apkPath and apkName, so both need a
 * successful parse first.
 */
package com.raldenor.txsdk.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.webkit.ValueCallback;

import com.raldenor.txsdk.InitConfig;
import com.raldenor.txsdk.R;
import com.raldenor.txsdk.RaldenorConfig;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.net.MyHttpUtil;
import com.raldenor.txsdk.net.NetDownloadListner;
import com.raldenor.txsdk.utils.DialogHelper;
import com.raldenor.txsdk.utils.FileUtils;
import com.raldenor.txsdk.utils.MyLogger;
import com.raldenor.txsdk.utils.RaldenorHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class AutoUpdateAPK {
    /**
     * Public status codes passed to onUpdateEnd, which turns them into the 0 or 1 given to the
     * host callback.
     */
    public final static int APK_UPDATE_DOWNLOAD_COMPLETED   = 0;    // 更新完成
    public final static int APK_UPDATE_DOWNLOAD_ERROR       = 1;    // 下载错误
    public final static int APK_UPDATE_DOWNLOAD_NOUPDATE    = 2;    // 无需更新
    public final static int APK_UPDATE_DOWNLOAD_FORCE_EXIT  = 3;    // 强制退出
    public final static int APK_UPDATE_DOWNLOAD_XML_ERROR  = 4;
    
    /**
     * Private message codes for updateHandler. They overlap the public status numbers but are
     * never mixed with them.
     */
    private final static int START_CHECK_VERSION    = 1;    // 正在检查更新
    private final static int TIP_ERROR              = 2;
    private final static int TIP_HIDE               = 3;
    
    private final static int ASK_DOWNLOAD   = 4;
    private final static int NO_UPDATE      = 5;
    private final static int ERROR_UPDATE_XML      = 6;
    private final static int MY_TIPS_SHOW      = 7;
    
    /**
     * Download-phase message codes, kept in their own range from 11 up.
     */
    private final static int UPDATE_DOWNLOADING              = 11;
    private final static int UPDATE_DOWNLOAD_ERROR           = 12;
    private final static int UPDATE_DOWNLOAD_COMPLETED       = 13;
    private final static int UPDATE_DOWNLOAD_CANCELED        = 14;
    private final static int UPDATE_DOWNLOAD_FAIL            = 15;
    private final static int UPDATE_DOWNLOAD_LOADFAIL        = 16;

    private String versionPath = "";
    private String apkPath;
    private String apkUrl;
    private String apkName;
    /**
     * Stay null until the XML supplies them; doParseVersionXML reports success only when
     * versionCode is set, so later unboxing of it is covered.
     */
    private Long versionCode, apkSize;
    private String versionName;
    /**
     * Written on the download thread in onProgress and read when UPDATE_DOWNLOADING is handled;
     * capped at 99.
     */
    private int m_iProgressValue = 0;
    /**
     * Receives the ask, progress and download outcome calls made from UpdateHandle.
     */
    private UpdateCallback m_callback;

    private Context m_context = null;
    /**
     * Host callback that receives the final 0 or 1 from onUpdateEnd.
     */
    private ValueCallback<Integer> m_pCallback;


    /**
     * Only ever switched on by the XML, never back off.
     */
    private volatile Boolean isEnableDownRes = false;   //是否允许下载资源包 true=允许false=不允许

    /**
     * The most recently constructed instance; the static handler and onUpdateEnd act on it, so a
     * second constructor call redirects all later messages to the new object.
     */
    private static AutoUpdateAPK s_instance;



    /**
     * Built with no Looper argument, so it binds to the Looper of the thread creating this object;
     * the constructor must run on a thread that has one, usually the main thread.
     */
    Handler updateHandler = new UpdateHandle();

    /**
     * XML下载起始方法
     *
     * 创建后可以not null就可以判断是否在下载
     *
     */
    public AutoUpdateAPK(Context context, ValueCallback<Integer> cb) {
        m_pCallback = cb;
        // Set before the check starts so handler messages that arrive later can resolve the
        // instance.
        s_instance = this;
        m_context = context;
        m_callback = new UpdateCallback();
        versionPath = InitConfig.getSetting("AUTO_UPDATE_URL");
        String cid = RaldenorSDK.ins().third.proxy.getFlavorName();
        // Replaces the "{1}" placeholder with the flavor name, e.g. "update/{1}/ver.xml" with
        // flavor "cn" becomes "update/cn/ver.xml".
        versionPath = versionPath.replace("{1}", cid);
        downloadVersionXML(versionPath);

    }
    /**
     * XML描述转变量
     *
     * @param ele
     * @return
     */
    private boolean doParseVersionXML(Element ele) {
        // Reads only the root element's direct children; if a tag repeats, the last one wins.
        Activity context = RaldenorSDK.ins().getActivity();

        // A null element means the document produced no root, so the user sees a tip and the check
        // fails.
        if (ele == null) {
            String desc = context.getString(R.string.apk_update_net_err_4);
            updateHandler.sendMessage(updateHandler.obtainMessage(MY_TIPS_SHOW, desc));
            RaldenorSDK.ins().postError("parseVersionXMLFromString", "doParseVersionXML error");
            return false;
        }

        NodeList nl = ele.getChildNodes();

        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            if (n.getNodeName().toLowerCase(Locale.ENGLISH).equals("versioncode")) {
                // Long.decode accepts hex ("0x1F") and treats a leading zero as octal, so "010"
                // becomes 8; a malformed value throws NumberFormatException out of this method,
                // since this branch has no catch.
                versionCode = Long.decode(n.getTextContent());

            } else if (n.getNodeName().toLowerCase(Locale.ENGLISH).equals("version")) {
                versionName = n.getTextContent();

            } else if (n.getNodeName().toLowerCase(Locale.ENGLISH).equals("url")) {
                apkUrl = n.getTextContent();
                apkPath = RaldenorSDK.ins().appId;
                // Keeps the text after the last slash, e.g. ".../files/game.apk" gives "game.apk";
                // a URL with no slash gives the whole string.
                apkName = apkUrl.substring(apkUrl.lastIndexOf("/") + 1);

            } else if (n.getNodeName().toLowerCase(Locale.ENGLISH).equals("size")) {
                apkSize = Long.decode(n.getTextContent());

            } else if (n.getNodeName().toLowerCase(Locale.ENGLISH).equals("isenabledownres")) {
                try
                {
                    //是否允许下载资源包 1 允许 0 不允许
                    String isEnableDownResStr = n.getTextContent();
                    // Any value other than "1", or a missing tag, leaves the flag at its earlier
                    // value.
                    if (isEnableDownResStr.equals("1"))
                    {
                        isEnableDownRes = true;
                    }
                }catch(Exception ex)
                {

                }
            } else if (n.getNodeName().toLowerCase(Locale.ENGLISH).equals("isenablerelogin")) {
                try
                {
                    //是否允许重新登录 0 不允许
                    String isEnableReLogin = n.getTextContent();
                    if (isEnableReLogin.equals("0"))
                    {
                        RaldenorConfig.isEnableReLogin = false;
                    }
                }catch(Exception ex)
                {

                }
            } else if (n.getNodeName().toLowerCase(Locale.ENGLISH).equals("versiondate")) {
                try
                {
                    // Compared as decimal integers, e.g. server "010" is 10 and local "020" is 20,
                    // so 10 < 20 turns on the debug-server flag. Unparsable text is caught and the
                    // flag is left unchanged.
                    int serverVersion = Integer.valueOf(n.getTextContent());
                    int localVersion = Integer.parseInt(InitConfig.getSetting("GAME_VERSION_DATE"));

                    if (serverVersion < localVersion)
                    {
                        //服务端010，本地020，此时掉测试服
                        RaldenorConfig.isDebugSvrLink = true;
                    }
                    MyLogger.i("线上版本日期："+serverVersion+" 本地代码版本日期："+localVersion +" isDebugEnv："+RaldenorConfig.isDebugSvrLink);
                }catch(Exception ex)
                {

                }

            } else if (n.getNodeName().toLowerCase(Locale.ENGLISH).equalsIgnoreCase("mainObbVer")) {
                // These OBB entries are matched case-insensitively and stored straight into static
                // RaldenorConfig fields; parse errors here are not caught.
                RaldenorConfig.mainObbVer = Integer.valueOf(n.getTextContent());
            } else if (n.getNodeName().toLowerCase(Locale.ENGLISH).equalsIgnoreCase("mainObbUrl")) {
                RaldenorConfig.mainObbUrl = n.getTextContent();
            } else if (n.getNodeName().toLowerCase(Locale.ENGLISH).equalsIgnoreCase("mainObbSize")) {
                RaldenorConfig.mainObbSize = Long.decode(n.getTextContent());
            } else if (n.getNodeName().toLowerCase(Locale.ENGLISH).equalsIgnoreCase("patchObbVer")) {
                RaldenorConfig.patchObbVer = Integer.valueOf(n.getTextContent());
            } else if (n.getNodeName().toLowerCase(Locale.ENGLISH).equalsIgnoreCase("patchObbUrl")) {
                RaldenorConfig.patchObbUrl = n.getTextContent();
            } else if (n.getNodeName().toLowerCase(Locale.ENGLISH).equalsIgnoreCase("patchObbSize")) {
                RaldenorConfig.patchObbSize = Long.decode(n.getTextContent());
            }
        }

        // 没有版本号的配置无法比较版本
        return versionCode != null;
    }

    public static AutoUpdateAPK getInstance(){
        return s_instance;
    }

    /**
     * Statuses XML_ERROR and NOUPDATE give the host 1; COMPLETED, ERROR, FORCE_EXIT and any other
     * value give 0. Throws if no instance has been constructed yet.
     */
    public static void onUpdateEnd(int statusCode) {
        if(statusCode == APK_UPDATE_DOWNLOAD_XML_ERROR)
        {
            s_instance.m_pCallback.onReceiveValue(1);
        }else if (statusCode == APK_UPDATE_DOWNLOAD_NOUPDATE)
        {
            s_instance.m_pCallback.onReceiveValue(1);
        }else
        {
            s_instance.m_pCallback.onReceiveValue(0);
        }

    }

    /**
     * APK开始下载例程
     */
    public void downloadAPK() {
        System.out.println("[raldenor]: downloadAPK ");
        // Runs on a worker thread because it creates directories and deletes files; results return
        // to updateHandler.
        new Thread() {
            @Override
            public void run() {
                String mainPath =  Environment.getExternalStorageDirectory() + File.separator + "raldenor_download";
                // Resolves to <external storage>/raldenor_download/<appId>; updateAPK builds the
                // same path, so the two must change together.
                String pathString = mainPath + File.separator + apkPath;
                System.out.println("[raldenor]" + pathString);
                FileUtils.createDoc(mainPath);
                FileUtils.createDoc(pathString);
                FileUtils.createDoc(pathString + File.separator);

                //删除APK
                File apk = new File(pathString, apkName);
                // Removes an older copy before the new download writes to the same file name.
                if (apk.exists()) {
                    if (apk.delete()) {
                        System.out.println("[raldenor]: 删除apk成功");
                    } else {
                        System.out.println("[raldenor]: 删除apk失败");
                    }
                }

                MyHttpUtil.getInstance().downFileAsync(apkUrl, new NetDownloadListner() {
                    @Override
                    public void onFinished(String url, byte[] o) {
                        updateHandler.sendEmptyMessage(UPDATE_DOWNLOAD_COMPLETED);
                    }

                    @Override
                    public void onFail(String message) {
                        updateHandler.sendEmptyMessage(UPDATE_DOWNLOAD_FAIL);
                    }

                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onProgress(long soFarBytes, long totalBytes) {
                        //百分比
                        m_iProgressValue = (int)((float) soFarBytes / totalBytes * 100);
                        m_iProgressValue = Math.min(m_iProgressValue, 99);
                        // 发送UPDATE_DOWNLOADING消息，更新进度

                        updateHandler.sendMessage(updateHandler.obtainMessage(UPDATE_DOWNLOADING));
                    }

                }, pathString + File.separator + apkName);

            }
        }.start();
    }

    /**
     * XML文件读取例程
     *
     * 读取版本XML再对比
     * 成功或者失败后(刷新界面)
     *
     */
    public void downloadVersionXML(String url) {
        // Shows the "checking" tip until TIP_HIDE is posted on every outcome below.
        updateHandler.sendEmptyMessage(START_CHECK_VERSION);
        String randomStr = new Random().nextInt() + "";

        // Appends a random integer, which may be negative, e.g. "?r=-4821", so each check requests
        // a distinct URL.
        url += "?r=" + randomStr;
        MyLogger.i("检查更新："+url);
        final String _url = url;

        // The save path is null; the XML is read from the byte array passed to onFinished.
        MyHttpUtil.getInstance().downFileAsync(url, new NetDownloadListner() {
            @Override
            public void onFinished(String url, byte[] o) {
                if (parseVersionXMLFromString(o, _url)) {
                    int versionCode = RaldenorSDK.ins().versionCode;

                    // Only a strictly higher server code prompts; an equal one counts as no
                    // update.
                    if (AutoUpdateAPK.this.versionCode > versionCode) {
                        System.out.println("[raldenor]: 提示更新");

                        updateHandler.sendEmptyMessage(TIP_HIDE);

                        Activity context = RaldenorSDK.ins().getActivity();

                        String tips = context.getString(R.string.apk_update_context_0);
                        String apkSizeInfo = context.getString(R.string.apk_update_context_1);
                        String sizeInfo = apkSizeInfo + RaldenorHelper.formatSize(apkSize);

                        // Message text takes the form "<tip>[<versionName>]" plus a new line and
                        // the formatted size; apkSize must have been parsed, or formatSize
                        // receives null.
                        Message msg = updateHandler.obtainMessage(ASK_DOWNLOAD, tips + "[" + versionName + "]" + "\n" + sizeInfo);
                        updateHandler.sendMessage(msg);
                    } else {
                        System.out.println("[raldenor]: 无需更新");
                        updateHandler.sendEmptyMessage(TIP_HIDE);
                        updateHandler.sendEmptyMessage(NO_UPDATE);
                    }
                } else {
                    MyLogger.i("检查更新失败，更新配置错误\n请联系开发商");
                    updateHandler.sendEmptyMessage(TIP_HIDE);
                    updateHandler.sendEmptyMessage(NO_UPDATE);
                    RaldenorSDK.ins().postError("APK检查更新失败","配置格式错误");
                }
            }

            @Override
            public void onFail(String message) {
                // A network failure also reports NO_UPDATE, then shows a long tip and reports the
                // error with the URL.
                updateHandler.sendEmptyMessage(TIP_HIDE);
                updateHandler.sendEmptyMessage(NO_UPDATE);

                // 网络异常停止
                Activity context = RaldenorSDK.ins().getActivity();
                String tips = context.getString(R.string.apk_update_net_err_0);
                RaldenorSDK.ins().showTipsLong(tips);
                RaldenorSDK.ins().postError("downloadVersionXML", "檢測失敗，無法連接服務器\n請確保網絡穩定" + _url);
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onProgress(long soFarBytes, long totalBytes) {

            }
        }, null);


    }

    /**
     * Returns the SDK's base context, not the m_context passed to the constructor.
     */
    public Context getContext() {
        return RaldenorSDK.ins().base.context;
    }

    /**
     * Static, so it holds no reference to the outer object and reaches it only through s_instance.
     */
    private static class UpdateHandle extends Handler {
        Activity activity;

        public UpdateHandle() {
            // Captures the activity once, when the handler is built.
            activity = RaldenorSDK.ins().getActivity();
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case START_CHECK_VERSION:
                    DialogHelper.ShowTip(activity.getString(R.string.apk_run_tips_0));
                    break;
                case TIP_ERROR:
                    DialogHelper.ShowTip(msg.obj.toString());
                    break;
                case TIP_HIDE:
                    DialogHelper.HideTip();
                    break;
                case ASK_DOWNLOAD:
                    s_instance.m_callback.checkUpdateCompleted(true, msg.obj.toString());
                    break;
                case NO_UPDATE:
                    onUpdateEnd(APK_UPDATE_DOWNLOAD_NOUPDATE);
                    break;
                case ERROR_UPDATE_XML:
                    onUpdateEnd(APK_UPDATE_DOWNLOAD_XML_ERROR);
                    break;
                case MY_TIPS_SHOW:
                    RaldenorSDK.ins().showTips(msg.obj.toString());
                    break;
                case UPDATE_DOWNLOADING:
                    s_instance.m_callback.downloadProgressChanged(s_instance.m_iProgressValue);
                    break;
                case UPDATE_DOWNLOAD_ERROR:
                    MyLogger.i("UPDATE_DOWNLOAD_ERROR " + msg.obj.toString());
                    onUpdateEnd(APK_UPDATE_DOWNLOAD_ERROR);
                    // Tells the host first through onUpdateEnd, then gives UpdateCallback the
                    // error text carried in msg.obj.
                    s_instance.m_callback.downloadCompleted(false, msg.obj.toString());
                    break;
                case UPDATE_DOWNLOAD_COMPLETED:
                    MyLogger.i("UPDATE_DOWNLOAD_COMPLETED");

                    onUpdateEnd(APK_UPDATE_DOWNLOAD_COMPLETED);
                    s_instance.m_callback.downloadCompleted(true, "");
                    break;
                // An HTTP failure is reported to UpdateCallback as a cancel and leaves a visible
                // tip.
                case UPDATE_DOWNLOAD_FAIL:
                    MyLogger.i("UPDATE_DOWNLOAD_FAIL");
                    s_instance.m_callback.downloadCanceled();
                    DialogHelper.ShowTip("UPDATE_DOWNLOAD_FAIL:Http fail.");
                    break;
                case UPDATE_DOWNLOAD_CANCELED:
                    MyLogger.i("UPDATE_DOWNLOAD_CANCELED");
                    s_instance.m_callback.downloadCanceled();
                    break;
                case UPDATE_DOWNLOAD_LOADFAIL:
                    MyLogger.i("UPDATE_DOWNLOAD_LOADFAIL");
                    s_instance.m_callback.downloadCanceled();
                    DialogHelper.ShowTip("UPDATE_DOWNLOAD_LOADFAIL:Http load fail.");
                    break;
            }
        }
    }

    /**
     * XML字符串解析转换
     *
     * @param xml
     * @return
     */
    public boolean parseVersionXMLFromString(byte[] xml, String url) {
        Activity context =  RaldenorSDK.ins().getActivity();
        // 这里解析XML数据
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // 禁止DOCTYPE，防止外部实体注入；解析器不支持时忽略
        try {
            // Refusing DOCTYPE declarations blocks external entities; a parser without this
            // feature throws, which is ignored so parsing still goes ahead.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
        }
        DocumentBuilder builder;
        try {
            builder = factory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            String tips = context.getString(R.string.apk_update_net_err_1);
            updateHandler.sendMessage(updateHandler.obtainMessage(MY_TIPS_SHOW, tips));
            return false;
        }

        Document doc = null;
        try {
            doc = builder.parse(new ByteArrayInputStream(xml));
        } catch (SAXException e) {
            e.printStackTrace();
            // Decodes the raw bytes with the platform default charset so the failing content can
            // be posted with the URL.
            String content = new String(xml);
            String tips = context.getString(R.string.apk_update_net_err_2);
            RaldenorSDK.ins().postError("parseVersionXMLFromString", url + content);

            RaldenorSDK.ins().postError("APK解析XML失败", url +" "+ content);
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            String tips = context.getString(R.string.apk_update_net_err_3);
            updateHandler.sendMessage(updateHandler.obtainMessage(MY_TIPS_SHOW, tips));
            return false;
        }
        Element ele = null;
        if (doc != null) {
            ele = doc.getDocumentElement();
        }
        // A null root is passed through, so doParseVersionXML shows the tip and returns false.
        return doParseVersionXML(ele);
    }


    // 更新apk
    public void updateAPK() {
        
        // Posted to the UI thread so the dialog can be hidden and the installer started from any
        // thread.
        RaldenorSDK.ins().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyLogger.i("updateAPK...");
                DialogHelper.HideTip();

                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Must match the directory downloadAPK writes to.
                String pathTemp = Environment.getExternalStorageDirectory() + File.separator + "raldenor_download" + File.separator + apkPath;           // 下载的目录自由定
                System.out.println("TEMP:" + pathTemp);
                File apkFile = new File(pathTemp,
                        apkName);
                Uri fileUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判读版本是否在7.0以上
                    String appid = RaldenorSDK.ins().appId;
                    // The authority must equal the provider authority declared for this app, built
                    // here as appId plus ".fileProvider".
                    fileUri = FileProvider.getUriForFile(m_context,appid + ".fileProvider",apkFile); //在AndroidManifest中的android:authorities值
                    // Needed because m_context may not be an Activity. setFlags replaces all
                    // flags, so it has to come before addFlags, or the read grant would be lost.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // Grants the installer temporary read access to the content URI; without it
                    // the package installer cannot open the file.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //添加这一句表示对目标应用临时授权该Uri所代表的文件
                    intent.setDataAndType(fileUri, "application/vnd.android.package-archive");

                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    fileUri = Uri.fromFile(apkFile);
                    intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
                }

                m_context.startActivity(intent);
            }
        });
    }
}
