package com.raldenor.shenmo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.TextView;

import com.raldenor.txsdk.R;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.frags.FragmentClassName;
import com.raldenor.txsdk.frags.FragmentManager;

import org.junit.Test;

public class NobleAgreeTest extends Harness {

    // J2 贵族协议：两段协议文本，两个都勾选才同意
    @Test
    public void bothBoxesAgree() {
        launch("QUEUE_START=1,4");
        FragmentManager.getIns().switchFragment(FragmentClassName.AGREEMENT_NOBLE);
        loop(100);
        assertTrue(((TextView) activity.findViewById(R.id.txt_agreeN_content)).getText().toString().contains("用户协议（一）"));
        assertTrue(((TextView) activity.findViewById(R.id.txt_agreeN_content2)).getText().toString().contains("隐私协议（二）"));
        ((CheckBox) activity.findViewById(R.id.cb_agreeN_1)).setChecked(true);
        loop(100);
        // One box alone keeps the agreement at state 1; state 2 needs both boxes checked.
        assertEquals(1, RaldenorSDK.ins().agreement.getState());
        ((CheckBox) activity.findViewById(R.id.cb_agreeN_2)).setChecked(true);
        loop(300);
        assertEquals(2, RaldenorSDK.ins().agreement.getState());
        // Agreeing with both boxes also lets the queued ABI step reach state 2.
        assertEquals(2, RaldenorSDK.ins().abi.getState());
    }
}
