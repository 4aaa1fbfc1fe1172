package com.raldenor.shenmo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.raldenor.txsdk.R;
import com.raldenor.txsdk.RaldenorSDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginFailTest extends Harness {

    // 未知账号、密码错误、重复注册的提示
    @Test
    public void failuresAreShown() throws Exception {
        register("alice", "pw1", "1");
        launch("QUEUE_START=8,9");
        login("bob", "pw1");
        assertTrue(waitFor(() -> "帐号不存在!".equals(ShadowToast.getTextOfLatestToast())));
        login("alice", "wrong");
        assertTrue(waitFor(() -> "帐号或密码错误!".equals(ShadowToast.getTextOfLatestToast())));

        activity.findViewById(R.id.login_to_regist).performClick();
        loop(100);
        ((EditText) activity.findViewById(R.id.regist_account)).setText("alice");
        ((EditText) activity.findViewById(R.id.regist_password)).setText("pw2");
        activity.findViewById(R.id.regist_btn).performClick();
        assertTrue(waitFor(() -> "帐号已存在!".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, RaldenorSDK.ins().loginController.getState());
    }

    private void login(String account, String passwd) {
        ((EditText) activity.findViewById(R.id.login_account)).setText(account);
        ((EditText) activity.findViewById(R.id.login_password)).setText(passwd);
        activity.findViewById(R.id.login_btn).performClick();
    }
}
