/*
 * Exposes native SDK functions to the game page's JavaScript. Each annotated method reads a
 * device-info snapshot, returns fixed data, or forwards a game event. Event methods usually notify
 * the WebGameController first and then pass the same data to ThirdSDKController.thirdMethodCall
 * under a tag such as LOG_CREATEROLE. Both controllers are read from the SDK singleton once, when
 * the class is initialised, so the class must load after the step controllers exist or both
 * references stay null.
 */
package com.raldenor.txsdk;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.raldenor.txsdk.controller.ThirdSDKController;
import com.raldenor.txsdk.controller.WebGameController;
import com.raldenor.txsdk.res.MyResourceHelper;
import com.raldenor.txsdk.utils.RaldenorHelper;

/**
 * JS与原生交互接口
 */
public class TxJSInterface {
    /**
     * Snapshot taken at construction; later device changes are not reflected in it.
     */
    private JsonObject devInfo;
    private static WebGameController controller = RaldenorSDK.ins().gameController;
    private static ThirdSDKController third = RaldenorSDK.ins().third;

    public TxJSInterface() {
        this.devInfo = RaldenorHelper.getDevInfo();
    }

    @JavascriptInterface
    public void txDoSomethingWithArgs(int num, String data) {
        controller.txDoSomethingWithArgs(num, data);
    }

    @JavascriptInterface
    public void txDoSomethingWithOutArgs(int num) {
        controller.txDoSomethingWithOutArgs(num);
    }

    @JavascriptInterface
    public void txLinkToBrowserURL(String url) {
        controller.txLinkToBrowserURL(url);
    }

    /**
     * Always returns an empty string and ignores both arguments.
     */
    @JavascriptInterface
    public String loadFile(int FileId, String url) {
        return "";
    }

    /**
     * As with every device getter except mac, a missing key makes get return null, and getAsString
     * then throws.
     */
    @JavascriptInterface
    public String os() {
        return devInfo.get("os").getAsString();
    }

    @JavascriptInterface
    public String os_version() {
        return devInfo.get("os_version").getAsString();
    }

    @JavascriptInterface
    public String os_sdk() {
        return devInfo.get("os_sdk").getAsString();
    }

    @JavascriptInterface
    public String pixel() {
        return devInfo.get("pixel").getAsString();
    }

    @JavascriptInterface
    public String b_product() {
        return devInfo.get("b_product").getAsString();
    }

    @JavascriptInterface
    public String b_model() {
        return devInfo.get("b_model").getAsString();
    }

    @JavascriptInterface
    public String b_brand() {
        return devInfo.get("b_brand").getAsString();
    }

    @JavascriptInterface
    public String b_display() {
        return devInfo.get("b_display").getAsString();
    }

    @JavascriptInterface
    public String browser() {
        return devInfo.get("browser").getAsString();
    }

    /**
     * The only getter that tolerates an absent key; it returns an empty string in that case.
     */
    @JavascriptInterface
    public String mac() {
        JsonElement macs = devInfo.get("mac");
        return macs == null ? "" : macs.getAsString();
    }

