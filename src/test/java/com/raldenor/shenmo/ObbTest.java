package com.raldenor.shenmo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Environment;

import com.raldenor.txsdk.R;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.utils.CustomDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;

public class ObbTest extends Harness {

    // 取消三次：退出对话框
    @Test
    public void threeRefusalsAskToExit() {
        launch("QUEUE_START=3,5,4", ObbDownloadTest.OBB_SETTINGS);
        Dialog last = null;
        for (int i = 0; i < 3; i++) {
            // Captured in each round so the wait ends only on a dialog newer than the one just
            // refused. Without it, the same dialog would match again at once.
            final Dialog before = last;
            assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog
                    && ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()));
            last = ShadowDialog.getLatestDialog();
            last.findViewById(R.id.negativeTextView).performClick();
            loop(100);
        }
        // After the third refusal no new ask dialog is expected; the exit dialog shows instead and
        // the OBB step stays at state 1.
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        assertEquals(activity.getString(R.string.apk_exit_title), shadowOf(exit).getTitle().toString());
        assertEquals(1, RaldenorSDK.ins().obb.getState());
    }

    // 扩展文件已就位且大小正确：直接通过
    @Test
    public void presentObbPassesAtOnce() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/obb/com.raldenor.shenmo");
        dir.mkdirs();
        // A file of 5000 bytes matches the size from same.xml, so the step is expected to pass
        // without asking.
        RandomAccessFile f = new RandomAccessFile(new File(dir, "main.3.com.raldenor.shenmo.obb"), "rw");
        f.setLength(5000);
        f.close();
        launch("QUEUE_START=3,5,4", ObbDownloadTest.OBB_SETTINGS);
        assertTrue(waitFor(() -> RaldenorSDK.ins().abi.getState() == 2));
        // No CustomDialog may be the latest dialog, i.e. the ask dialog never appeared.
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof CustomDialog));
    }
}
