/*
 * Runs the client update-check step. With the AUTO_UPDATE_APK setting equal to "1" it checks the
 * network and hands the update to AutoUpdateAPK, whose result either finishes the step or closes
 * the activity; any other value finishes the step at once. Without a network it shows a dialog
 * that opens the system wireless settings or closes the activity, and the step is left in state 1.
 * Finishing sets state 2 and posts MSG_STEP_OVER to the SDK.
 */
package com.raldenor.txsdk.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.webkit.ValueCallback;

import com.raldenor.txsdk.InitConfig;
import com.raldenor.txsdk.R;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.update.AutoUpdateAPK;
import com.raldenor.txsdk.utils.MyLogger;

/**
 * 客户端检查更新步骤。
 * @category 登陆流程
 */
public class UpdateController implements IStepHandler{

    /**
     * Request code passed to startActivityForResult when the wireless settings screen is opened.
     */
    public static final int AR_CHECK_UPDATE = 1;

    private int _state = 0;

    @Override
    public void setState(int state){
        this._state = state;
    }
    @Override
    public int getState(){
        return _state;
    }

    @Override
    public void doing(){
        // 标记更新检查进行中

        setState(1);

        // 检测更新
        checkApkUpdate();
    }


    private void checkApkUpdate(){
        // 检测更新：升级APP
        final String value = InitConfig.getSetting("AUTO_UPDATE_APK");
        // Only the exact string "1" turns the check on; every other value skips it.
        final Boolean isAutoUpdate = value.equals("1");
        if (isAutoUpdate) {
            Context context = RaldenorSDK.ins().base.context;
            final Activity activity = RaldenorSDK.ins().getActivity();
            boolean openNetwork = RaldenorSDK.ins().isOpenNetwork(context);
            if (!openNetwork){

                String tips = activity.getString(R.string.apk_update_err_tips_1);
                RaldenorSDK.ins().showTipsLong(tips);
                // The return below leaves the step in state 1, so the flow does not advance until
                // this step is run again.
                settingNetwork(activity,AR_CHECK_UPDATE);
                return;
            }
            new AutoUpdateAPK(activity, new ValueCallback<Integer>() {
                @Override
                public void onReceiveValue(final Integer value) {
                    // The Integer is unboxed for the comparison, and only 1 counts as success.
                    if (value == 1) {
                        stepOver();
                    } else {
                        String tips = activity.getString(R.string.apk_update_err_tips_0);
                        RaldenorSDK.ins().showTipsLong(tips);
                        // Any other result closes the activity after the long tip.
                        activity.finish();
                    }
                }
            });
        } else {
            // The step finishes before the log line, so the flow may move on first.
            stepOver();
            MyLogger.i("不检查更新，直接下一步  ");
        }
    }
    private void settingNetwork(final Context context, final int requestCode){
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        final Activity activity = RaldenorSDK.ins().getActivity();
        String title = activity.getString(R.string.apk_update_err_tips_3);
        String msg = activity.getString(R.string.apk_update_err_tips_4);
        builder.setTitle(title).setMessage(msg);

        builder.setPositiveButton("YES",new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    String sdkVersion = Build.VERSION.SDK;
                    Intent intent = null;
                    // On API levels above 10 the public wireless-settings action is used; older
                    // levels address the settings component directly.
                    if(Integer.valueOf(sdkVersion) > 10) {
                        intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                    } else {
                        intent = new Intent();
                        ComponentName comp = new ComponentName("com.android.settings","com.android.settings.WirelessSettings");
                        intent.setComponent(comp);
                        intent.setAction("android.intent.action.VIEW");
                    }

                    // The context must be an Activity for this cast; the only caller passes the
                    // current activity.
                    Activity a=(Activity)context;
                    a.startActivityForResult(intent,requestCode);
                } catch(Exception e) {
                    // A failure to start settings is only printed, and the dialog is dismissed
                    // with the step still in state 1.
                    e.printStackTrace();
                }
            }});
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                Activity a=(Activity)context;
                // Choosing NO closes the activity instead of continuing without a network.
                a.finish();
            }
        });

        AlertDialog alert=builder.create();
        // Touching outside does not dismiss the dialog, so one of the two buttons has to be
        // chosen.
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    // 设置登陆状态完成
    private void stepOver() {
        //   设置状态为 完成
        setState(2);

        MyLogger.i("-----------------完成检查更新检查----------------");
        MyLogger.i("                               ");

        // The state is set to 2 before the message is sent, so doStep() will move past this step.
        RaldenorSDK.ins().sendEmptyMessage2SDK(RaldenorSDK.MSG_STEP_OVER);
    }
}
