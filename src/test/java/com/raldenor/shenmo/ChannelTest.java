package com.raldenor.shenmo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.bravitor.account.YDTool;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.TxJSInterface;
import com.raldenor.txsdk.controller.WebGameController;
import com.u8.control.PackageUtils;
import com.u8.sdk.SdkConfig;

import org.junit.Test;

import java.util.Map;

import cn.uc.gamesdk.UCGameSdk;

public class ChannelTest extends Harness {

    // J7：渠道初始化、登录、账号、登录上报、进入游戏；支付、角色上报、聊天校验、登出后重新登录
    @Test
    public void channelLoginPayReportsAndRelogin() {
        // The device id must be filled before the game starts.
        assertFalse(PackageUtils.oaid.isEmpty());
        TxJSInterface page = launchGame();
        WebGameController game = RaldenorSDK.ins().gameController;
        String firstUrl = game.getWebUrl();
        assertTrue(firstUrl.startsWith("http://127.0.0.1:18080/game/index.html?account=yd_uc_"));
        // Device activation is reported once. The relogin below must not report it again.
        assertEquals(1, count("/u8/device/active"));
        assertEquals(1, count("/u8/user/login"));

        android.webkit.WebView web = web();

        // 支付下单与角色上报同时进行：下单的回应交给支付
        page.askPay("{\"orderId\":\"o100\",\"orderName\":\"元宝\",\"userId\":\"u1\",\"productNo\":\"p6\",\"price\":600,"
                + "\"userPara\":\"cb-o100\",\"payTitle\":\"充值\"}");
        page.createNewRole("{\"type\":\"createRole\",\"gender\":\"女\",\"zoneid\":3,\"zonename\":\"三区\",\"roleid\":\"r9\","
                + "\"rolename\":\"阿九\",\"rolelevel\":1,\"vip\":0,\"power\":100}");
        assertTrue(waitFor(() -> UCGameSdk.defaultSdk().lastPay != null));
        Map<String, Object> pay = UCGameSdk.defaultSdk().lastPay;
        // The price 600 is passed as the string "600", and orderId o100 becomes cpOrderId uco100.
        assertEquals("600", pay.get("amount"));
        assertEquals("cb-o100", pay.get("callbackInfo"));
        assertEquals("uco100", pay.get("cpOrderId"));
        assertFalse(String.valueOf(pay.get("sign")).isEmpty());

        assertTrue(waitFor(() -> count("/u8/role/report") == 1));
        String role = request("/u8/role/report");
        assertTrue(role.contains("actionType=1") && role.contains("roleId=r9") && role.contains("&sign="));

        page.checkChat("{\"msg\":\"开外挂\",\"sessionId\":\"s1\"}");
        // The check result comes back as a javascript: URL load: 1 means flagged, 0 means passed.
        assertTrue(waitFor(() -> "JavaScript:TxGame.msgCheckCallBack(1,'开外挂','s1')".equals(shadowOf(web).getLastLoadedUrl())));
        page.checkChat("{\"msg\":\"你好\",\"sessionId\":\"s2\"}");
        assertTrue(waitFor(() -> "JavaScript:TxGame.msgCheckCallBack(0,'你好','s2')".equals(shadowOf(web).getLastLoadedUrl())));
        // 两次校验同时进行：各自得到自己的结果
        String[] both = new String[2];
        YDTool.getInstance().isSensitiveWords("1001", "k", "开外挂", (code, msg) -> both[0] = code + "");
        YDTool.getInstance().isSensitiveWords("1001", "k", "你好", (code, msg) -> both[1] = code + "");
        assertTrue(waitFor(() -> "1".equals(both[0]) && "0".equals(both[1])));
        // 校验服务的回答缺少 result：按校验失败作答
        SdkConfig.WORDS_CHECK = "http://127.0.0.1:" + server.getPort() + "/u8/word/none";
        YDTool.getInstance().isSensitiveWords("1001", "k", "你好", (code, msg) -> both[0] = msg);
        assertTrue(waitFor(() -> both[0].startsWith("check fail")));

        page.loginout();
        // Logging out logs in again. The new URL differs from the first one, though it has the
        // same account prefix.
        assertTrue(waitFor(() -> count("/u8/user/login") == 2 && game.getWebUrl().contains("account=yd_uc_")
                && !game.getWebUrl().equals(firstUrl)));
        assertEquals(game.getWebUrl(), shadowOf(web).getLastLoadedUrl());
        assertEquals(1, count("/u8/device/active"));
    }

    // J12：敏感词校验的参数规则，空文本与超过 300 字都答 -1
    @Test
    public void sensitiveWordsRejectsEmptyAndLong() {
        // Asserted without waiting, so both rejections answer before isSensitiveWords returns.
        String[] got = new String[2];
        YDTool.getInstance().isSensitiveWords("1001", "k", "", (code, msg) -> got[0] = code + " " + msg);
        // 301 characters, one over the 300 limit.
        YDTool.getInstance().isSensitiveWords("1001", "k", new String(new char[301]).replace('\0', 'a'),
                (code, msg) -> got[1] = code + " " + msg);
        assertEquals("-1 words is empty", got[0]);
        assertEquals("-1 words is too long", got[1]);
    }

    private String request(String path) {
        // The trailing space stops a longer path from matching. get() throws if no such request
        // was made.
        return server.requests.stream().filter(r -> r.startsWith(path + " ")).findFirst().get();
    }
}
