package com.raldenor.shenmo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.raldenor.txsdk.R;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.frags.AgreementFragment;
import com.raldenor.txsdk.frags.FragmentManager;
import com.raldenor.txsdk.frags.RaldenorXieyiFragment;
import com.raldenor.txsdk.utils.TxSharedPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AgreementTest extends Harness {

    // J2：协议界面、协议页与返回、取消、未勾选、勾选后进入下一步，再次启动跳过
    @Test
    public void agreementFlow() {
        // Settings go into config.ini before the activity is built, so they apply to this launch.
        launch("QUEUE_START=1,2,4");
        assertTrue(FragmentManager.getIns().curr instanceof AgreementFragment);

        activity.findViewById(R.id.txt_agree_xieyi1).performClick();
        // Each loop lets the fragment switch run on the main looper before the next check.
        loop(100);
        assertXieyi("用户协议", "本协议是您与游戏运营方之间");
        activity.findViewById(R.id.xieyi_close_iv).performClick();
        loop(100);
        assertTrue(FragmentManager.getIns().curr instanceof AgreementFragment);

        TextView content = activity.findViewById(R.id.txt_agree_content);
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        // The content text carries exactly two links, and the second opens the privacy page.
        assertEquals(2, links.length);
        links[1].onClick(content);
        loop(100);
        assertXieyi("隐私协议", "我们仅收集运行游戏所必需的设备信息");
        activity.findViewById(R.id.xieyi_close_iv).performClick();
        loop(100);

        // 点在按钮的字上：字不挡住按钮
        tap((View) activity.findViewById(R.id.btn_agree_cancel).getParent());
        loop(100);
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.apk_exit_title), shadowOf(exit).getTitle().toString());
        exit.dismiss();

        activity.findViewById(R.id.btn_agree_confirm).performClick();
        loop(100);
        assertEquals(activity.getString(R.string.apk_agree_please), ShadowToast.getTextOfLatestToast());
        // Confirming unchecked shows a toast, and the agreement stays at state 1.
        assertEquals(1, RaldenorSDK.ins().agreement.getState());

        ((CheckBox) activity.findViewById(R.id.txt_agree_checkbox)).setChecked(true);
        activity.findViewById(R.id.btn_agree_confirm).performClick();
        loop(300);
        // Acceptance is stored under the flavor-prefixed key, and the next two steps reach state
        // 2.
        assertEquals("1", TxSharedPreference.get(flavor() + "_agreement_notice"));
        assertEquals(2, RaldenorSDK.ins().permission.getState());
        assertEquals(2, RaldenorSDK.ins().abi.getState());

        // A second start reads the stored acceptance: the agreement is already at 2, and no
        // fragment is placed.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        loop(300);
        assertEquals(2, RaldenorSDK.ins().agreement.getState());
        assertNull(second.getFragmentManager().findFragmentById(com.raldenor.shenmo.R.id.fragmeLayout));
    }

    /**
     * Down and up share one time and point, so they form a plain tap with no movement.
     */
    private void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    private void assertXieyi(String title, String text) {
        assertTrue(FragmentManager.getIns().curr instanceof RaldenorXieyiFragment);
        assertEquals(title, ((TextView) activity.findViewById(R.id.xieyi_title_txt)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.xieyi_content_txt)).getText().toString().contains(text));
    }

    private static org.robolectric.shadows.ShadowAlertDialog shadowOf(AlertDialog d) {
        return org.robolectric.Shadows.shadowOf(d);
    }

    /**
     * An empty prefix without a proxy, matching how the key is written.
     */
    private static String flavor() {
        return RaldenorSDK.ins().third.proxy == null ? "" : RaldenorSDK.ins().third.proxy.getFlavorName();
    }
}
