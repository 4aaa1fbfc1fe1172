package com.raldenor.shenmo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;

import com.raldenor.txsdk.R;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.controller.WebGameController;
import com.raldenor.txsdk.frags.FragmentManager;
import com.raldenor.txsdk.frags.LoginFragment;
import com.raldenor.txsdk.frags.RegistFragment;
import com.raldenor.txsdk.utils.MyMD5Util;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends Harness {

    // J8：注册新账号 -> 注册成功 -> 自动登录 -> 第 8 步结束 -> 游戏页带 account、time、sign 打开
    @Test
    public void registerSignsInAndEntersGame() {
        launch("QUEUE_START=8,9");
        assertTrue(FragmentManager.getIns().curr instanceof LoginFragment);
        activity.findViewById(R.id.login_to_regist).performClick();
        loop(100);
        assertTrue(FragmentManager.getIns().curr instanceof RegistFragment);
        ((EditText) activity.findViewById(R.id.regist_account)).setText("hero01");
        ((EditText) activity.findViewById(R.id.regist_password)).setText("secret");
        ((CheckBox) activity.findViewById(R.id.regist_adult)).setChecked(true);
        activity.findViewById(R.id.regist_btn).performClick();

        WebGameController game = RaldenorSDK.ins().gameController;
        assertTrue(waitFor(() -> game.getWebView() != null && !game.getWebUrl().isEmpty()));
        // The toast is still the register-success one, because the automatic login shows none
        // after it.
        assertEquals(activity.getString(R.string.apk_regist_success), ShadowToast.getTextOfLatestToast());
        assertEquals(2, RaldenorSDK.ins().loginController.getState());
        Uri link = Uri.parse(game.getWebUrl());
        assertTrue(game.getWebUrl().startsWith("http://127.0.0.1:18080/game/index.html?account=hero01&"));
        // The sign is the MD5 of the fields in name order, joined with &, with the key appended
        // directly, e.g. "...&time=<t>" followed by the key.
        String text = "account=hero01&extend=&fcm=1&server_id=1&time=" + link.getQueryParameter("time") + "YOUR_SIGN_KEY";
        assertEquals(MyMD5Util.getStrMD5(text), link.getQueryParameter("sign"));
    }
}
