/*
 * Entry point for the payment SDK, built only from static methods. initSDK and jsPay check the
 * caller's Activity, Intent and listener, load native libraries and fill CommonVars, then start a
 * background thread that asks the CheckAndDownload dispatcher to upgrade modules. UpgradeCallback
 * receives that result, reloads modules if an upgrade happened, and hands off to initCore, which
 * dispatches InitSdk or JsPay and starts SDKService on success. pay goes straight to the Pay
 * dispatcher, so it needs an earlier successful initialization, and exitSDK dispatches ExitSdk and
 * stops the service. Setup failures go to the listener and are also recorded through InitLog or
 * PayLog with numeric status codes.
 */
package cn.uc.paysdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.common.SharePreferenceCustom;
import cn.uc.paysdk.face.Commands;
import cn.uc.paysdk.face.IDispatcher;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;
import cn.uc.paysdk.log.Logger;
import cn.uc.paysdk.module.ModuleManager;
import cn.uc.paysdk.service.SDKService;
import cn.uc.paysdk.upgrade.UpgradeController;
import cn.uc.paysdk.util.NativeLoader;
import cn.uc.paysdk.util.SdkLog;
import cn.uc.paysdk.util.SdkSetup;

/**
 * SDK核心类。
 * 
 */
public class SDKCore {
    private static final String TAG = "SDKCore_ugpsdk";

    /**
     * Shared by checkUpgrade, the jsPay worker thread and UpgradeCallback. The first of the first
     * two to run creates it, and later calls reuse it. UpgradeCallback calls prepare on it again
     * after an upgrade, relying on one of those paths having set it first.
     */
    private static UpgradeController sUpgradeCtrl = null;

    /**
     * 禁止外部实例化SDK-core类
     */
    private SDKCore() {
    }

    /**
     * 预留接口，目前不做任何处理。
     * 
     * @param application
     *            当前的 Application 实例
     */
    public static void registerEnvironment(Application application) {

    }

    /**
     * 通知错误。
     * 
     * @param listener
     *            监听器
     * @param error
     *            错误异常
     */
    private static void notifyError(SDKCallbackListener listener, SDKError error) {
        // Unlike reportError, this has no null check. Every caller reaches it only through initSDK
        // or jsPay, and both have already rejected a null listener.
        listener.onErrorResponse(error);
    }

    /**
     * 初始化SDK。
     * 
     * @param context
     *            当前的activity
     * @param data
     *            附加数据
     * @param listener
     *            监听器
     * @throws SDKError
     *             SDK 异常
     */
    public static void initSDK(final Activity context, final Intent data, final SDKCallbackListener listener)
            throws SDKError {
        Log.d(TAG, "ugpsdk init");
        // status and optStr feed InitLog.fail in the finally block, where 0 means nothing went
        // wrong. The codes set here are 1 for no listener, 2 for no context, 3 for no extras, 5
        // for a native load failure and 9 for a caught exception.
        int status = 0;
        String optStr = "";
        try {
            if (context != null) {
                CommonVars.setContext(context);
                // GAME_ID is replaced only when the Intent carries a game_id extra; otherwise it
                // keeps whatever value it already had.
                if (data != null && data.hasExtra("game_id")) {
                    CommonVars.GAME_ID = data.getStringExtra("game_id");
                }
                Logger.init("shell_logs");

                // 开启INIT日志上传
                InitLog.start(SharePreferenceCustom.getUserdata(context, CommonVars.SDK_VERSION), data);
                SdkSetup.init(context.getApplicationContext());

                // The listener is checked only after logging, InitLog.start and SdkSetup.init have
                // run, so those side effects happen even when the call is then rejected.
                if (listener == null) {
                    status = 1;
                    optStr = "listen is null";
                    throw new SDKError("初始化回调监听为空!");
                }

                final Bundle extras = data.getExtras();
                if (extras != null) {
                    // 从初始化任务中加载Native so
                    int code;
                    // A nonzero loader code marks status 5, but initialization goes on: initVars
                    // still runs and the upgrade thread still starts. The failure is only recorded
                    // by InitLog in the finally block.
                    if ((code = NativeLoader.load(context.getApplicationContext(), extras)) != 0) {
                        status = 5;
                        optStr = "Native So 加载失败";
                        Log.d(TAG, optStr + ":" + code);
                    }

                    CommonVars.initVars(context, extras);
                } else {
                    // With no extras, initVars is skipped and the worker thread receives a null
                    // Bundle, yet it still starts. Status 3 is then logged in the finally block.
                    status = 3;
                    optStr = "Intent is null";
                }

                // initSDK returns before the outcome is known. The result reaches the listener
                // later, through checkUpgrade and then either UpgradeCallback or initCore.
                final Thread th = new Thread(new Runnable() {
                    public void run() {
                        checkUpgrade(context, extras, false, listener);
                    }
                });
                th.setName("InitSdkThread");
                th.start();

            } else {
                status = 2;
                optStr = "context is null";
                Log.d(TAG, optStr);
                throw new SDKError("context为空!");
            }
        } catch (Exception e) {
            // The exception message is appended to optStr for logging. With no listener, the error
            // is rethrown with code -258 so the caller still sees it. Otherwise it goes to the
            // listener and initSDK returns normally.
            status = 9;
            optStr = "初始化准备参数过程出错:";
            if (!TextUtils.isEmpty(e.getMessage())) {
                optStr += e.getMessage();
            }
            Log.d(TAG, optStr + ":" + e.getMessage());
            if (listener == null) {
                throw new SDKError(optStr, -258);
            }
            listener.onErrorResponse(new SDKError(optStr, -258));
        } finally {
            // 开启INIT日志上传
            if (status > 0 && !TextUtils.isEmpty(optStr)) {
                InitLog.fail(SharePreferenceCustom.getUserdata(context, CommonVars.SDK_VERSION), status, optStr);
            }
        }
    }

