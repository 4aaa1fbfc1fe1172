package com.raldenor.shenmo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.raldenor.txsdk.InitConfig;
import com.raldenor.txsdk.R;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.utils.CrashDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

public class CrashTest extends Harness {

    // J10：未捕获的异常写入崩溃日志，打开 CrashDialog，日志上报到 GAME_REPORT_URL；postError 同样上报，关闭时不上报
    @Test
    public void crashIsLoggedShownAndReported() throws Exception {
        launch("QUEUE_START=4");
        // Permission checks pass, so setting and removing this manager works. Only System.exit is
        // turned into an exception, so the JVM survives the handler.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        } catch (SecurityException expected) {
            // 到 System.exit 为止
        } finally {
            // Removed in finally so later tests run without it.
            System.setSecurityManager(null);
        }
        File log = new File(activity.getExternalCacheDir(), "crashs/smjz_crash.log");
        assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("IllegalStateException: boom"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CrashDialog.class.getName(), intent.getComponent().getClassName());

        CrashDialog dialog = Robolectric.buildActivity(CrashDialog.class, intent).setup().get();
        assertTrue(((TextView) dialog.findViewById(R.id.textView3)).getText().toString().contains("boom"));
        assertTrue(waitFor(() -> reports().contains("IllegalStateException")));

        RaldenorSDK.ins().postError("t1", "e1");
        // The report body is form-encoded, so "title:t1" arrives as title%3At1.
        assertTrue(waitFor(() -> reports().contains("title%3At1")));

        // This turns reporting off. settingMap is not restored afterwards.
        InitConfig.settingMap.put("GAME_COLLECT_ERROR", "0");
        RaldenorSDK.ins().postError("t2", "e2");
        // An absent request cannot be polled for, so a fixed 1.5 s passes before checking.
        loop(1500);
        assertTrue(!reports().contains("title%3At2"));
    }

    private String reports() {
        return String.join("\n", server.requests);
    }
}
