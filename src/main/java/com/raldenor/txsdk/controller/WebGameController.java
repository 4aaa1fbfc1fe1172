/*
 * Hosts the game page in a full-screen X5WebView and connects it to the SDK. doing() marks the
 * step as running, builds the WebView once and loads the enter link chosen from the QUEUE_START
 * setting. The WebViewClient serves resource-CDN requests from local files when they are current
 * and otherwise streams them from the network through OkHttpInputStream. Same-host links stay in
 * the page, and links to other hosts go to the system browser. Lifecycle callbacks for the SDK's
 * main activity pause, resume and destroy the WebView. Replies to the page are sent as JavaScript:
 * URLs loaded on the UI thread.
 */
package com.raldenor.txsdk.controller;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.raldenor.txsdk.InitConfig;
import com.raldenor.txsdk.RaldenorConfig;
import com.raldenor.txsdk.R;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.TxJSInterface;
import com.raldenor.txsdk.X5WebView;
import com.raldenor.txsdk.net.MyHttpUtil;
import com.raldenor.txsdk.res.MyResourceHelper;
import com.raldenor.txsdk.utils.MyLogger;
import com.raldenor.txsdk.utils.OkHttpInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Acts both as a step handler and as an activity lifecycle listener; the lifecycle methods react
 * only when the activity is the SDK's main activity.
 */
public class WebGameController implements IStepHandler, Application.ActivityLifecycleCallbacks {
    /**
     * Step state for getState/setState; it starts at 0 and doing() sets it to 1.
     */
    private int _state = 0;
    public String mediaUrl;
    public void audioRecord(int code){}
    /**
     * Created lazily by addWebView2Stage and set to null when the main activity is destroyed; a
     * null value means there is no page, e.g. onBackPressed then exits through the third-party
     * proxy.
     */
    private X5WebView mWebView;
    private int waitTime = 0;
    private boolean isEnableLocalCacheChecked = false;
    /**
     * Last URL passed to showWebView. Its host decides which links stay in the WebView, and it is
     * compared to log repeated loads.
     */
    private String webUrl = "";