    /**
     * 检查升级。
     * 
     * @param context
     *            当前actvitiy
     * @param data
     *            数据
     * @param jsGo
     *            是否需要发起支付动作
     * @param listener
     *            回调监听
     */
    static void checkUpgrade(final Activity context, final Bundle data, final boolean jsGo,
            final SDKCallbackListener listener) {
        if (sUpgradeCtrl == null) {
            sUpgradeCtrl = new UpgradeController(context);
        }
        // prepare runs on every check, before ModuleManager is asked for the core module.
        sUpgradeCtrl.prepare();

        // There are three outcomes. With no core module, the listener gets an error and InitLog
        // records status 6. With a core but no CheckAndDownload dispatcher, the upgrade is skipped
        // and initCore runs at once. With a dispatcher, the upgrade runs and UpgradeCallback moves
        // on to initCore whether it succeeds or fails.
        if (ModuleManager.getInstance().getCore() != null) {
            IDispatcher dispatch = ModuleManager.getInstance().getDispatcher(Commands.CheckAndDownload);
            if (dispatch == null) {
                SdkLog.error(TAG, 5007, "获取检查升级模块失败");
                Logger.markFail("upgrade", "upgrade.load_module_error", CommonVars.GAME_ID);
                initCore(context, data, jsGo, listener);
            } else {
                SdkLog.info(TAG, "开始调用检查升级接口：CheckAndDownload");
                // jsGo passes through UpgradeCallback to initCore, where true selects the JsPay
                // command instead of InitSdk.
                dispatch.invoke(Commands.CheckAndDownload, data, context, new UpgradeCallback(context, data, jsGo,
                        listener));
            }
        } else {
            SdkLog.error(TAG, 5008, "加载模块失败!");
            notifyError(listener, new SDKError("加载模块失败!"));
            // 开启INIT日志上传
            InitLog.fail(SharePreferenceCustom.getUserdata(context, CommonVars.SDK_VERSION), 6, "核心插件加载失败");
        }
    }

    /**
     * 设置SDK的DEBUG模式。
     * 
     * @param hasDebug
     *            DEBUG状态。
     */
    public static void setDebugMode(boolean hasDebug) {
        CommonVars.debugMode = hasDebug;
    }

