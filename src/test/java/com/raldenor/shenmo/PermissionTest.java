package com.raldenor.shenmo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.widget.TextView;

import com.raldenor.txsdk.R;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.frags.FragmentClassName;
import com.raldenor.txsdk.frags.FragmentManager;
import com.raldenor.txsdk.werb.permissionschecker.PermissionChecker;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class PermissionTest extends Harness {

    // J3：权限（第 2 步）与 ABI（第 4 步）通过；权限界面的说明与确认
    @Test
    public void permissionAndAbiPassOn() {
        launch("QUEUE_START=2,4");
        assertEquals(2, RaldenorSDK.ins().permission.getState());
        assertEquals(2, RaldenorSDK.ins().abi.getState());

        FragmentManager.getIns().switchFragment(FragmentClassName.PERMISSION);
        loop(100);
        // The intro is permission_intro formatted with the app name, "1" and the sd-card line; the
        // view must show exactly that text.
        String intro = activity.getString(R.string.permission_intro, activity.getString(R.string.app_name), "1",
                activity.getString(R.string.permission_intro_sdcard));
        assertEquals(intro, ((TextView) activity.findViewById(R.id.txt_permi_content)).getText().toString());
        activity.findViewById(R.id.btn_permi_confirm).performClick();
        loop(100);
        // Confirming removes the fragment, so its button is no longer in the view tree.
        assertNull(activity.findViewById(R.id.btn_permi_confirm));
        // 移除后再打开同一界面：重新显示
        FragmentManager.getIns().switchFragment(FragmentClassName.PERMISSION);
        loop(100);
        assertTrue(activity.findViewById(R.id.btn_permi_confirm).isShown());
    }

    // 缺少权限：申请、不再询问、去设置的对话框
    @Test
    public void checkerRequestsAndGuidesToSettings() {
        launch("QUEUE_START=4");
        // Only INTERNET is granted, so the request must name WRITE_EXTERNAL_STORAGE alone.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        PermissionChecker checker = new PermissionChecker(activity);
        String[] perms = {Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertTrue(checker.isLackPermissions(perms));
        checker.requestPermissions();
        // Takes any activity started by the request off the queue, so the peek below sees only the
        // settings intent.
        shadowOf(activity).getNextStartedActivity();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // A no-ask-again result is expected right after the request, with no answer given.
        assertTrue(checker.hasNoAskAgain());
        checker.showDialog();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.check_info_title), shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        loop(100);
        // The positive button must open the app-details settings screen.
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(activity).peekNextStartedActivity().getAction());
        checker.hideDialog();
        assertFalse(dialog.isShowing());
    }
}