    public void destroy() {

    }
    /**
     * Pauses the page timers, shows the background image again and moves the step flow back to
     * STEP_THIRD_SDK. The WebView is kept, so a later doing() reuses it, and showWebView resumes
     * the timers.
     */
    public void backToLogin() {
        if (mWebView == null) {
            return;
        }
        mWebView.pauseTimers();
        RaldenorSDK.ins().base.showBgImage();

        RaldenorSDK.ins().step.backToStep(Step.STEP_THIRD_SDK);
    }
    public void showQuestionnaire(){
    }
    public X5WebView getWebView(){
        return mWebView;
    }
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
    @Override
    public void onActivityStarted(Activity activity) {}
    @Override
    public void onActivityResumed(Activity activity) {
        // Timers resume only when the SDK's main activity comes back to the foreground, pairing
        // with the pause in onActivityPaused.
        if(activity == RaldenorSDK.ins().base.main) {
            if (mWebView != null) {
                mWebView.resumeTimers();
            }
        }
    }
    @Override
    public void onActivityPaused(Activity activity) {
        if(activity == RaldenorSDK.ins().base.main) {
            if (mWebView != null) {
                mWebView.pauseTimers();
            }
        }
    }
    @Override
    public void onActivityStopped(Activity activity) {}
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    @Override
    public void onActivityDestroyed(Activity activity) {
        if(activity == RaldenorSDK.ins().base.main) {
            if (mWebView != null) {
                // Destroying and clearing the field means the next doing() builds a fresh WebView.
                mWebView.destroy();
                mWebView = null;
            }
        }
    }
    @Override
    public void setState(int state) {
        _state = state;
    }
    @Override
    public int getState() {
        return _state;
    }
    @Override
    public void doing() {
        setState(1);
        addWebView2Stage();
    }
    /**
     * Builds and attaches the WebView only on the first call. Every call then runs enterGame, so
     * calling it again reloads the enter link into the existing view.
     */
    private void addWebView2Stage(){
        if (getWebView() == null){
            WebViewClient client = new WebViewClient(){
                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                    String url = request.getUrl().toString();
                    // Only URLs under RaldenorConfig.resCdnUrl with a resource name from
                    // getPureResUrl are served here. Door API URLs and all other URLs return null,
                    // so the WebView loads them itself.
                    Boolean isDoor = url.indexOf("api/door") > -1;
                    String resName = url.startsWith(RaldenorConfig.resCdnUrl) ? MyResourceHelper.getPureResUrl(url) : null;
                    if (isDoor || resName == null) {
                        return null;
                    }
                    String mimeType = MyResourceHelper.getMimeType(url);
                    try {
                        // 本地资源为最新时直接使用本地文件，否则从网络取并在完整后存入本地
                        File file = new File(MyResourceHelper.getResAbsPathByName(resName));
                        // Both checks are needed: a resource not flagged for download but missing
                        // on disk still goes to the network.
                        if (!MyResourceHelper.isResNeedDownload(resName) && file.exists()) {
                            return new WebResourceResponse(mimeType, "UTF-8", new FileInputStream(file));
                        }
                        OkHttpInputStream stream = new OkHttpInputStream();
                        // The network body is wrapped together with the resource name and URL, and
                        // the wrapper is returned as the response stream instead of reading the
                        // whole body first.
                        stream.load(MyHttpUtil.getInstance().getSyncResponse(url).body().byteStream(), resName, url);
                        return new WebResourceResponse(mimeType, "UTF-8", stream);
                    } catch (IOException e) {
                        return null;
                    }
                }
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // 游戏站点内的链接在本页打开；其他站点交给浏览器，不在带 txApp 的页面里打开
                    if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(webUrl).getHost())) {
                        view.loadUrl(url);
                    } else {
                        txLinkToBrowserURL(url);
                    }
                    // Returning true in both branches marks the navigation as handled here:
                    // same-host URLs are loaded explicitly and the rest leave the app.
                    return true;
                }
            };

            final Activity activity = RaldenorSDK.ins().getActivity();

            mWebView = new X5WebView(activity, null);
            mWebView.setWebViewClient(client);
            // Remote inspection of page contents follows the SDK's isDebug flag.
            mWebView.setWebContentsDebuggingEnabled(RaldenorSDK.ins().isDebug);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // ++++ 插入到第一层
            RaldenorSDK.ins().base.relativeLayout.addView(mWebView, 0, layoutParams);
            // Index 0 in the addView call above puts the WebView first among the layout's
            // children, so it is drawn below the layout's other children.
            mWebView.setVerticalScrollBarEnabled(false);
            mWebView.setHorizontalScrollBarEnabled(false);
            activity.getWindow().setFormat(PixelFormat.TRANSLUCENT);
            mWebView.getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);
            // 注入call4Java回调类
            TxJSInterface tjsi = new TxJSInterface();
            // The TxJSInterface instance is reachable from page scripts as txApp.
            mWebView.addJavascriptInterface(tjsi, "txApp");
            MyLogger.i("addWebView2Stage finished");
        }
        // Runs on every call, also when the WebView already existed.
        enterGame();
    }
    /**
     * Records the URL and sets the base's isWaitingHideImg flag even when no WebView exists yet. A
     * repeat of the same URL is only logged: it is still loaded again.
     */
    public void showWebView(String url) {
        if(mWebView != null && webUrl.equals(url)){
            MyLogger.e("重复加载了url,注意检查一下~~");
        }
        webUrl = url;
        RaldenorSDK.ins().base.isWaitingHideImg = true;

        if (mWebView != null) {
            MyLogger.i("showWebView:" + url);
            mWebView.loadUrl(url);
            mWebView.resumeTimers();
        }

    }
    /**
     * Runs script by loading the string as a URL, so str must carry the JavaScript: prefix, as in
     * onMsgCheckCallBack and onBackPressed. Without a WebView it does nothing.
     */
    public void executeJavaScript(final String str){
        if (mWebView != null) {
            mWebView.loadUrl(str);
        }
    }
    public void enterGame() {
        String url;
        // If the QUEUE_START setting text contains the decimal text of Step.STEP_THIRD_SDK, the
        // third-party controller supplies the enter link; otherwise the login controller does.
        // This is a plain substring search.
        if (InitConfig.getSetting("QUEUE_START").indexOf(String.valueOf(Step.STEP_THIRD_SDK)) > -1) {
            url = RaldenorSDK.ins().third.getEnterLink();
        } else {
            url = RaldenorSDK.ins().loginController.getEnterLink();
        }
        showWebView(url);
    }

    public String getWebUrl() {
        return webUrl;
    }
    /**
     * Only set and read through the two accessors below.
     */
    private Long session;

    public void setSession(Long session) {
        this.session = session;
    }

    public Long getSession() {
        return this.session;
    }

    // 游戏进入
    public void onGameEnter(String str) {
        // This hook and the event hooks after it, through onEnterServer, only log a marker line
        // and ignore their argument.
        MyLogger.i("---------------- OnGameEnter ------------");
    }
    // 把校验结果回传给网页
    public void onMsgCheckCallBack(int returnType, String msg, String sessionId) {
        // Builds TxGame.msgCheckCallBack(returnType,'msg','sessionId') with both strings escaped
        // for single quotes, e.g. msg it's becomes 'it\'s'.
        final String url = "JavaScript:TxGame.msgCheckCallBack" + "(" + returnType + ",'" + escapeJsString(msg) + "','" + escapeJsString(sessionId) + "')";
        MyLogger.e(url);
        Activity activity = RaldenorSDK.ins().getActivity();
        // runOnUiThread makes the load happen on the UI thread, where WebView methods are called.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                executeJavaScript(url);
            }
        });
    }
    // 转义后放入单引号的JS字符串中
    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first, so the backslashes added later for quotes and line breaks
        // are not doubled again. A null value is returned unchanged.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }
    // 游戏任务完成
    public void onGameTaskComplete(String str) {
        MyLogger.i("---------------- onGameTaskComplete ------------");
    }
    // 角色升级
    public void onRoleLevelUp(String str) {
        MyLogger.i("---------------- onRoleLevelUp ------------");
    }
    // 角色创建
    public void onCreateRole(String str) {
        MyLogger.i("---------------- onCreateRole ------------");
    }
    // Vip升级
    public void onRoleVipUp(String str) {
        MyLogger.i("---------------- onRoleVipUp ------------");
    }
    // 转职
    public void onRoleCapterUp(String str) {
        MyLogger.i("---------------- onRoleCapterUp ------------");
    }
    public void onEnterServer(String str) {
        MyLogger.i("---------------- onEnterServer ------------");
    }

    /**
     * Call4java 的核心
     **/
    public String getPayFlag(){
        return RaldenorSDK.ins().third.proxy.getPayFlag();
    }
    /**
     * 开始接入第三方支付
     */
    public void startPay(String paras){
        MyLogger.i("调用第三方支付");
        // The raw parameter string goes to the third-party pay flow, then the pay wait dialog is
        // shown. The page can dismiss it through APK_HIDE_WAIT.
        RaldenorSDK.ins().third.thirdStartPay(paras);
        RaldenorSDK.ins().base.showWaitDialog(R.string.apk_pay_wait);
    }
    // 登出回调
    public void loginout() {
        // Pauses the page timers before the SDK logs out.
        getWebView().pauseTimers();
        RaldenorSDK.ins().loginOut();
    }
    /**
     * Handles the four UI event types: show wait, hide wait, toast and exit. Show wait uses the
     * login tip only when pars is exactly login and the pay text otherwise. Toast shows pars as
     * its text. Any other type has no case and does nothing.
     */
    private void apkMethodCall(int type, String pars){
        BaseController base = RaldenorSDK.ins().base;
        switch (type){
            case JSEventType.APK_SHOW_WAIT:
                int tips = pars.equals("login")?R.string.apk_login_tips_2:R.string.apk_pay_wait;
                base.showWaitDialog(tips);
                break;
            case JSEventType.APK_HIDE_WAIT:
                base.hideWaitDialog();
                break;
            case JSEventType.APK_SHOW_TOAST:
                RaldenorSDK.ins().showTipsLong(pars);
                break;
            case JSEventType.APK_EXIT_APP:
                RaldenorSDK.ins().reqExit();
                break;
        }
    }
    /**
     * Dispatches a page event by type. Any type numerically between APK_SHOW_WAIT and APK_EXIT_APP
     * goes to apkMethodCall. APK_REPORTDATA is forwarded to the third-party SDK under the name
     * REPORT_DATA.
     */
    public void txDoSomethingWithArgs(int type, String pars) {
        String methodName = "";
        switch (type){
            case JSEventType.APK_REPORTDATA:
                methodName = "REPORT_DATA";
                break;
        }
        if(type >= JSEventType.APK_SHOW_WAIT && type <= JSEventType.APK_EXIT_APP){
            apkMethodCall(type, pars);
        }
        // An empty method name means the type has nothing to forward to the third-party SDK.
        if(methodName.equals("")){
            return;
        }
        RaldenorSDK.ins().third.thirdMethodCall(methodName, pars);

    }

    /**
     * Same dispatch with an empty parameter string, so an APK_SHOW_WAIT sent this way shows the
     * pay wait text.
     */
    public void txDoSomethingWithOutArgs(int type) {
        txDoSomethingWithArgs(type, "");
    }
    public void txLinkToBrowserURL(String link) {
        // 用浏览器打开链接
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        RaldenorSDK.ins().getActivity().startActivity(intent);
    }
    /**
     * android 截图功能
     */
    public void txSavaGameScreen(String msg, final String callBackFuc) {

    }

    /**
     * call4Java部分
     */
    public void submitGiftCode(String gift) {

    }

    public void onBackPressed() {
        // With no WebView, back asks the third-party proxy to exit via SDK_EXIT. Otherwise the
        // page's TxGame.SDK_doWindowBack() decides what back does.
        if (getWebView() == null){
            RaldenorSDK.ins().third.proxy.methodInvoke("SDK_EXIT", "");
        } else {
            final String str = "JavaScript:TxGame.SDK_doWindowBack" + "()";
            MyLogger.e(str);
            Activity activity = RaldenorSDK.ins().getActivity();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    executeJavaScript(str);
                }
            });
        }
    }
}
