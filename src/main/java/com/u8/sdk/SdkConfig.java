/*
 * Holds static SDK settings that initConfig overwrites by key from the config named by FILE_NAME,
 * read through MutilChannelPackageUtils.getConfigInfo. Each action URL is a base URL followed by
 * that action's configured path, so the base URLs must be read first. Until initConfig runs, the
 * fields keep their declared defaults.
 */
package com.u8.sdk;

import android.content.Context;

import com.u8.control.MutilChannelPackageUtils;

public class SdkConfig {
	public static String CHANNEL = "ALIGAME";
	// 订单下单地址
	public static String URL_PAY = "";
	// 登录相关接口的基础地址
	public static String URL_LOGIN = "";

	public static String ACTIONG_DEVICE_ACTIVE = "";// 设备激活启动游戏上报
	public static String ACTIONG_GETORDER = "";	// 下单接口
	public static String ACTIONG_REPORTLOGIN = ""; // 登录接口
	public static String ACTIONG_GET_ACCOUNT = ""; // sdk登录接口
	public static String ACTIONG_CREATE_ROLE = ""; // 创建角色接口
	public static String FILE_NAME = "ydConfig";
	public static int GAME_ID = 0;
	public static String WORDS_CHECK = ""; // 敏感词校验地址，为空时用 YDTool 的默认地址
	public static void initConfig(Context context) {
		// Both base URLs are assigned before the action lines below, which prefix them.
		URL_PAY = MutilChannelPackageUtils.getConfigInfo(context, FILE_NAME, "URL_PAY");
		URL_LOGIN = MutilChannelPackageUtils.getConfigInfo(context, FILE_NAME, "URL_LOGIN");
		ACTIONG_DEVICE_ACTIVE = URL_LOGIN + MutilChannelPackageUtils.getConfigInfo(context, FILE_NAME ,  "ACTIONG_DEVICE_ACTIVE") ;
		// The order action is the only one built on the pay base; the rest use the login base.
		ACTIONG_GETORDER = URL_PAY + MutilChannelPackageUtils.getConfigInfo(context, FILE_NAME ,  "ACTIONG_GETORDER") ;
		ACTIONG_CREATE_ROLE = URL_LOGIN + MutilChannelPackageUtils.getConfigInfo(context, FILE_NAME ,  "ACTIONG_CREATE_ROLE") ;
		ACTIONG_REPORTLOGIN = URL_LOGIN + MutilChannelPackageUtils.getConfigInfo(context, FILE_NAME ,  "ACTIONG_REPORTLOGIN") ;
		ACTIONG_GET_ACCOUNT = URL_LOGIN + MutilChannelPackageUtils.getConfigInfo(context, FILE_NAME ,  "ACTIONG_GET_ACCOUNT") ;
		
		WORDS_CHECK = MutilChannelPackageUtils.getConfigInfo(context, FILE_NAME ,  "WORDS_CHECK");
		// trim drops surrounding whitespace, but a non-numeric value makes parseInt throw
		// NumberFormatException, leaving every field above already updated.
		GAME_ID = Integer.parseInt( MutilChannelPackageUtils.getConfigInfo(context, FILE_NAME ,  "GAME_ID").trim() );
		
	}

}
