/*
 * Acts as the process-wide entry point that a host app drives in two phases. initApplication
 * stores app identity and creates the base controller with the application context. initActivity
 * then binds the main activity's views, installs a crash handler and builds the step controllers,
 * registering them with a StepController under numbers 1 to 9. Each MSG_STEP_OVER message sent
 * through the SDK handler advances that controller by calling doStep. Other classes reach the
 * shared state through ins() and the public controller fields, while the remaining methods handle
 * exit, error reporting, X5 WebView setup, toasts and a network check.
 */
package com.raldenor.txsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonObject;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.raldenor.txsdk.controller.AgreementController;
import com.raldenor.txsdk.controller.BaseController;
import com.raldenor.txsdk.controller.CpiAbiController;
import com.raldenor.txsdk.controller.OBBController;
import com.raldenor.txsdk.controller.PermissionController;
import com.raldenor.txsdk.controller.ResourceController;
import com.raldenor.txsdk.controller.StepController;
import com.raldenor.txsdk.controller.ThirdSDKController;
import com.raldenor.txsdk.controller.RaldenorLoginController;
import com.raldenor.txsdk.controller.UpdateController;
import com.raldenor.txsdk.controller.WebGameController;
import com.raldenor.txsdk.frags.FragmentManager;
import com.raldenor.txsdk.utils.CrashDialog;
import com.raldenor.txsdk.utils.CrashHandler;
import com.raldenor.txsdk.utils.MyLogger;
import com.raldenor.txsdk.utils.RaldeNorCallBackListener;
import com.raldenor.txsdk.utils.RaldenorHelper;
import com.raldenor.txsdk.utils.ToastUtil;

import java.io.IOException;

/**
 * 天玺SDK主类
 */
public class RaldenorSDK {
    /**
     * Message code handled by MySDKHandle; sending it through any of the send methods makes the
     * step controller run doStep.
     */
    public final static int MSG_STEP_OVER = 0x01;
    private static RaldenorSDK _ins;

    // 相关控制器
    public AgreementController agreement;
    public BaseController base;
    public CpiAbiController abi;
    public OBBController obb;
    public PermissionController permission;
    public ResourceController res;
    public ThirdSDKController third;
    public RaldenorLoginController loginController;
    public WebGameController gameController;
    public UpdateController updateController;
    public StepController step;

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * first creates the singleton, and MSG_STEP_OVER is handled on that thread.
     */
    private Handler mySDKHandler = new MySDKHandle();

    public String appId = "";
    public int versionCode = 1;
    public String versionName = "1.0.0";
    public Boolean isDebug = false;


    public RaldenorSDK() {
    }

    /**
     * Builds the single instance on the first call; later calls return the same object, so
     * controller fields set on it are seen by every caller.
     */
    public static RaldenorSDK ins() {
        if (_ins == null) {
            _ins = new RaldenorSDK();
        }
        return _ins;
    }

    /**
     * 初始化基础配置
     */
    public void initApplication(Context context, String appId, int versionCode, String versionName, Boolean isDebug) {
        // Must run before initActivity, because it creates base, which initActivity and most other
        // methods dereference. The context is cast to Application here and for ToastUtil, so
        // passing an Activity throws ClassCastException.
        MyLogger.i("initApplication");
        this.base = new BaseController();
        this.base.context = context;
        this.appId = appId;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.isDebug = isDebug;
        try {
            // Config completion arrives through this callback, which only logs via init(); an
            // IOException is logged and setup continues, so ToastUtil is still initialised.
            InitConfig.load(new RaldeNorCallBackListener<Void>() {
                @Override
                public void onCallback(Void msg) {
                    RaldenorSDK.ins().init();
                }
            });
        } catch (IOException e) {
            MyLogger.e("未正确加载init");
        }
        ToastUtil.initialize((Application) context);
    }

    /**
     * Only the web game controller is torn down; exit calls this before finishing the activity.
     */
    private void destroy(){
        if(gameController !=null){
            gameController.destroy();
        }
    }

