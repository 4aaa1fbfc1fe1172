/*
 * Startup step that makes sure the APK expansion (OBB) files are present before continuing.
 * checkMyObb passes the configured versions and sizes to ObbUtils and asks whether the files are
 * delivered. If they are, onDownloadComplete hides the progress bar and onOver posts
 * MSG_STEP_OVER. If not, it shows a size prompt, or downloads directly through MyObbFileMgr once
 * the user has accepted. Download callbacks route back here: updates feed the progress views, a
 * failure retries, and a stop completes the step. isShowingAlertDialog allows only one dialog at a
 * time, and refuseTime limits how often the prompt may be declined.
 */
package com.raldenor.txsdk.controller;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.raldenor.txsdk.R;
import com.raldenor.txsdk.RaldenorConfig;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.obb.MyObbFileMgr;
import com.raldenor.txsdk.obb.ObbUtils;
import com.raldenor.txsdk.utils.CustomDialog;
import com.raldenor.txsdk.utils.DialogHelper;
import com.raldenor.txsdk.utils.MyLogger;
import com.raldenor.txsdk.utils.RaldeNorCallBackListener;

public class OBBController implements IStepHandler {
    private int _state = 0;

    /**
     * The number of prompt refusals allowed; the third refusal calls reqExit.
     */
    private int refuseTime = 3;
    private String obbSavePath = "";
    private String obbDownPath = "";

    private ConnectivityManager mConnectivityManager;
    private WifiManager mWifiManager;
    /**
     * Volatile, so a write from a dialog callback is seen by any thread that next checks the flag.
     */
    private volatile boolean isShowingAlertDialog = false;// 同时只有一个模态对话框

    private boolean isIgnoreWifiDownloadTips = false; // 本次运行期间内，忽略是否继续下载obb的提示

    @Override
    public void setState(int state) {
        _state = state;
    }

    @Override
    public int getState() {
        return _state;
    }

    @Override
    public void doing() {
        setState(1);//正在进行OBB检查
        checkMyObb();
    }

    /**
     * Returns true only when the active network is connected and its type is Wi-Fi, Bluetooth or
     * Ethernet. The managers are fetched once and cached; the WifiManager comes from the
     * application context. With no active network, conn stays false and the result is false.
     */
    public boolean isWifiEnabelAndAvailable() {
        Activity main = RaldenorSDK.ins().getActivity();
        if (this.mConnectivityManager == null) {
            mConnectivityManager = (ConnectivityManager) main
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        if (mWifiManager == null) {
            mWifiManager = (WifiManager) main
                    .getApplicationContext().getSystemService(
                            Context.WIFI_SERVICE);
        }
        if (mConnectivityManager == null) {
            return false;
        }

        NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
        boolean conn = false;
        // flag starts true and is cleared only for Wi-Fi, Bluetooth and Ethernet; any other type,
        // including an unknown one, keeps it true.
        boolean flag = true;
        if (info != null) {
            conn = info.isConnected();

            int type = info.getType();
            int subType = info.getSubtype();

            switch (type) {
                case ConnectivityManager.TYPE_WIFI:
                    flag = false;
                    break;

                // 手机网络
                case ConnectivityManager.TYPE_MOBILE:

                    // Every mobile subtype branch, including the default, sets flag to true, so
                    // any mobile connection yields false.
                    switch (subType) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            // 2g
                            flag = true;
                            break;

                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            // 3g
                            flag = true;
                            break;

                        case TelephonyManager.NETWORK_TYPE_LTE:
                            // 4g
                            flag = true;
                            break;

                        default:
                            // 其他手机网络（如5g）
                            flag = true;
                            break;
                    }

                    break;

                case ConnectivityManager.TYPE_BLUETOOTH:
                    flag = false;
                    break;

                // 以太网链接
                case ConnectivityManager.TYPE_ETHERNET:
                    flag = false;
                    break;

                default:
                    flag = true;
                    break;
            }
        }

        // E.g. connected Wi-Fi gives conn true and flag false, so true; connected LTE gives flag
        // true, so false.
        if (conn && !flag)
            return true;

        return false;
    }