    /**
     * 通过原生js调用SDK支付。
     * 
     * @param context
     *            当前的activity。
     * @param payInfo
     *            支付信息。
     * @param data
     *            附加数据。
     * @param listener
     *            回调监听。
     * @throws Exception
     *             异常。
     */
    public static void jsPay(final Activity context, String payInfo, Intent data, final SDKCallbackListener listener)
            throws Exception {
        // SdkSetup.init runs before the listener check, so it happens even when the call is then
        // rejected by throwing.
        if (context != null) {
            SdkSetup.init(context.getApplicationContext());
        }
        // A missing listener is the only case that throws. Every other invalid input is reported
        // to the listener, and jsPay returns normally.
        if (listener == null) {
            throw new SDKError("初始化回调监听为空!");
        }

        if (context == null) {
            Log.w(TAG, "初始化上下文对象为空!");
            listener.onErrorResponse(new SDKError("初始化上下文对象为空!"));
        } else if (data == null) {
            Log.w(TAG, "初始化Intent对象为空!");
            // A missing Intent or empty payInfo gets error code 4096, while a missing context uses
            // the SDKError default code.
            listener.onErrorResponse(new SDKError("初始化Intent对象为空!", 4096));
        } else if (TextUtils.isEmpty(payInfo)) {
            Log.w(TAG, "PayInfo数据为空!");
            listener.onErrorResponse(new SDKError("PayInfo数据为空!", 4096));
        } else {
            // 解析传递的支付数据
            SdkSetup.prepare(payInfo, data);
            final Bundle bundle = data.getExtras();
            // The extras bundle carries payInfo under "pay_info". This same bundle is what the
            // upgrade and core dispatchers receive below.
            bundle.putString("pay_info", payInfo);

            // so 初始化
            int code;
            // Unlike in initSDK, a native load failure here stops the flow. The listener gets
            // error 4114 with the loader code appended, and no worker thread is started.
            if ((code = NativeLoader.load(context, bundle)) != 0) {
                Log.w(TAG, "so 初始化失败!" + " code=" + code);
                listener.onErrorResponse(new SDKError("so 初始化失败!" + " code=" + code, 4114));
            } else {
                CommonVars.initVars(context, bundle);

                Logger.init("shell_logs");

                // The thread repeats checkUpgrade with jsGo fixed to true. The one difference is
                // the missing-core case, which also marks "init.load_module_error" in Logger and
                // logs its own InitLog message before notifying the listener.
                final Thread th = new Thread(new Runnable() {
                    public void run() {
                        if (sUpgradeCtrl == null) {
                            sUpgradeCtrl = new UpgradeController(context);
                        }
                        sUpgradeCtrl.prepare();

                        if (ModuleManager.getInstance().getCore() != null) {
                            IDispatcher dispatch = ModuleManager.getInstance().getDispatcher(Commands.CheckAndDownload);
                            if (dispatch == null) {
                                SdkLog.error(TAG, 5007, "获取检查升级模块失败");
                                Logger.markFail("upgrade", "upgrade.load_module_error", CommonVars.GAME_ID);
                                initCore(context, bundle, true, listener);
                            } else {
                                SdkLog.info(TAG, "开始调用检查升级接口：CheckAndDownload");
                                dispatch.invoke(Commands.CheckAndDownload, bundle, context, new UpgradeCallback(context,
                                        bundle, true, listener));
                            }
                        } else {
                            Logger.markFail("init", "init.load_module_error", CommonVars.GAME_ID);
                            SdkLog.error(TAG, 5008, "加载模块失败!");
                            // 开启INIT日志上传
                            InitLog.fail(SharePreferenceCustom.getUserdata(context, CommonVars.SDK_VERSION),
                                    6, "jspay 加载核心模块失败1!");
                            notifyError(listener, new SDKError("加载模块失败!"));
                        }
                    }
                });

                th.start();
            }
        }
    }

