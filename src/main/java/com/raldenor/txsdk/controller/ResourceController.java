/*
 * Runs the core-resource extraction step: doing() marks the step running and starts extraction in
 * MyResourceHelper, which reports back through updateProgress() and initCoreResourceFinished().
 * Progress is pushed to the UI thread and shown in the SDK base view, and completion sets state 2
 * and posts MSG_STEP_OVER to the SDK.
 */
package com.raldenor.txsdk.controller;

import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.res.MyResourceHelper;
import com.raldenor.txsdk.utils.MyLogger;

/**
 * 核心资源解压步骤。
 * @category 登陆流程
 */
public class ResourceController implements IStepHandler{
    private int _state = 0;

    // 状态触发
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
        // 标记资源检查进行中
        setState(1);

        // The step stays in state 1 until initCoreResourceFinished() is called.
        checkCoreRes();

    }


    private void checkCoreRes(){
        MyResourceHelper.getInstance().initCoreResource();
    }




    // 进度更新反馈接口
    public void updateProgress(final String value){
        // Views may be touched only on the main thread, so the update is posted there whatever
        // thread reports progress.
        RaldenorSDK.ins().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RaldenorSDK.ins().base.setMyUpdateProgress(value);
                // The same fixed text is set on every progress update.
                String text = "核心资源解压中，请稍候.(不消耗流量)";
                RaldenorSDK.ins().base.setTxUpdateText(text);
            }
        });
    }
    // 核心资源初始完成
    public void initCoreResourceFinished(){
        MyLogger.i("initCoreResourceFinished---");

        stepOver();
    }

    public void stepOver(){
        //   设置状态为 完成
        setState(2);

        MyLogger.i("-----------------完成资源检查----------------");
        MyLogger.i("                               ");

        RaldenorSDK.ins().sendEmptyMessage2SDK(RaldenorSDK.MSG_STEP_OVER);
    }
}