    /**
     * Confirm re-runs checkMyObb. Cancel completes the step through onDownloadComplete without
     * downloading.
     */
    private void showChangeWifiTips() {
        // If another dialog is open, the call is dropped rather than queued.
        if (isShowingAlertDialog) {
            return;
        }
        isShowingAlertDialog = true;
        final Activity main = RaldenorSDK.ins().getActivity();
        String title = main.getString(R.string.change_wifi_tips_title);
        String msg = main.getString(R.string.change_wifi_tips_msg);
        String pos = main.getString(R.string.change_wifi_tips_confirm);
        String neg = main.getString(R.string.change_wifi_tips_cancel);
        DialogHelper.Confirm(main, title, msg, pos, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isShowingAlertDialog = false;
                dialog.dismiss();
                checkMyObb();
            }
        }, neg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                isShowingAlertDialog = false;
                MyLogger.i("添加XWalkView组件2");
                dialogInterface.dismiss();
                onDownloadComplete();
            }
        });
    }

    public void checkMyObb()
    {
        MyLogger.i("开始检查obb");
        int mainObbVer = RaldenorConfig.mainObbVer;
        Long mainObbSize = RaldenorConfig.mainObbSize;
        String mainObbUrl = RaldenorConfig.mainObbUrl;
        int patchObbVer = RaldenorConfig.patchObbVer;
        Long patchObbSize = RaldenorConfig.patchObbSize;
        String patchObbUrl = RaldenorConfig.patchObbUrl;

        MyLogger.i(String.format("mainObbVer:%s, mainObbSize:%s", mainObbVer, mainObbSize));
        MyLogger.i(String.format("patchObbVer:%s, patchObbSize:%s", patchObbVer, patchObbSize));
        MyLogger.i(String.format("mainObbVer:%s", mainObbUrl));
        MyLogger.i(String.format("patchObbUrl:%s", patchObbUrl));

        // This must run before expansionFilesDelivered, so the check uses the current configured
        // versions and sizes.
        ObbUtils.initXAPKS(mainObbVer, mainObbSize, patchObbVer, patchObbSize);

        Activity ctx = RaldenorSDK.ins().getActivity();
        if (!ObbUtils.expansionFilesDelivered(ctx)) {
            // After the user accepted once, later checks go straight to the download without
            // prompting.
            if (isIgnoreWifiDownloadTips) {
                tryDownloadObb();
            }else{
                showTipsDownloadObb();
            }
        }
        else {
            MyLogger.i("不需要重新下载obb....,继续登录");
            onDownloadComplete();
        }
    }

    /**
     * Shows a prompt with the main OBB size. Accept downloads; decline counts a refusal and, until
     * the limit, schedules another check.
     */
    public void showTipsDownloadObb()
    {
        if (isShowingAlertDialog) {
            return;
        }
        isShowingAlertDialog = true;
        MyLogger.i("showTipsDownloadObb");
        final Activity ctx = RaldenorSDK.ins().getActivity();

        CustomDialog.Builder builder = new CustomDialog.Builder(ctx);
        long obbSize = RaldenorConfig.mainObbSize;
        // Bytes become whole MB by integer division, e.g. 157286400 gives 150; a size under 1 MB
        // shows 0.
        long obbSizeMB = obbSize / 1024 / 1024;
        String sMsg = "" + obbSizeMB;
        builder.setMessage(String.format(ctx.getString(R.string.apk_res_download_tips_2), sMsg));
        builder.setTitle(ctx.getString(R.string.change_wifi_tips_title));

        builder.setPositiveButton(ctx.getString(R.string.change_wifi_tips_confirm),
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        isShowingAlertDialog = false;
                        // The acceptance is kept only in this field, so a new process prompts
                        // again.
                        isIgnoreWifiDownloadTips = true; // 本次运行期间内，忽略是否继续下载obb的提示
                        dialog.dismiss();
                        tryDownloadObb();
                    }
                });

        builder.setNegativeButton(ctx.getString(R.string.change_wifi_tips_cancel),
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        isShowingAlertDialog = false;
                        MyLogger.i("添加XWalkView组件233");
                        dialog.dismiss();

                        // refuseTime starts at 3: the first two refusals lead to a recheck, and
                        // the third exits the app.
                        refuseTime --;
                        if (refuseTime <= 0) {
                            RaldenorSDK.ins().reqExit();
                            return;
                        }

                        boolean isOn = false;
                        if (isOn) {
                            onDownloadComplete();
                        }
                        else {
                            // The recheck goes through RaldenorSDK.delayCall; since the files are
                            // still missing and no acceptance is stored, it shows this prompt
                            // again.
                            RaldenorSDK.ins().delayCall(new RaldeNorCallBackListener() {
                                @Override
                                public void onCallback(Object data) {
                                    checkMyObb();
                                }
                            }, 1);
                        }
                    }
                });
        CustomDialog dialog = builder.create();
        // Touching outside does not close the prompt, so the user must choose a button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    //被检查apk资源obb完成后被调用
    public void onDownloadComplete()
    {
        // Shared end point for the delivered, cancelled and stopped paths: it clears the progress
        // views, then finishes the step.
        BaseController base = RaldenorSDK.ins().base;
        base.hideProgress();
        onOver();
    }

    /**
     * Only logs; the step stays in state 1 and nothing resumes the download from here.
     */
    public void onDownloadPause()
    {
        MyLogger.i("download obb pause!");
    }

    /**
     * A stopped download finishes the step, even though the files may still be missing.
     */
    public void onDownloadStop()
    {
        MyLogger.i("download obb stoped!");
        onDownloadComplete();
    }

    /**
     * Calls tryDownloadObb at once; this method applies no delay and does not read value.
     */
    public void onDownloadFail(int value)
    {
        MyLogger.i("download obb failed, will retry after 2 seconds");
        tryDownloadObb();
    }

    // value 0 ~ 100
    public void onDownloadUpdate(int value, String desc)
    {
        // value is passed as a string so setMyUpdateProgress can parse it; a null desc hides the
        // text.
        MyLogger.i("download obb update ,curr progress :" + value + "%,desc :" + desc);
        BaseController base = RaldenorSDK.ins().base;
        base.setMyUpdateProgress("" + value );
        base.setTxUpdateText(desc);
    }

    /**
     * Downloads while the main or patch OBB is marked invalid; both branches call the same
     * download method. When both are valid, it re-runs checkMyObb, which completes the step if
     * ObbUtils agrees the files are delivered.
     */
    public void tryDownloadObb()
    {
        MyLogger.i("tryDownloadObb");
        if(!RaldenorConfig.isMainObbValid)
        {
            MyLogger.i("tryDownloadObb----main");
            MyObbFileMgr.myDownObbFileByOkDownload();
        }
        else if(!RaldenorConfig.isPatchObbValid)
        {
            MyLogger.i("tryDownloadObb----patch");
            MyObbFileMgr.myDownObbFileByOkDownload();
        }
        else{
            checkMyObb();
        }
    }

    /**
     * Finishes the step: state 2, then the step-over message to the SDK.
     */
    public void onOver()
    {
        setState(2);
        MyLogger.i("-----------------完成OBB检查----------------");
        MyLogger.i("                               ");
        RaldenorSDK.ins().sendEmptyMessage2SDK(RaldenorSDK.MSG_STEP_OVER);
    }

}