    /**
     * 支付。
     * 
     * @param context
     *            当前的activity。
     * @param data
     *            支付信息。
     * @param callback
     *            回调监听。
     * @throws Exception
     *             异常。
     */
    public static void pay(final Activity context, Intent data, final SDKCallbackListener callback) throws Exception {
        // The finally block calls PayLog.start(data) on every exit, including the throw for a null
        // callback, so rejected calls also start a pay log.
        try {
            Log.d(TAG, "ugpsdk pay");
            if (callback == null) {
                PayLog.openFail(1, "callBack is null");
                throw new SDKError("callBack is null", 4100);
            }

            // Each check failure records a PayLog open-failure status (2, 3 or 4) and sends error
            // code 4101, 4102 or 4103 through reportError. reportError swallows anything the
            // callback throws.
            if (context == null) {
                PayLog.openFail(2, "context is null");
                reportError(new SDKError("context is null", 4101), callback);
            } else if (data == null) {
                PayLog.openFail(3, "intent is null");
                reportError(new SDKError("intent is null", 4102), callback);
            } else if (data.getExtras() == null) {
                PayLog.openFail(4, "params is null");
                reportError(new SDKError("params is null", 4103), callback);
            } else {
                CommonVars.setContext(context);
                // 请求支付，直接调用核心模块的分发器

                final Bundle bundle = data.getExtras();
                // pay never runs the upgrade check or initCore. A null Pay dispatcher is taken to
                // mean initialization did not succeed, and it is reported as 4097.
                final IDispatcher dispatch = ModuleManager.getInstance().getDispatcher(Commands.Pay);
                if (dispatch == null) {
                    PayLog.openFail(6, "plugin load error");
                    SdkLog.warn(TAG, 5011, "SDK未初始化成功，请重新初始化!");
                    reportError(new SDKError("SDK未初始化成功，请重新初始化!", 4097), callback);
                } else {
                    dispatch.invoke(Commands.Pay, bundle, context, new SDKCallbackListener() {

                        public void onSuccessful(int code, Response data) {
                            // The wrapper filters out two internal codes. Success code 4111 only
                            // logs that payment opened, and error code 4112 only logs an open
                            // failure; neither reaches the caller. Every other result, including a
                            // null error, is logged as a pay success or failure and then
                            // forwarded.
                            if (code == 4111) {
                                PayLog.openSuc();
                            } else {
                                PayLog.paySuc(data);
                                callback.onSuccessful(code, data);
                            }
                        }

                        public void onErrorResponse(SDKError error) {
                            if (error != null && error.getCode() == 4112) {
                                PayLog.openFail(error.getCode(), error.getMessage());
                            } else {
                                PayLog.payFail(error);
                                callback.onErrorResponse(error);
                            }
                        }
                    });
                }
            }

        } finally {
            // 开启支付日志上传
            PayLog.start(data);
        }
    }