    /**
     * 初始化MainActivity
     */
    public void initActivity(final Activity main, View[] views, FrameLayout flContentContainer) {
        // Views are taken by position: 0 update text, 1 background image, 2 progress bar, 3 login
        // button, 4 video, 5 layout, 6 age icon. A shorter array leaves the rest null, e.g. three
        // views set only the first three; an element of the wrong type throws ClassCastException.
        MyLogger.i("initActivity");
        base.main = main;
        base.txUpdate = (TextView) (views.length > 0 ? views[0] : null);
        base.bgImage = (ImageView) (views.length > 1 ? views[1] : null);
        base.updateProgress = (ProgressBar) (views.length > 2 ? views[2] : null);
        base.loginBtn = (Button) (views.length > 3 ? views[3] : null);
        base.video = (VideoView) (views.length > 4 ? views[4] : null);
        base.relativeLayout = (RelativeLayout) (views.length > 5 ? views[5] : null);
        base.ageIcon = (ImageView) (views.length > 6 ? views[6] : null);

        CrashHandler crashHandler = CrashHandler.getInstance();
        // On an uncaught error the handler opens CrashDialog in a new task with the message under
        // errMsg, then finishes the main activity and ends the process.
        crashHandler.init(this.base.context.getApplicationContext(), (Application) this.base.context, new CrashHandler.UpdataErrorInfoLinster() {
            @Override
            public void onUpdataErrorinfo(String msg) {
                Intent i = new Intent(main, CrashDialog.class);
                i.putExtra("errMsg", msg);
                MyLogger.e("crash by:" + msg);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                main.startActivity(i);
                main.finish();
                System.exit(0);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        // The container must have a view id, since fragments are placed by id rather than by
        // reference.
        FragmentManager.getIns().setMainContent(flContentContainer.getId());
        initStep();
    }

    /**
     * 预初始化界面
     */
    public void preInitActivity(final Activity main) {
    }

    public void initStep(){
        // Creation order differs from the registration numbers: the update controller is created
        // first but registered as 3, agreement as 1 and permission as 2; the number passed to
        // registStep is what identifies each step.
        step = new StepController();
        step.init();

        updateController = new UpdateController();
        ins().step.registStep(3, updateController);

        agreement = new AgreementController();
        ins().step.registStep(1, agreement);

        permission = new PermissionController();
        ins().step.registStep(2, permission);


        abi = new CpiAbiController();
        ins().step.registStep(4, abi);


        obb = new OBBController();
        ins().step.registStep(5, obb);

        res = new ResourceController();
        ins().step.registStep(6, res);

        third = new ThirdSDKController();
        ins().step.registStep(7, third);

        loginController = new RaldenorLoginController();
        ins().step.registStep(8, loginController);


        // Besides being registered as step 9, the game controller receives the application's
        // activity lifecycle callbacks.
        gameController = new WebGameController();
        ((Application) base.context).registerActivityLifecycleCallbacks(gameController);
        ins().step.registStep(9, gameController);

    }

    /**
     * Runs from the InitConfig load callback and only logs the load flag.
     */
    private void init() {
        MyLogger.i("初始化完成");
        MyLogger.i("is init config :" + InitConfig.isInit);
    }

    /**
     * Reached only from MySDKHandle, so each step advance happens on the handler's thread.
     */
    private void stepOver() {
        step.doStep();
    }

    public Activity getActivity() {
        return base.main;
    }

    /**
     * Depends on initActivity having set the main activity.
     */
    public String getPackageName() {
        return RaldenorSDK.ins().getActivity().getPackageName();
    }

    /**
     * Tears down the game controller, finishes the activity, then ends the JVM with status 0.
     */
    public void exit() {
        destroy();
        base.main.finish();
        System.exit(0);
    }

    public void sendMessage2SDK(int what) {
        mySDKHandler.sendMessage(mySDKHandler.obtainMessage(what));
    }

    /**
     * data becomes Message.obj; MySDKHandle reads only the what code and ignores every code except
     * MSG_STEP_OVER.
     */
    public void sendMessage2SDK(int what, Object data) {
        mySDKHandler.sendMessage(mySDKHandler.obtainMessage(what, data));
    }

    public void sendEmptyMessage2SDK(int what) {
        mySDKHandler.sendEmptyMessage(what);
    }

    public void sendMessageDelayed(int what, Object data, long delayMillis) {
        mySDKHandler.sendMessageDelayed(mySDKHandler.obtainMessage(what, data), delayMillis);
    }

    public void sendEmptyMessageDelayed(int what, long delayMillis) {
        mySDKHandler.sendEmptyMessageDelayed(what, delayMillis);
    }

    /**
     * Creates a new Handler on the calling thread's Looper, so the caller needs one; the listener
     * receives null after delay milliseconds.
     */
    public void delayCall(RaldeNorCallBackListener listener, int delay) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onCallback(null);
            }
        }, delay);
    }

    public void hideWaitDialog() {
        RaldenorSDK.ins().base.hideWaitDialog();
    }

    /**
     * Logs out through the third-party proxy, passing an empty string.
     */
    public void loginOut() {
        RaldenorSDK.ins().third.proxy.loginOut("");
    }


    /**
     * Asks for confirmation using resource strings; confirming calls exit, and cancelling only
     * dismisses the dialog.
     */
    public void reqExit() {
        Activity main = RaldenorSDK.ins().getActivity();
        AlertDialog.Builder dialog = new AlertDialog.Builder(main);
        String title = main.getString(R.string.apk_exit_title);
        String msg = main.getString(R.string.apk_exit_msg);
        String post = main.getString(R.string.apk_exit_confirm);
        String negative = main.getString(R.string.apk_exit_cancel);
        dialog.setTitle(title)
                .setMessage(msg)
                .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(post, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        RaldenorSDK.this.exit();
                    }
                });
        dialog.create().show();
    }

    public void postError(String errTitle, String errs) {
        // Reporting is on only when GAME_COLLECT_ERROR is exactly "1"; otherwise the method
        // returns before building anything.
        Boolean isReportErr = InitConfig.getSetting("GAME_COLLECT_ERROR").equals("1");
        String reqUrl = InitConfig.getSetting("GAME_REPORT_URL");
        if (!isReportErr) {
            return;
        }
        JsonObject jsonObject = new JsonObject();
        // Example: postError("Net", "timeout") sends err as "title:Net errors:timeout
        // DevInfo:...". If collecting device info throws, the DevInfo part is dropped and the
        // report still goes out.
        String str = "title:" + errTitle + " errors:" + errs;
        try {
            str = str + " DevInfo:" + RaldenorHelper.getDevInfo();
        } catch (Exception ignored) {
        }
        jsonObject.addProperty("err", str);
        RaldenorHelper.sendPhpPost(reqUrl, null, RaldenorHelper.getPhpRequest(jsonObject));
    }

    /**
     * Static, so it holds no reference to an SDK instance and reaches the singleton through ins()
     * instead.
     */
    private static class MySDKHandle extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_STEP_OVER) {
                RaldenorSDK.ins().stepOver();
            }
        }
    }

    /**
     * Starts X5 core setup with the base context, so initApplication must have run first. The
     * listeners only log, and any exception thrown during setup is logged rather than propagated.
     */
    public void initX5Webview() {
        Context context = RaldenorSDK.ins().base.context;
        try {
            QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
                @Override
                public void onViewInitFinished(boolean arg0) {
                    // x5内核初始化完成的回调，为true表示使用x5内核
                    MyLogger.w("x5初始化完成，当前是否使用x5内核：" + arg0);

                }

                @Override
                public void onCoreInitFinished() {
                }
            });
            // 监听x5内核的下载与安装
            QbSdk.setTbsListener(new TbsListener() {
                @Override
                public void onDownloadFinish(int i) {
                    MyLogger.i("X5", "    内核下载完成");
                }

                @Override
                public void onInstallFinish(int i) {
                    MyLogger.i("X5", "    内核安装完成");
                }

                @Override
                public void onDownloadProgress(int progress) {
                    MyLogger.i("X5", "   内核下载进度:" + progress);
                }
            });
        } catch (Exception e) {
            MyLogger.e("X5Webview未正常初始化");
        }
    }

    public void showTips(String tips) {
        // Shows a short toast only once a main activity exists, and makes the call on the caller's
        // thread.
        final Activity main = getActivity();
        if (main != null) {
            ToastUtil.show(tips);
        }
    }

    /**
     * Unlike showTips, this posts the long toast to the UI thread, so it can be called from
     * background threads.
     */
    public void showTipsLong(String tips) {
        final Activity main = getActivity();
        if (main != null) {
            main.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(tips, true);
                }
            });

        }
    }

    /**
     * True only when an active network exists and reports itself connected; getActiveNetworkInfo
     * is queried twice.
     */
    public boolean isOpenNetwork(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager.getActiveNetworkInfo() != null && connManager.getActiveNetworkInfo().isConnected()) {
            return true;
        }
        return false;
    }
}
