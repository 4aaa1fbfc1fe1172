/*
 * Startup step that reads the device's primary ABI and then always completes. On API 21 and above
 * it takes the first entry of Build.SUPPORTED_ABIS; on older versions it runs getprop and reads
 * the first line of output. A read failure is rethrown as a RuntimeException, so the step never
 * reaches onConfirm in that case. Otherwise the ABI is logged and onConfirm sets state 2 and posts
 * MSG_STEP_OVER.
 */
package com.raldenor.txsdk.controller;

import android.os.Build;

import com.raldenor.txsdk.InitConfig;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.utils.MyLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class CpiAbiController implements IStepHandler
{

	private int _state = 0;//ABI检查步骤的状态
	//0: 刚开始运行, 1: 正在运行该步骤，还没有完成，2 该步骤确认完成, 等待其他步骤确认
	@Override
	public void setState(int state){
		_state = state;
	}

	@Override
	public int getState(){
		return _state;
	}

	@Override
	public void doing(){
		setState(1);
		checkCPIabi();
	}
	/**
	 * The deprecation suppression covers the getprop path used on devices older than API 21.
	 */
	@SuppressWarnings("deprecation")
	private void checkCPIabi(){
		String cpu = null;
		try{
			if (Build.VERSION.SDK_INT >= 21) {
				// SUPPORTED_ABIS is ordered by preference, so index 0 is the device's preferred
				// ABI.
				cpu = Build.SUPPORTED_ABIS[0].toLowerCase();
			}
			else {
				try {
					Process process = Runtime.getRuntime().exec("getprop ro.product.cpu.abi");
					InputStreamReader ir = new InputStreamReader(process.getInputStream());
					BufferedReader input = new BufferedReader(ir);
					cpu = input.readLine().toLowerCase();
					input.close();
					ir.close();
				}
				catch (IOException e) {
					throw new RuntimeException("Can not detect device's ABI");
				}
			}
		}
		catch (NoSuchFieldError e) {
			// NoSuchFieldError is raised at runtime when the Build field is absent; it is
			// converted to the same RuntimeException as an I/O failure.
			throw new RuntimeException("Can not detect device's ABI");
		}
		// x86 设备目前不做特殊处理
		boolean cpuIsX86 = cpu.contains("x86");

		MyLogger.i("checkCPIabi: "+cpu+"enablex86download:" + (InitConfig.getSetting("CHECK_X86_ENABLE").equals("1")));
		// The step completes whatever ABI was detected.
		onConfirm();
	}

	/**
	 * Calling this finishes the step: state 2, then the step-over message to the SDK.
	 */
	public void onConfirm(){
		setState(2);
		MyLogger.i("-----------------完成检查ABI----------------");
		MyLogger.i("                               ");
		RaldenorSDK.ins().sendEmptyMessage2SDK(RaldenorSDK.MSG_STEP_OVER);
	}

}
