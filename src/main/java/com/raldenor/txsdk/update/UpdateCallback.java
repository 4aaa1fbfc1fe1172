package com.raldenor.txsdk.update;

import android.app.Activity;
import android.content.DialogInterface;

import com.raldenor.txsdk.R;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.controller.BaseController;
import com.raldenor.txsdk.utils.DialogHelper;

/**
 * 更新过程回调：询问、下载进度、下载完成与取消
 */
public class UpdateCallback {

    /**
     * No update ends the flow with NOUPDATE at once. Otherwise the player is asked, and "NO" ends
     * it with the same code, so the two cases look alike downstream.
     */
    public void checkUpdateCompleted(boolean hasUpdate, String msg) {
        if (!hasUpdate) {
            AutoUpdateAPK.onUpdateEnd(AutoUpdateAPK.APK_UPDATE_DOWNLOAD_NOUPDATE);
            return;
        }
        Activity main = RaldenorSDK.ins().getActivity();
        DialogHelper.Confirm(main, main.getString(R.string.app_name), msg, "YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AutoUpdateAPK.getInstance().downloadAPK();
            }
        }, "NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AutoUpdateAPK.onUpdateEnd(AutoUpdateAPK.APK_UPDATE_DOWNLOAD_NOUPDATE);
            }
        });
    }

    /**
     * The raw number goes to the progress bar and the same value as text, e.g. 42 becomes "42%".
     */
    public void downloadProgressChanged(int progress) {
        BaseController base = RaldenorSDK.ins().base;
        base.setMyUpdateProgress("" + progress);
        base.setTxUpdateText(progress + "%");
    }

    /**
     * A failed download does nothing here. Only success fills the bar to 100 and starts the
     * install.
     */
    public void downloadCompleted(boolean success, String msg) {
        if (success) {
            RaldenorSDK.ins().base.setMyUpdateProgress("100");
            AutoUpdateAPK.getInstance().updateAPK();
        }
    }

    public void downloadCanceled() {
        RaldenorSDK.ins().base.hideProgress();
        AutoUpdateAPK.onUpdateEnd(AutoUpdateAPK.APK_UPDATE_DOWNLOAD_ERROR);
    }
}