    /**
     * 退出SDK。
     * 
     * @param context
     *            当前的activity。
     */
    public static void exitSDK(Activity context) {
        // Works from CommonVars.context, which initSDK and pay store, rather than from the
        // argument. When no context was ever stored, the call does nothing.
        if (CommonVars.context != null) {
            final IDispatcher dispatch = ModuleManager.getInstance().getDispatcher(Commands.ExitSdk);
            try {
                if (dispatch != null) {
                    // ExitSdk is dispatched with no data, activity or listener. SDKService is
                    // stopped whether or not the dispatcher exists, and any exception is only
                    // printed.
                    dispatch.invoke(Commands.ExitSdk, null, null, null);
                }

                final Intent requestIntent = new Intent(CommonVars.context, SDKService.class);
                CommonVars.context.stopService(requestIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化Core核心。
     * 
     * @param context
     *            当前的activity。
     * @param data
     *            附加数据。
     * @param isJsPay
     *            是否需要进行支付。
     * @param listener
     *            回调监听。
     */
    private static void initCore(final Activity context, final Bundle data, final boolean isJsPay,
            final SDKCallbackListener listener) {
        try {
            // The SDK listener is bound to the Application before any dispatch, so it is set up
            // even if no init dispatcher is found.
            SdkListener.getSdkListener().init(context.getApplication());

            // When isJsPay is true, the core module gets the JsPay command, which covers
            // initialization plus payment in one dispatch. Otherwise it gets plain InitSdk.
            Commands cmd = Commands.InitSdk;
            if (isJsPay) {
                cmd = Commands.JsPay;
            }
            final IDispatcher dispatch = ModuleManager.getInstance().getDispatcher(cmd);
            if (dispatch == null) {
                SdkLog.warn(TAG, 5012, "获取不到初始化函数!");
                InitLog.fail(SharePreferenceCustom.getUserdata(context.getApplicationContext(), CommonVars.SDK_VERSION),
                        6, "dispatcher is null");
                notifyError(listener, new SDKError("获取不到初始化函数!"));
            } else {
                dispatch.invoke(cmd, data, context, new SDKCallbackListener() {

                    public void onSuccessful(int code, Response data) {

                        // Code 4113 counts as a success the caller never hears about: SDKService
                        // is not started and the listener is not called. For any other code, the
                        // service is started before the listener is told. In both cases
                        // InitLog.suc logs success, and the stored SDK-version user data is then
                        // overwritten.
                        if (code != 4113) {
                            SdkLog.info(TAG, "初始化成功，启动SDKService!");

                            final Intent requestIntent = new Intent(context, SDKService.class);
                            context.startService(requestIntent);

                            listener.onSuccessful(code, data);
                        }
                        // 进行初始化成功数据上传
                        InitLog.suc(SharePreferenceCustom.getUserdata(context, CommonVars.SDK_VERSION));
                        SharePreferenceCustom.saveUserdata(context, CommonVars.SDK_VERSION, "");
                    }

                    // The listener hears about the failure first, and InitLog then records status
                    // 8.
                    public void onErrorResponse(SDKError error) {
                        SdkLog.warn(TAG, 5013, "初始化SDK过程失败!");
                        listener.onErrorResponse(error);
                        // 进行初始化失败数据上传
                        InitLog.fail(SharePreferenceCustom.getUserdata(context, CommonVars.SDK_VERSION),
                                8, "plugin run error");
                    }
                });
            }

        } catch (Exception e) {
            // Any exception thrown while setting up or dispatching is logged with InitLog status
            // 9. The listener gets a generic error through reportError, so an exception from the
            // listener itself is swallowed.
            SdkLog.warn(TAG, 5013, e.getMessage());
            InitLog.fail(SharePreferenceCustom.getUserdata(context, CommonVars.SDK_VERSION), 9,
                    e.getMessage());
            reportError(new SDKError("初始化SDK过程失败!"), listener);
        }
    }

    /**
     * The error is delivered only when a callback exists. Anything the callback throws is caught
     * and its message logged, so it cannot escape into pay or initCore.
     */
    private static void reportError(SDKError exception, SDKCallbackListener callBack) {
        if (callBack != null) {
            try {
                callBack.onErrorResponse(exception);
            } catch (Throwable e) {
                SdkLog.info(TAG, e.getMessage());
            }
        }
    }

    /**
     * 执行升级回调内部类。
     */
    static class UpgradeCallback implements SDKCallbackListener {

        private final Activity activity;

        private final Bundle data;

        private final SDKCallbackListener listener;

        /**
         * Copied unchanged into every initCore call, so an upgrade started from jsPay still ends
         * in the JsPay command.
         */
        private final boolean jsInvoke;

        public UpgradeCallback(Activity activity, Bundle data, boolean jsInvoke, SDKCallbackListener listener) {
            this.activity = activity;
            this.data = data;
            this.listener = listener;
            this.jsInvoke = jsInvoke;
        }

        public void onSuccessful(int code, Response data) {
            SdkLog.info(TAG, "检查升级成功!");
            Logger.markSuccess("upgrade", CommonVars.GAME_ID);
            // Code 1 means modules were updated. The controller is prepared again and
            // ModuleManager is reset so that the core is loaded afresh. Any other success code
            // goes straight to initCore with the existing modules.
            if (code == 1) {
                // 执行模块更新逻辑
                sUpgradeCtrl.prepare();

                // 清空所有模块
                ModuleManager.reset();

                // 加载更新后的模块
                if (ModuleManager.getInstance().isCoreLoaded() && ModuleManager.getInstance().getCore() != null) {
                    // Only reached when the reloaded core is both reported as loaded and returned
                    // non-null. Otherwise InitLog records status 6, the listener gets an error,
                    // and initialization is not attempted.
                    initCore(activity, this.data, jsInvoke, listener);
                } else {
                    Log.w(TAG, "升级后，加载Core模块失败!");
                    // 开启INIT日志上传
                    InitLog.fail(SharePreferenceCustom.getUserdata(activity, CommonVars.SDK_VERSION),
                            6, "升级后加载核心模块失败!");
                    notifyError(listener, new SDKError("加载核心模块失败!"));
                }
            } else {
                initCore(activity, this.data, jsInvoke, listener);
            }
        }

        public void onErrorResponse(SDKError error) {
            Log.w(TAG, "升级模块失败!" + error.getMessage());
            // A failed upgrade is not fatal: initialization continues with the modules already
            // present, and the same jsInvoke choice is kept.
            initCore(activity, this.data, jsInvoke, listener);
        }
    }
}