    /**
     * Builds 1 MiB where each byte is its index mod 256, so the pattern 0..255 repeats; e.g. index
     * 257 holds 1.
     */
    @JavascriptInterface
    public byte[] getFileData() {
        byte[] bytes = new byte[1024 * 1024];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i % 256);
        }
        return bytes;
    }

    /**
     * Returns the singleton's default Object.toString, the class name plus hash code, because
     * RaldenorSDK does not override it.
     */
    @JavascriptInterface
    public String session() {
        return RaldenorSDK.ins().toString();
    }

    @JavascriptInterface
    public String getFlavorName() {
        return third.proxy.getFlavorName();
    }

    /**
     * Exit goes through the third-party SDK under tag SDK_EXIT, not through RaldenorSDK.exit.
     */
    @JavascriptInterface
    public void exitApp() {
        third.thirdMethodCall("SDK_EXIT", "");
    }

    @JavascriptInterface
    public void customEvent(String data) {
    }

    @JavascriptInterface
    public void checkChat(String data) {
        /**
         * 校验聊天
         */
        third.thirdMethodCall("CHECK_CHAT", data);
    }

    /**
     * Shows the common event pattern: the game controller handles the event first, then the same
     * data is logged to the third-party SDK.
     */
    @JavascriptInterface
    public void taskCommit(String data) {
        /**
         * 任务完成
         */
        controller.onGameTaskComplete(data);
        third.thirdMethodCall("LOG_TASK_COMPLETE", data);
    }

    @JavascriptInterface
    public void accountInfo(String data) {
        /**
         * 玩家主动点击账户设置
         */
    }

    @JavascriptInterface
    public void loginout() {
        controller.loginout();
    }

    /**
     * Only stores the URL on the controller; nothing else happens in this call.
     */
    @JavascriptInterface
    public void mediaUrl(String url) {
        /**
         * 传递多媒体视频信息
         */
        controller.mediaUrl = url;
    }

    @JavascriptInterface
    public void roleLevelUp(String data) {
        /**
         * 角色升级事件
         */
        controller.onRoleLevelUp(data);
        third.thirdMethodCall("LOG_ROLE_LEVELUP", data);
    }

    @JavascriptInterface
    public void roleCapterUp(String data) {
        controller.onRoleCapterUp(data);
        third.thirdMethodCall("LOG_CHAPTERUP", data);
    }

    @JavascriptInterface
    public void roleVipLevel(String data) {
        controller.onRoleVipUp(data);
        third.thirdMethodCall("LOG_VIPUP", data);
    }

    @JavascriptInterface
    public void firstLoad() {
        // JavaScript interface calls arrive off the UI thread, so hiding the background image is
        // posted to it.
        final Activity main = RaldenorSDK.ins().getActivity();
        main.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RaldenorSDK.ins().base.hideBgImage();
            }
        });

    }

    @JavascriptInterface
    public void roleEnterServer(String data) {
        /**
         * 进入新服事件
         */
        controller.onEnterServer(data);
        third.thirdMethodCall("LOG_ROLE_ENTERSERVER", data);
    }

    @JavascriptInterface
    public void enterGame(String data) {
        /**
         * 进入游戏事件
         */
        controller.onGameEnter(data);
        third.thirdMethodCall("LOG_GAMEENTER", data);
    }

    @JavascriptInterface
    public void createNewRole(String data) {
        controller.onCreateRole(data);
        third.thirdMethodCall("LOG_CREATEROLE", data);
    }

    /**
     * Payment is left entirely to the game controller; nothing goes to the third-party SDK here.
     */
    @JavascriptInterface
    public void askPay(String data) {
        controller.startPay(data);
    }
    @JavascriptInterface
    public String getPayFlag() {
        return controller.getPayFlag();
    }

    @JavascriptInterface
    public void showQuestionnaire() {
        controller.showQuestionnaire();
    }

    @JavascriptInterface
    public void submitGiftCode(String code) {
        controller.submitGiftCode(code);
    }


    /**
     * Runs on a new thread so the JavaScript call returns at once; each call starts another
     * thread, and loading must finish before the downloads start.
     */
    @JavascriptInterface
    public void setCdn(final String name) {
        // 页面给出资源CDN：后台加载version.vs并开始下载
        new Thread(new Runnable() {
            @Override
            public void run() {
                MyResourceHelper.initVersionVs(name);
                MyResourceHelper.startUpAllDownloads();
            }
        }).start();
    }

    /**
     * 打开商城
     */
    @JavascriptInterface
    public void openShopX7(String data) {
        third.thirdMethodCall("openShopX7", data);
    }

    /**
     * 声音录制
     */
    @JavascriptInterface
    public void audioRecord(int action) {
        controller.audioRecord(action);
    }

    /**
     * 屏幕截图
     */
    @JavascriptInterface
    public void txSavaGameScreen(String base64,String dataUrl) {
        // 去掉data URL中逗号前的头部，只保留数据部分
        String str = dataUrl.substring(dataUrl.indexOf(",") + 1);
        // Everything after the first comma is kept, e.g. "data:image/png;base64,iVBOR" gives
        // "iVBOR". With no comma, indexOf returns -1 and the whole string is passed. The base64
        // argument is passed unchanged.
        controller.txSavaGameScreen(base64,str);
    }
}
