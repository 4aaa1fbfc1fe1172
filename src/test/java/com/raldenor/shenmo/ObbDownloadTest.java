package com.raldenor.shenmo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raldenor.txsdk.R;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.utils.CustomDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

public class ObbDownloadTest extends Harness {
    /**
     * Update file whose version matches the app's; UpdateTest shows it also sets OBB version 3,
     * the OBB URL and size 5000, which the OBB tests check against.
     */
    public static final String OBB_SETTINGS = "AUTO_UPDATE_URL=http://127.0.0.1:18080/files/update/same.xml";

    // J5：缺少扩展文件 -> 询问 -> okdownload 下载 -> 改名就位 -> 下一步
    @Test
    public void missingObbIsDownloadedAndRenamed() {
        launch("QUEUE_START=3,5,4", OBB_SETTINGS);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(String.format(activity.getString(R.string.apk_res_download_tips_2), "0"),
                ((TextView) ask.findViewById(R.id.message)).getText().toString());
        ask.findViewById(R.id.positiveTextView).performClick();
        assertTrue(waitFor(() -> RaldenorSDK.ins().abi.getState() == 2));
        // The expected name is main.<OBB version>.<package>.obb, so version 3 gives
        // main.3.com.raldenor.shenmo.obb. Its length must equal the 5000 bytes declared in
        // same.xml.
        File obb = new File(Environment.getExternalStorageDirectory(),
                "Android/obb/com.raldenor.shenmo/main.3.com.raldenor.shenmo.obb");
        assertEquals(5000, obb.length());
        // The progress bar is expected to end at 100 once the download is done.
        assertEquals(100, ((ProgressBar) activity.findViewById(com.raldenor.shenmo.R.id.updateProgress)).getProgress());
    }
}
