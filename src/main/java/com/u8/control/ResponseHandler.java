package com.u8.control;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class ResponseHandler extends Handler{
	public static final int CODE_START = 1;
	public static final int CODE_SUCCESS = 2;
	public static final int CODE_FAIL = 3;

	// 回应总在主线程交给回调，与发请求的线程无关
	public ResponseHandler() {
		// Calls arrive on the main thread.
		super(Looper.getMainLooper());
	}
	
	public abstract void onStart();
	
	public abstract void onSuccess(String response);
	
	public abstract void onFail(int errorCode);
	
	@Override
	public void dispatchMessage(Message msg) {
		// The base dispatch still runs first. Any what value other than the three codes is
		// ignored.
		super.dispatchMessage(msg);
		Bundle bundle = msg.getData();
		switch (msg.what) {
		case CODE_START:
			onStart();
			break;
		case CODE_FAIL:
			// A fail message without "errorCode" reports 0.
			int errorCode = bundle.getInt("errorCode");
			onFail(errorCode);
			break;
		case CODE_SUCCESS:
			String response = bundle.getString("response");
			onSuccess(response);
			break;
		}
	}
}
