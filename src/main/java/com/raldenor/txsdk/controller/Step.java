package com.raldenor.txsdk.controller;

/**
 * SDK登陆流程
 * @category 登陆流程
 */

public class Step {
    // 流程步骤序号枚举
    // 用户协议步骤
    public static final int STEP_AGREEMENT = 1;
    // 权限申请步骤
    public static final int STEP_PERMISSION = 2;
    // 检查更新步骤
    public static final int STEP_UPDATE = 3;
    // abi检查
    public static final int STEP_ABI = 4;
    // obb检查
    public static final int STEP_OBB = 5;
    // 解压资源步骤
    public static final int STEP_RESOURCE = 6;
    // 第三方登陆
    public static final int STEP_THIRD_SDK = 7;
    // 登陆注册
    public static final int STEP_LOGIN_RESIGN = 8;
    // 进入游戏
    public static final int STEP_ENTER_GAME = 9;

}
