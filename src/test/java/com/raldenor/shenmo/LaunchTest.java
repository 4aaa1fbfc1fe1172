package com.raldenor.shenmo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.raldenor.txsdk.InitConfig;
import com.raldenor.txsdk.R;
import com.raldenor.txsdk.frags.AgreementFragment;
import com.raldenor.txsdk.frags.FragmentManager;

import org.junit.Test;

public class LaunchTest extends Harness {

    // J1：应用启动，读取 config.ini，流程开始，显示协议界面
    @Test
    public void launchShowsAgreement() {
        // config.ini is already read before any activity starts.
        assertTrue(InitConfig.isInit);
        assertEquals("http://127.0.0.1:18080", InitConfig.getSetting("GAME_DOOR_URL"));
        launch();
        assertTrue(FragmentManager.getIns().curr instanceof AgreementFragment);
        TextView content = activity.findViewById(R.id.txt_agree_content);
        assertTrue(content.getText().toString().startsWith("欢迎来到神魔"));
    }
}
