package com.raldenor.shenmo;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.raldenor.txsdk.InitConfig;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.controller.WebGameController;
import com.raldenor.txsdk.frags.FragmentManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * 启动器（宿主的那部分）：mvn -q test -Dtest=Launch
 * 启动服务器替身与应用，运行主线程一段时间，打印 SDK 日志和屏幕上的内容。
 */
public class Launch extends Harness {
    static {
        // SDK log lines print to stdout with the screen dump.
        ShadowLog.stream = System.out;
    }

    @Test
    public void run() {
        System.out.println("config.ini: " + InitConfig.settingMap);
        // Semicolon-separated key=value pairs, because values such as QUEUE_START=8,9 contain
        // commas. An empty value means no overrides.
        String settings = System.getProperty("launch.settings", "");
        launch(settings.isEmpty() ? new String[0] : settings.split(";"));
        // Runs for 8000 ms unless launch.millis is given.
        loop(Long.getLong("launch.millis", 8000));
        System.out.println("======== 屏幕 ========");
        FragmentManager fm = FragmentManager.getIns();
        // A fragment that exists but is not added counts as no screen.
        System.out.println("界面: " + (fm.curr != null && fm.curr.isAdded() ? fm.curr.getClass().getSimpleName() : "无"));
        if (fm.curr != null && fm.curr.getView() != null) {
            print(fm.curr.getView());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("对话框: " + dialog.getClass().getSimpleName());
            print(dialog.getWindow().getDecorView());
        }
        System.out.println("提示: " + ShadowToast.getTextOfLatestToast());
        WebGameController game = RaldenorSDK.ins().gameController;
        System.out.println("网页: " + (game.getWebView() == null ? "无" : game.getWebUrl()));
    }

    /**
     * Depth-first: prints only visible TextViews with non-empty text.
     */
    private void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i));
            }
        }
    }
}
