/*
 * Runs the privacy-agreement step of the startup sequence. doing() marks the step running and
 * reads a stored flag whose key is prefixed with the third-party proxy's flavor name. If the flag
 * is "1", stepOver() finishes at once. Otherwise the agreement fragment is shown and the step
 * waits until userAgreeHandler() stores the flag, clears the fragment and finishes. Finishing sets
 * state 2, calls initX5Webview and posts MSG_STEP_OVER to the SDK.
 */
package com.raldenor.txsdk.controller;

import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.frags.FragmentClassName;
import com.raldenor.txsdk.frags.FragmentManager;
import com.raldenor.txsdk.utils.MyLogger;
import com.raldenor.txsdk.utils.TxSharedPreference;

public class AgreementController implements IStepHandler
{
    /**
     * Set to true only in stepOver; nothing in this class reads it.
     */
    public Boolean isAgree = false;

    private int _state = 0;

    //0: 刚开始运行, 1: 正在运行该步骤，还没有完成，2 该步骤确认完成, 等待其他步骤确认
    @Override
    public void setState(int state)
    {
        _state = state;
    }

    @Override
    public int getState()
    {
        return _state;
    }

    @Override
    public void doing()
    {
        setState(1);
        checkNotice();
    }

    public void stepOver()
    {
        isAgree = true;
        setState(2);//隐私协议步骤结束
        MyLogger.i("-----------------隐私协议确认框----------------");
        MyLogger.i("                               ");
        // The webview is initialised only after agreement is confirmed, and before the step-over
        // message is posted.
        RaldenorSDK.ins().initX5Webview();
        RaldenorSDK.ins().sendEmptyMessage2SDK(RaldenorSDK.MSG_STEP_OVER);
    }

    private void checkNotice()
    {
		ThirdSDKController sdkController = RaldenorSDK.ins().third;
		// The flavor prefix gives each flavor its own agreement record; with no proxy the key has
		// no prefix.
		String pvtFlag = sdkController.proxy == null ? "" : sdkController.proxy.getFlavorName();
		String agreeNotice = TxSharedPreference.get(pvtFlag+"_agreement_notice");

		// A missing value (null) or any value other than "1" counts as not yet agreed, so the
		// fragment is shown.
		Boolean hasAgreed = agreeNotice!=null && agreeNotice.equals("1");
		MyLogger.i("check notice !!!!!!!!" + hasAgreed);

		if(hasAgreed)
        {
			stepOver();
		}
		else
        {
			String clsName = FragmentClassName.AGREEMENT;
			FragmentManager.getIns().switchFragment(clsName,"1,null");
		}
    }


    public void userAgreeHandler()
    {
		ThirdSDKController sdkController = RaldenorSDK.ins().third;
		String pvtFlag = sdkController.proxy == null ? "" : sdkController.proxy.getFlavorName();
		// The key must be built exactly as in checkNotice, or the next run would not find the
		// stored consent and would show the agreement again.
		TxSharedPreference.set(pvtFlag+"_agreement_notice","1");

        // The agreement fragment is removed before stepOver posts the step-over message.
        FragmentManager.getIns().clearFragment();
		stepOver();
	}


}
