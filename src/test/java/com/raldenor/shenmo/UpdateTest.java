package com.raldenor.shenmo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.raldenor.txsdk.R;
import com.raldenor.txsdk.RaldenorConfig;
import com.raldenor.txsdk.RaldenorSDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class UpdateTest extends Harness {

    // J4：有新版本 -> 询问 -> 下载 APK -> 通过 FileProvider 的安装意图
    @Test
    public void newerVersionDownloadsAndInstalls() {
        launch("QUEUE_START=3,4");
        AlertDialog ask = waitForAsk();
        // The question must name the offered version, 1.0.1.
        assertTrue(shadowOf(ask).getMessage().toString().contains("[1.0.1]"));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString().startsWith("content://com.raldenor.shenmo.fileProvider/"));
        File apk = new File(Environment.getExternalStorageDirectory(), "raldenor_download/com.raldenor.shenmo/shenmo-1.0.1.apk");
        // 3000 is the expected length of the fully downloaded APK.
        assertEquals(3000, apk.length());
        assertTrue(activity.isFinishing());
    }

    // 版本相同：不询问，流程继续；XML 的 OBB 字段写入 RaldenorConfig
    @Test
    public void sameVersionGoesOnWithoutQuestion() {
        launch("QUEUE_START=3,4", "AUTO_UPDATE_URL=http://127.0.0.1:18080/files/update/same.xml");
        assertTrue(waitFor(() -> RaldenorSDK.ins().abi.getState() == 2));
        // Every AlertDialog shown so far must be closed: a matching version asks nothing.
        for (android.app.Dialog d : ShadowAlertDialog.getShownDialogs()) {
            assertFalse(d.isShowing());
        }
        assertEquals(3, RaldenorConfig.mainObbVer);
        assertEquals("http://127.0.0.1:18080/files/obb/main.obb", RaldenorConfig.mainObbUrl);
        // Values taken from the OBB fields of same.xml: version 3, the URL and size 5000.
        assertEquals(5000L, (long) RaldenorConfig.mainObbSize);
    }

    // 版本文件没有版本号：按配置错误处理，流程继续，不提示网络异常
    @Test
    public void versionFileWithoutCodeGoesOn() {
        launch("QUEUE_START=3,4", "AUTO_UPDATE_URL=http://127.0.0.1:18080/files/update/nocode.xml");
        assertTrue(waitFor(() -> RaldenorSDK.ins().abi.getState() == 2));
        // No toast at all: a version file without a code does not produce the network-error tip.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    // 新版本的 APK 下载答 404：不安装，更新结束并提示
    @Test
    public void missingApkIsNotInstalled() {
        launch("QUEUE_START=3,4", "AUTO_UPDATE_URL=http://127.0.0.1:18080/files/update/noapk.xml");
        waitForAsk().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A 404 for the APK gives the apk_update_err_tips_0 toast; no install intent follows, yet
        // the activity still finishes.
        assertTrue(waitFor(() -> activity.getString(R.string.apk_update_err_tips_0).equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    // 无网络：提示并打开网络设置对话框
    @Test
    public void noNetworkShowsTipsAndSettings() {
        ConnectivityManager cm = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline before launch.
        shadowOf(cm).setActiveNetworkInfo(null);
        launch("QUEUE_START=3,4");
        // Checked right after launch without waitFor, so the offline tip must already be showing.
        assertEquals(activity.getString(R.string.apk_update_err_tips_1), ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.apk_update_err_tips_3), shadowOf(dialog).getTitle().toString());
        // The update step is expected to stay at state 1 while offline.
        assertEquals(1, RaldenorSDK.ins().updateController.getState());
    }
}
