/*
 * Builds AlertDialogs on Android. Confirm shows a two-button dialog that outside touches cannot
 * close. One static tipDialog is shared by ShowTip and HideTip. ShowTip creates it on the SDK
 * activity the first time and later only swaps its message. HideTip dismisses it and clears the
 * reference, so the next ShowTip builds a new one. showTipAuto hands the message to the SDK's long
 * tip.
 */
package com.raldenor.txsdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.raldenor.txsdk.RaldenorSDK;

public class DialogHelper {
    /**
     * Title and message are resource ids here, and a title is always set.
     */
    private static AlertDialog.Builder createDialog(Context context, int aTitle, int errMsgId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(errMsgId);
        builder.setTitle(aTitle);
        return builder;
    }

    private static AlertDialog.Builder createDialog(Context context, CharSequence aTitle, CharSequence errorMsg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(errorMsg);
        // With a null title the dialog shows only its message.
        if (aTitle != null)
            builder.setTitle(aTitle);
        return builder;
    }

    //=================================================================================
    //============================Confirm
    //=================================================================================
    public static void Confirm(Context context, CharSequence aTitle, CharSequence errorMsg, CharSequence msgBtn1, DialogInterface.OnClickListener listener, CharSequence msgBtn2, DialogInterface.OnClickListener listener2)
    {
        AlertDialog.Builder builder = createDialog(context, aTitle, errorMsg);
        builder.setPositiveButton(msgBtn1, listener);
        builder.setNegativeButton(msgBtn2, listener2);
        AlertDialog dialog = builder.create();
        // Only outside taps are blocked; the dialog stays cancelable otherwise.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    /**
     * Shared by every ShowTip and HideTip call; null means no tip is currently held.
     */
    public static AlertDialog tipDialog = null ;
    public static void HideTip()
    {
        if(tipDialog!=null){
            // Hidden and then dismissed; the null that follows lets the next ShowTip create a
            // fresh dialog.
            tipDialog.hide();
            tipDialog.dismiss();
            tipDialog = null;
        }

    }
    /**
     * The dialog has no title or buttons; ShowTip sets the message again on every call.
     */
    public static AlertDialog CreateTipDialog(Context context, String errorMsg)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(errorMsg);

        return builder.create();
    }
    public static void ShowTip(String message) {
        Activity app = RaldenorSDK.ins().getActivity();
        // Created only when none is held, so repeated calls reuse one dialog and change just its
        // text.
        if(tipDialog==null) tipDialog = CreateTipDialog(app,message);
        tipDialog.setMessage(message);
        tipDialog.setCanceledOnTouchOutside(false);
        // If the activity is finishing, the dialog is dismissed and dropped instead of shown, so
        // the next call starts over.
        if (!app.isFinishing())
        {
            tipDialog.show();
        }else
        {
            tipDialog.dismiss();
            tipDialog = null;
        }
    }

    public static void showTipAuto(String message) {
        RaldenorSDK.ins().showTipsLong(message);
    }
}
