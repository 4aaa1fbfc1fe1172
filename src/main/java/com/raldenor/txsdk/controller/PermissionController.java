/*
 * Startup step for runtime permissions. doing() calls checkNotice, which skips the notice and
 * calls onGetAllPermission, completing the step at once. hadGetAllPermission guards onConfirm, so
 * MSG_STEP_OVER is posted at most once per instance. When permissions are requested through
 * applyAllPermissionAndDo, the Activity forwards the result to onRequestPermissionsResult, which
 * uses _repeat to choose between asking again, explaining, or continuing without the permissions.
 * PERMISSIONS is the list given to the checker and is empty.
 */
package com.raldenor.txsdk.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.raldenor.txsdk.R;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.frags.FragmentClassName;
import com.raldenor.txsdk.frags.FragmentManager;
import com.raldenor.txsdk.utils.MyLogger;
import com.raldenor.txsdk.utils.TxSharedPreference;
import com.raldenor.txsdk.werb.permissionschecker.PermissionChecker;

public class PermissionController implements IStepHandler {
    public Boolean isShowDialog = false;
    private PermissionChecker checker;

    static final String[]  PERMISSIONS = new String[]{};

    private int _state = 0;
    private int _repeat = 3; // 拒绝后：再申请一次、再说明一次，之后仍进入游戏
    public boolean hadGetAllPermission = false;

    @Override
    public void setState(int state) {
        _state = state;
    }

    @Override
    public int getState() {
        return _state;
    }

    @Override
    public void doing() {
        setState(1);//正在进行权限检查
        checkNotice();
    }

    // 权限提示界面当前总是跳过
    private void checkNotice() {
        Boolean skipPermissionNotice = true;

        if (skipPermissionNotice) {
            // The else branch below stores "permission_notice" as "1" when the notice fragment is
            // shown.
            onGetAllPermission();
        } else {
            String clsName = FragmentClassName.PERMISSION;
            FragmentManager.getIns().switchFragment(clsName);

            TxSharedPreference.set("permission_notice", "1");
        }
    }

    public boolean checkAllPermission() {
        return hadGetAllPermission;
    }

    public void applyAllPermissionAndDo() {
        Activity main = RaldenorSDK.ins().getActivity();
        if (checker == null) {
            // The checker is created lazily with the current activity; both entry points create it
            // if it is still null.
            checker = new PermissionChecker(main);
        }

        if (checker.isLackPermissions(PERMISSIONS)) {
            checker.requestPermissions();
        } else {
            MyLogger.i("已经获取到应用所需的所有权限");
            onGetAllPermission();
        }
    }

    // 权限步骤结束后执行接下来的流程
    public void onGetAllPermission() {
        // Idempotent: a later call, e.g. a permission result arriving after the step already
        // finished, does nothing.
        if (!hadGetAllPermission) {
            hadGetAllPermission = true;
            onConfirm();
        }
    }

    public void onConfirm() {
        isShowDialog = true;
        // Stores "isShowPermission" as "1" each time the step confirms.
        TxSharedPreference.set("isShowPermission", "1");
        setState(2);//权限检查完成
        MyLogger.i("-----------------完成权限提示----------------");
        MyLogger.i("                               ");
        RaldenorSDK.ins().sendEmptyMessage2SDK(RaldenorSDK.MSG_STEP_OVER);
    }

    // from Activity
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Trace with _repeat starting at 3. The first result still lacking permissions gives 2 and
        // requests again. The second gives 1 and shows the checker's dialog if "don't ask again"
        // was chosen, otherwise refuse1Tip, which requests again. The third gives 0 and continues
        // anyway, as does any later one (negative values).
        Activity main = RaldenorSDK.ins().getActivity();
        if (checker == null) {
            checker = new PermissionChecker(main);
        }
        try {
            if (checker.isLackPermissions(PERMISSIONS)) {
                MyLogger.i("应用还缺少权限3");
                _repeat--;
                if (_repeat == 2) {
                    applyAllPermissionAndDo();
                } else if (_repeat == 1) {
                    if (checker.hasNoAskAgain()) {
                        checker.showDialog();
                    } else {
                        refuse1Tip();
                    }
                } else {
                    MyLogger.i("用户拒绝了权限，但仍然进入游戏");
                    checker.hideDialog();
                    onGetAllPermission();
                }
            } else {
                MyLogger.i("已经获取到应用所需的所有权限");
                checker.hideDialog();
                onGetAllPermission();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Explains the refusal; its only button requests the permissions again, which leads back to
     * onRequestPermissionsResult.
     */
    public void refuse1Tip() {
        Activity main = RaldenorSDK.ins().getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(main);
        String title = main.getString(R.string.apk_refuse_title);
        String msg = main.getString(R.string.apk_refuse_msg);
        String pos = main.getString(R.string.apk_refuse_confirm);
        builder.setTitle(title)
                .setMessage(msg)
                .setPositiveButton(pos, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        applyAllPermissionAndDo();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    // 自定义提示2,确定按钮后关闭应用
    public void refuse2Tip() {
        // The only button exits the app through RaldenorSDK.exit.
        Activity main = RaldenorSDK.ins().getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(main);
        String title = main.getString(R.string.apk_refuse_title);
        String msg = main.getString(R.string.apk_refuse2_msg);
        String pos = main.getString(R.string.apk_refuse_confirm);
        builder.setTitle(title)
                .setMessage(msg)
                .setPositiveButton(pos, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        RaldenorSDK.ins().exit();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }


}
