package com.raldenor.shenmo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.raldenor.txsdk.TxJSInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import cn.uc.gamesdk.UCGameSdk;

public class WebProxyTest extends Harness {
    private static final String ROLE = "\"gender\":\"女\",\"zoneid\":2,\"zonename\":\"二区\",\"roleid\":\"r2\","
            + "\"rolename\":\"乙\",\"rolelevel\":9,\"vip\":0,\"power\":70}";

    // 页面对渠道代理的调用：渠道名与支付标记、支付、角色事件、只记日志的事件、退出
    @Test
    public void pageCallsReachTheProxy() {
        TxJSInterface page = launchGame();
        assertEquals("ALIGAME", page.getFlavorName());
        // This flavor reports ALIGAME for both the flavor name and the pay flag.
        assertEquals("ALIGAME", page.getPayFlag());

        page.askPay("{\"orderId\":\"o7\",\"productNo\":\"p1\",\"price\":100,\"userPara\":\"x\"}");
        assertTrue(waitFor(() -> UCGameSdk.defaultSdk().lastPay != null));
        // The price 100 must reach the channel SDK as the string "100" under the key amount.
        assertEquals("100", UCGameSdk.defaultSdk().lastPay.get("amount"));

        page.roleEnterServer("{\"type\":\"enterServer\"," + ROLE);
        assertTrue(waitFor(() -> count("/u8/role/report") == 1));
        page.roleLevelUp("{\"type\":\"levelUp\"," + ROLE);
        // Each role event adds one report; levelUp is expected as actionType=2.
        assertTrue(waitFor(() -> count("/u8/role/report") == 2));
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/u8/role/report actionType=2&")));

        page.taskCommit("{}");
        page.roleCapterUp("{}");
        page.roleVipLevel("{}");
        page.enterGame("{}");
        page.openShopX7("{}");
        String log = ShadowLog.getLogsForTag("TianXilibMaster").toString();
        // These five calls only log, each as "methodInvoke <type>: <json>" under the tag
        // TianXilibMaster.
        for (String type : new String[]{"LOG_TASK_COMPLETE", "LOG_CHAPTERUP", "LOG_VIPUP", "LOG_GAMEENTER", "openShopX7"}) {
            assertTrue(type, log.contains("methodInvoke " + type + ": {}"));
        }

        page.exitApp();
        // Waits, as the finish may come after exitApp returns.
        assertTrue(waitFor(() -> activity.isFinishing()));
    }
}
