/*
 * Finds which runtime permissions of a given set the app still lacks and requests them. It can
 * also show a non-cancelable dialog that either exits the SDK or opens this app's system settings
 * page. isLackPermissions must be called first: it stores the set that requestPermissions and
 * hasNoAskAgain later filter through Checker, and until then that set is empty. Requests use code
 * 0, so results arrive in the activity's onRequestPermissionsResult under that code.
 */
package com.raldenor.txsdk.werb.permissionschecker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.raldenor.txsdk.R;
import com.raldenor.txsdk.RaldenorSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限检查：申请缺少的权限，被拒且不再询问时引导去设置
 */
public class PermissionChecker {
    public static final int PERMISSION_REQUEST_CODE = 0;

    private final Activity mActivity;
    private final Checker mChecker;
    private String[] mPermissions = new String[]{};
    private AlertDialog mDialog;

    public PermissionChecker(Activity activity) {
        mActivity = activity;
        mChecker = new Checker(activity);
    }

    /**
     * Keeps a reference to the caller's array for later calls; the answer comes from Checker for
     * the whole set at once.
     */
    public boolean isLackPermissions(String[] permissions) {
        mPermissions = permissions;
        return mChecker.lacksPermissions(permissions);
    }

    public void requestPermissions() {
        mActivity.requestPermissions(lackPermissions(), PERMISSION_REQUEST_CODE);
    }

    // 缺少的权限中有被勾选“不再询问”的
    public boolean hasNoAskAgain() {
        // shouldShowRequestPermissionRationale is false both after "don't ask again" and before a
        // permission has ever been requested, so calling this before any request also returns
        // true.
        for (String permission : lackPermissions()) {
            if (!mActivity.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every call builds a new dialog and overwrites mDialog, so hideDialog reaches only the most
     * recent one.
     */
    public void showDialog() {
        mDialog = new AlertDialog.Builder(mActivity)
                .setTitle(R.string.check_info_title)
                .setMessage(R.string.check_info_message)
                .setNegativeButton(R.string.check_info_exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RaldenorSDK.ins().exit();
                    }
                })
                .setPositiveButton(R.string.check_info_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The package: URI opens the details page of this app in particular, not
                        // the general app list.
                        intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
                        mActivity.startActivity(intent);
                    }
                })
                .setCancelable(false)
                .create();
        mDialog.show();
    }

    public void hideDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * Re-checks each stored permission one at a time and keeps their order: stored {CAMERA,
     * RECORD_AUDIO} with only CAMERA granted gives {RECORD_AUDIO}.
     */
    private String[] lackPermissions() {
        List<String> lack = new ArrayList<>();
        for (String permission : mPermissions) {
            if (mChecker.lacksPermissions(permission)) {
                lack.add(permission);
            }
        }
        return lack.toArray(new String[0]);
    }
}
