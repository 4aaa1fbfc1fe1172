package com.raldenor.shenmo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import com.raldenor.txsdk.R;
import com.raldenor.txsdk.RaldenorSDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MinorLoginTest extends Harness {

    // 注册为未成年的账号登录：强制退出对话框
    @Test
    public void minorGetsForcedExit() throws Exception {
        // The account is registered before launch so the login below can find it.
        register("kid", "pw", "0");
        launch("QUEUE_START=8,9");
        ((EditText) activity.findViewById(R.id.login_account)).setText("kid");
        ((EditText) activity.findViewById(R.id.login_password)).setText("pw");
        activity.findViewById(R.id.login_btn).performClick();
        // Waits for the minor-login message itself, not just any dialog; a plain non-null check
        // could match an earlier dialog.
        assertTrue(waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && activity.getString(R.string.apk_login_young).equals(String.valueOf(shadowOf(d).getMessage()));
        }));
        assertEquals(activity.getString(R.string.apk_logout_tips_0),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The login step is expected to stay at state 1 after the forced exit.
        assertEquals(1, RaldenorSDK.ins().loginController.getState());
    }
}
