package com.raldenor.shenmo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebViewClient;

import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.TxJSInterface;
import com.raldenor.txsdk.controller.BaseController;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;

public class WebCallbacksTest extends Harness {

    // 页面首载隐藏背景；返回键、聊天校验回调进页面；链接用浏览器打开，页面跳出游戏站点时也是；定时器随 Activity 暂停与恢复
    @Test
    public void pageCallbacksAndLifecycle() throws Exception {
        TxJSInterface page = launchGame();
        BaseController base = RaldenorSDK.ins().base;
        page.firstLoad();
        loop(100);
        // Only the background is GONE. The other views are INVISIBLE, so they keep their layout
        // space.
        assertEquals(View.GONE, base.bgImage.getVisibility());
        assertEquals(View.INVISIBLE, base.loginBtn.getVisibility());
        assertEquals(View.INVISIBLE, base.ageIcon.getVisibility());
        assertEquals(View.INVISIBLE, base.updateProgress.getVisibility());

        activity.onBackPressed();
        loop(100);
        // The back key is forwarded to the page as a JavaScript call.
        assertEquals("JavaScript:TxGame.SDK_doWindowBack()", shadowOf(web()).getLastLoadedUrl());

        page.checkChat("{\"msg\":\"it's 外挂\",\"sessionId\":\"s9\"}");
        // The apostrophe in the message must come back escaped as \' so the JavaScript string
        // literal stays closed.
        assertTrue(waitFor(() -> "JavaScript:TxGame.msgCheckCallBack(1,'it\\'s 外挂','s9')".equals(shadowOf(web()).getLastLoadedUrl())));

        page.txLinkToBrowserURL("http://127.0.0.1:18080/notice.html");
        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("http://127.0.0.1:18080/notice.html", browse.getDataString());

        // 页面里的跳转：游戏站点内的在本页打开，其他站点交给浏览器
        WebViewClient client = shadowOf(web()).getWebViewClient();
        client.shouldOverrideUrlLoading(web(), "http://127.0.0.1:18080/game/next.html");
        assertEquals("http://127.0.0.1:18080/game/next.html", shadowOf(web()).getLastLoadedUrl());
        // An off-site link goes to a browser intent and leaves the last loaded URL unchanged.
        client.shouldOverrideUrlLoading(web(), "http://news.example/a.html");
        assertEquals("http://news.example/a.html", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals("http://127.0.0.1:18080/game/next.html", shadowOf(web()).getLastLoadedUrl());

        // Reads the Application's private callback list by reflection to check that gameController
        // is registered for lifecycle events.
        Field f = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
        f.setAccessible(true);
        assertTrue(((List<?>) f.get(activity.getApplication())).contains(RaldenorSDK.ins().gameController));
        app.pause().resume();
        // After pause and resume the WebView must still be the first child of the layout.
        assertEquals(RaldenorSDK.ins().gameController.getWebView(), base.relativeLayout.getChildAt(0));
    }
}
