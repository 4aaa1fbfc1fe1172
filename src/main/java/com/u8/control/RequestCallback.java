package com.u8.control;

/**
 * Unlike ResponseHandler.onFail, the error code here is a String.
 */
public interface RequestCallback {
	/**
	 * 请求成功返回结果后执行
	 * @param response 返回的字符串
	 */
	public void onSuccess(String response);
	
	/**
	 * 请求失败后执行
	 * @param errorCode 错误代码
	 */
	public void onFail(String errorCode);
}
