package com.raldenor.shenmo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.raldenor.txsdk.RaldenorSDK;

import org.junit.Test;

public class ExitTest extends Harness {

    // 还没有游戏页时按返回：渠道的退出（SDK_EXIT）
    @Test
    public void backBeforePageExitsThroughChannel() {
        launch("QUEUE_START=7");
        // The channel step reaches state 2 while no game page exists yet.
        assertTrue(waitFor(() -> RaldenorSDK.ins().third.getState() == 2));
        assertNull(RaldenorSDK.ins().gameController.getWebView());
        activity.onBackPressed();
        assertTrue(waitFor(() -> activity.isFinishing()));
        // Exiting finishes the activity and starts the home screen.
        assertEquals(Intent.CATEGORY_HOME, shadowOf(activity).getNextStartedActivity().getCategories().iterator().next());
    }
}
