package com.raldenor.shenmo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;

import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.TxJSInterface;
import com.raldenor.txsdk.controller.WebGameController;

import org.junit.Test;

public class WebPageTest extends Harness {

    // J9：X5WebView 加到 mylayout 下，注入 txApp，打开进入链接；页面取得设备信息
    @Test
    public void pageLoadsWithBridgeAndDeviceInfo() {
        TxJSInterface page = launchGame();
        WebGameController game = RaldenorSDK.ins().gameController;
        // The WebView must be the first child of the layout.
        assertSame(game.getWebView(), RaldenorSDK.ins().base.relativeLayout.getChildAt(0));
        assertEquals(game.getWebUrl(), shadowOf(web()).getLastLoadedUrl());
        assertTrue(game.getWebView().getSettings().getJavaScriptEnabled());
        assertTrue(web().getSettings().getDomStorageEnabled());

        // 页面拿到的是值本身，不带 JSON 的引号
        assertEquals("Android", page.os());
        assertEquals("XWalkView", page.browser());
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), page.os_sdk());
        assertEquals(Build.VERSION.RELEASE, page.os_version());
        assertEquals(Build.MODEL, page.b_model());
        assertEquals(Build.BRAND, page.b_brand());
        assertEquals(Build.PRODUCT, page.b_product());
        assertEquals(Build.DISPLAY, page.b_display());
        // For example 1080x1920_2.0x2.0: two integers joined by x, an underscore, then two
        // decimals joined by x.
        assertTrue(page.pixel().matches("\\d+x\\d+_[\\d.]+x[\\d.]+"));
        // Only presence is checked, not the value.
        assertNotNull(page.mac());
    }
}
