package com.raldenor.shenmo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.raldenor.txsdk.TxJSInterface;
import com.raldenor.txsdk.utils.MyMD5Util;

import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.Scanner;

public class ResourceTest extends Harness {
    /**
     * Resource files are stored here, each named by the MD5 of its resource path.
     */
    static final File RES_DIR = new File(Environment.getExternalStorageDirectory(), "raldenor_resource/raldenor_res");

    // J6：拒绝更新后流程继续，（界面已布局，同默认流程）核心资源拷贝并记入 SQLite；setCdn 后较新的文件在后台下载并记录；
    // WebView 请求当前资源时由本地文件作答，本地没有的从网络取并存下
    @Test
    public void coreCopyCdnUpdateAndCacheAnswer() throws Exception {
        launch("QUEUE_START=3,6,7,9", "GAME_LOCAL_CACHE=1");
        // Refuses the update question so the flow goes on to the resource step.
        waitForAsk().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(waitFor(() -> version("res/ui.json") == 1 && version("res/game.js") == 1));
        assertEquals("var game = 1;\n", read("res/game.js"));
        assertEquals(1, dbVersion());
        TxJSInterface page = page();
        WebView web = web();
        page.setCdn("http://127.0.0.1:18080/cdn/");
        assertTrue(waitFor(() -> version("res/game.js") == 2));
        assertEquals("var game = 2;\n", read("res/game.js"));
        // ui.json stays at version 1 and is never requested, so setCdn downloads only the files
        // whose version is newer.
        assertEquals(1, version("res/ui.json"));
        assertFalse(String.join("\n", server.requests).contains("/cdn/res/ui.json"));

        // A resource held locally must be answered from the file, with no request reaching the
        // server.
        WebResourceResponse resp = shadowOf(web).getWebViewClient().shouldInterceptRequest(web,
                request("http://127.0.0.1:18080/cdn/res/ui.json"));
        assertEquals("{\"ui\": 1}\n", new Scanner(resp.getData(), "UTF-8").useDelimiter("\\A").next());
        assertFalse(String.join("\n", server.requests).contains("/cdn/res/ui.json"));

        // 本地没有的文件从网络取并存下；WebView 按偏移读入缓冲区时存下的内容也完整
        assertTrue(new File(RES_DIR, MyMD5Util.getStrMD5("res/game.js")).delete());
        InputStream in = shadowOf(web).getWebViewClient().shouldInterceptRequest(web,
                request("http://127.0.0.1:18080/cdn/res/game.js")).getData();
        byte[] buf = new byte[16];
        // Reads 5 bytes at a time at offset 3 of a 16-byte buffer. The file saved from the network
        // must still come out whole when the reader uses an offset.
        while (in.read(buf, 3, 5) != -1) {
        }
        assertEquals("var game = 2;\n", read("res/game.js"));
    }

    static String read(String resName) throws Exception {
        return new String(Files.readAllBytes(new File(RES_DIR, MyMD5Util.getStrMD5(resName)).toPath()), "UTF-8");
    }

    /**
     * Version recorded in FileInfos for a resource path. It returns 0 when there is no row or the
     * query fails, so waitFor can poll before the copy has begun.
     */
    private int version(String resName) {
        try (Cursor c = db().rawQuery("SELECT curversion FROM FileInfos WHERE filepath=?", new String[]{resName})) {
            return c.moveToNext() ? c.getInt(0) : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Unlike version(), a query failure here fails the test.
     */
    private int dbVersion() {
        try (Cursor c = db().rawQuery("SELECT curversion FROM VersionInfo WHERE _id=1", null)) {
            return c.moveToNext() ? c.getInt(0) : 0;
        }
    }

    private SQLiteDatabase db() {
        return SQLiteDatabase.openDatabase(activity.getDatabasePath("tx.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    /**
     * A minimal GET request that carries only a URL and empty headers.
     */
    private static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return false;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return new java.util.HashMap<>();
            }
        };
    }
}
