/*
 * Drives the start-up flow as an ordered list of step numbers read from the comma-separated
 * QUEUE_START setting, with one IStepHandler registered per number. doStep() looks at the current
 * handler's state, where 0 starts it, 1 waits (except that the permission step may run again) and
 * 2 moves on through next(). Handlers must be registered before init(), or doStep() returns at
 * once. Step numbers listed without a handler are skipped, and backToStep() rewinds by resetting
 * the states of the chosen step and every later one.
 */
package com.raldenor.txsdk.controller;

import android.text.TextUtils;

import com.raldenor.txsdk.InitConfig;
import com.raldenor.txsdk.utils.MyLogger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * SDK登陆流程控制器
 * @category 登陆流程
 */
public class StepController {

    // 存放流程步骤
    public HashMap<Integer, IStepHandler> stepMap = new HashMap<>();
    // 当前步骤
    public int curr = -1;
    // 初始流程列表
    List<String> steps;

    /**
     * 初始
     */
    public void init(){
        // 配置表流程步骤
        String start = InitConfig.getSetting("QUEUE_START");
        // 准备配置表初始进行列表
        steps = Arrays.asList(TextUtils.split(start,","));

        // 如果当前队列步骤处于 未操作状态，则重新定位到首个
        if (curr == -1){
            // Only an untouched controller starts at the first listed step; a controller already
            // moved keeps its position when init() runs again.
            curr = Integer.parseInt(steps.get(0));
        }

        // 开始进行步骤
        doStep();

    }

    /**
     * 注册步骤
     * @param step 步骤号
     * @param handler 步骤句柄
     */
    public void registStep(int step, IStepHandler handler){
        stepMap.put(step,handler);
    }



    /**
     * 进行步骤内容
     */
    public void doStep(){
        // With no registered handlers nothing runs, and curr is left as it was.
        if (stepMap.size() <= 0){
            return;
        }
        // 找到当前步骤句柄
        IStepHandler current = stepMap.get(curr);
        if(current == null){
            // 未找到则尝试进行下一步
            next();
            return;
        }
        int state = current.getState();

        MyLogger.i("dostep state==== " + state);

        switch (state){
            case 0:
                // The handler sets state 1 itself and reports completion later; this call does not
                // advance.
                current.doing();
                break;
            case 1:
                if (curr == Step.STEP_PERMISSION){
                    // 权限申请步骤进行中时可再次执行
                    current.doing();
                }
                break;
            case 2:
                // A finished step advances at once, so repeated doStep() calls walk past every
                // completed step.
                next();
                break;
        }

    }

    /**
     * 自动延续下一步
     */
    private void next(){
        // The list holds strings, so curr is turned into text before the lookup; a number not in
        // the list gives -1 and the flow restarts at the first entry.
        int index = steps.indexOf(curr+"");
        // 到达流程末尾
        if (index >= steps.size()-1){
            allOver();
            return;
        }
        // 更新当前步骤，并进行步骤内容
        curr = Integer.parseInt(steps.get(index + 1));
        // Recursion continues until a handler is not yet finished or the list ends.
        doStep();
    }

    /**
     * 流程全部结束
     */
    public void allOver(){
        MyLogger.i("step all over !!!!");
        MyLogger.i("-----------------完成登陆流程----------------");
        MyLogger.i("                               ");
    }


    /**
     * 回退，退回到指定步骤或上几次流程
     * @param step 步骤号， 小于零则回退几次
     */
    public void backToStep(int step){
        // Only states and curr change here; the flow resumes on the next doStep().
        List<String> back;
        if (step >= 0){
            int index = steps.indexOf(step + "");
            if (index < 0){
                return;
            }
            // Asking for a step that is not in the list changes nothing.
            back = steps.subList(index,steps.size());
            // 回到指定的步骤
            curr = step;
        } else {
            // index 为当前步骤的索引，若未找到按末尾计算
            int index = steps.indexOf(""+curr);
            if (index == -1){
                // If curr is not in the list, counting starts from the last entry.
                index = steps.size()-1;
            }
            // 计算回退的步骤，最多退到第一步
            index = Math.max(index + step, 0);

            back = steps.subList(index,steps.size());
            // 回到指定的步骤
            curr = Integer.parseInt(steps.get(index));
        }
        MyLogger.i("=====back to step===="+curr);
        for (int i = 0; i < back.size(); i++) {
            clearStepState(Integer.parseInt(back.get(i)));
        }
    }

    private void clearStepState(int step){
        IStepHandler handler = stepMap.get(step);
        if (handler==null){
            return;
        }
        // State 0 makes the next doStep() call doing() on this handler again.
        handler.setState(0);
    }



    private int findArr(String[] arr, String value) {
        for (int i = 0; i < arr.length; i++) {
            if (arr[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }

}
