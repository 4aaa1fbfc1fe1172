package com.raldenor.shenmo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.widget.CheckBox;
import android.widget.EditText;

import com.raldenor.server.GameServer;
import com.raldenor.txsdk.R;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.frags.FragmentManager;
import com.raldenor.txsdk.frags.LoginFragment;
import com.raldenor.txsdk.frags.RegistFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginFailTest extends Harness {

    // 空账号、未知账号、密码错误、连不上服务器、重复注册的提示，以及失败后玩家留在的界面
    @Test
    public void failuresAreShown() throws Exception {
        // alice exists on the server before the app starts.
        register("alice", "pw1", "1");
        launch("QUEUE_START=8,9");
        login("", "pw1");
        assertTrue(waitFor(() -> "参数错误!".equals(ShadowToast.getTextOfLatestToast())));
        login("bob", "pw1");
        assertTrue(waitFor(() -> "帐号不存在!".equals(ShadowToast.getTextOfLatestToast())));
        login("alice", "wrong");
        assertTrue(waitFor(() -> "帐号或密码错误!".equals(ShadowToast.getTextOfLatestToast())));
        loop(100);
        assertOn(LoginFragment.class);
        // A failed login must not leave the progress dialog showing.
        assertTrue(ShadowProgressDialog.getLatestDialog() == null || !ShadowProgressDialog.getLatestDialog().isShowing());

        // 连不上服务器：提示登录失败，仍在登录界面
        int port = server.getPort();
        // The same port is reused because the app's door URL is fixed to it. The new server is
        // empty, so alice is registered again.
        server.stop();
        login("alice", "pw1");
        assertTrue(waitFor(() -> activity.getString(R.string.apk_login_failed).equals(ShadowToast.getTextOfLatestToast())));
        assertOn(LoginFragment.class);
        server = new GameServer(port, WWW);
        register("alice", "pw1", "1");

        activity.findViewById(R.id.login_to_regist).performClick();
        loop(100);
        ((EditText) activity.findViewById(R.id.regist_account)).setText("alice");
        ((EditText) activity.findViewById(R.id.regist_password)).setText("pw2");
        activity.findViewById(R.id.regist_btn).performClick();
        assertTrue(waitFor(() -> "帐号已存在!".equals(ShadowToast.getTextOfLatestToast())));
        loop(100);
        // A duplicate account keeps the login flow at state 1 on the register screen.
        assertEquals(1, RaldenorSDK.ins().loginController.getState());
        assertOn(RegistFragment.class);

        // 换一个账号再注册：自动登录并进入游戏页
        ((EditText) activity.findViewById(R.id.regist_account)).setText("carol");
        ((CheckBox) activity.findViewById(R.id.regist_adult)).setChecked(true);
        activity.findViewById(R.id.regist_btn).performClick();
        // The password field still holds "pw2" from the failed attempt.
        assertTrue(page() != null && RaldenorSDK.ins().gameController.getWebUrl().contains("account=carol&"));
    }

    // 当前界面是该 fragment，且已显示在主界面上
    private void assertOn(Class<?> screen) {
        Fragment curr = FragmentManager.getIns().curr;
        assertTrue(screen.isInstance(curr) && curr.isAdded() && curr.getView().isShown());
    }

    private void login(String account, String passwd) {
        ((EditText) activity.findViewById(R.id.login_account)).setText(account);
        ((EditText) activity.findViewById(R.id.login_password)).setText(passwd);
        activity.findViewById(R.id.login_btn).performClick();
    }
}
