package com.raldenor.shenmo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;

import com.raldenor.txsdk.R;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.TxJSInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class WebDialogsTest extends Harness {

    // 页面的 txDoSomethingWithArgs / WithOutArgs：等待框、隐藏、长提示、退出对话框、数据上报
    @Test
    public void numberedCallsReachDialogsAndReport() {
        TxJSInterface page = launchGame();
        // With arguments, code 1 shows the wait dialog with the login message and code 2 hides it.
        page.txDoSomethingWithArgs(1, "login");
        loop(100);
        assertEquals(activity.getString(R.string.apk_login_tips_2), shadowOf(waitDialog()).getMessage().toString());
        page.txDoSomethingWithArgs(2, "");
        loop(100);
        assertFalse(waitDialog().isShowing());
        // The variant without arguments uses the same codes 1 and 2, with the payment-wait
        // message.
        page.txDoSomethingWithOutArgs(1);
        loop(100);
        assertEquals(activity.getString(R.string.apk_pay_wait), shadowOf(waitDialog()).getMessage().toString());
        page.txDoSomethingWithOutArgs(2);
        loop(100);
        assertFalse(waitDialog().isShowing());

        page.txDoSomethingWithArgs(3, "活动已开启");
        loop(100);
        assertEquals("活动已开启", ShadowToast.getTextOfLatestToast());

        // Code 4 is expected to bring up the exit dialog.
        page.txDoSomethingWithArgs(4, "");
        loop(100);
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.apk_exit_title), shadowOf(exit).getTitle().toString());

        // Code 5 reports role data. Exactly one report must be sent, and enterServer is sent as
        // actionType=0.
        page.txDoSomethingWithArgs(5, "{\"type\":\"enterServer\",\"gender\":\"男\",\"zoneid\":1,\"zonename\":\"一区\","
                + "\"roleid\":\"r1\",\"rolename\":\"甲\",\"rolelevel\":5,\"vip\":1,\"power\":50}");
        assertTrue(waitFor(() -> count("/u8/role/report") == 1));
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/u8/role/report actionType=0&")));
    }

    private ProgressDialog waitDialog() {
        return RaldenorSDK.ins().base.waitDialog;
    }
}
