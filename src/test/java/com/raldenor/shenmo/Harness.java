package com.raldenor.shenmo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;

import com.liulishuo.okdownload.OkDownloadProvider;
import com.raldenor.server.GameServer;
import com.raldenor.txsdk.InitConfig;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.TxJSInterface;
import com.raldenor.txsdk.controller.WebGameController;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * 测试与启动器共用：服务器替身、设备的那部分、启动 MainActivity、运行主线程。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {
    /**
     * A relative path, so tests must run from the module root.
     */
    public static final File WWW = new File("src/test/resources/www");

    protected GameServer server;
    protected MainActivity activity;
    protected ActivityController<MainActivity> app;

    @Before
    public void startHost() throws Exception {
        String door = InitConfig.getSetting("GAME_DOOR_URL");
        int port = Integer.parseInt(door.replaceAll(".*:(\\d+).*", "$1"));
        server = new GameServer(port, WWW);
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 1048576 blocks with 524288 free and available, so storage checks see space.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
    }

    @After
    public void stopHost() {
        server.stop();
        // 测试结束后 Robolectric 撤掉显示，后台线程上的窗口（如网络线程弹出的强制退出对话框）再绘制会抛错；
        // 那时不再由 CrashHandler 处理（它会退出 JVM）
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    // 改写 config.ini 的设置（key=value），然后启动 MainActivity
    protected MainActivity launch(String... settings) {
        for (String kv : settings) {
            // Limit 2 keeps any '=' inside the value. An entry without '=' throws
            // ArrayIndexOutOfBoundsException.
            String[] p = kv.split("=", 2);
            InitConfig.settingMap.put(p[0], p[1]);
        }
        app = Robolectric.buildActivity(MainActivity.class).setup();
        activity = app.get();
        loop(200);
        return activity;
    }

    // 渠道登录后进入游戏页，返回页面拿到的 txApp
    protected TxJSInterface launchGame(String... settings) {
        String[] all = new String[settings.length + 1];
        // Put first, so caller settings applied after it can override QUEUE_START.
        all[0] = "QUEUE_START=7,9";
        System.arraycopy(settings, 0, all, 1, settings.length);
        launch(all);
        return page();
    }

    // 等游戏页打开，返回页面拿到的 txApp
    protected TxJSInterface page() {
        WebGameController game = RaldenorSDK.ins().gameController;
        assertTrue(waitFor(() -> game.getWebView() != null && !game.getWebUrl().isEmpty()));
        // "txApp" is the name the page's JavaScript interface is registered under.
        return (TxJSInterface) shadowOf(web()).getJavascriptInterface("txApp");
    }

    protected WebView web() {
        return (WebView) RaldenorSDK.ins().gameController.getWebView().getView();
    }

    protected long count(String path) {
        // Requests are matched by "path " at the start of the recorded line.
        return server.requests.stream().filter(r -> r.startsWith(path + " ")).count();
    }

    // 在 door 服务器替身上直接注册账号（模拟之前已注册的玩家）
    protected void register(String account, String passwd, String isAdult) throws Exception {
        okhttp3.RequestBody body = new okhttp3.FormBody.Builder().add("account", account).add("passwd", passwd)
                .add("is_adult", isAdult).build();
        new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url("http://127.0.0.1:" + server.getPort() + "/api/door/register").post(body).build()).execute().close();
    }

    /**
     * Runs on wall-clock time. Each pass advances the main looper 50 ms and sleeps 10 ms so
     * background threads progress. An interrupt ends it early.
     */
    protected void loop(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    // 等更新询问对话框（新版本 1.0.1）出现
    protected AlertDialog waitForAsk() {
        assertTrue(waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && shadowOf(d).getMessage().toString().contains("[1.0.1]");
        }));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Checks before every 50 ms loop for up to 15 s of real time. It returns false instead of
     * throwing, so callers must assert.
     */
    protected boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            loop(50);
        }
        return true;
    }
}
