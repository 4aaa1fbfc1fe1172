/*
 * Downloads one expansion file: the main file while RaldenorConfig marks it invalid, otherwise the
 * patch file, with names and paths taken from ObbUtils. There are two entry points. myDownObbFile
 * streams through MyHttpUtil on a new thread, and myDownObbFileByOkDownload builds an OkDownload
 * task and keeps its listener so it can enqueue the task again. Both write to a ".tmp" file in the
 * expansion save directory and post codes to the shared MessageHandler, which forwards progress,
 * failures and completion to the SDK's OBB controller. On completion the handler moves the temp
 * file over the final path, and the OkDownload path also schedules stall checks that cancel the
 * task after six silent seconds.
 */
package com.raldenor.txsdk.obb;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.google.android.vending.expansion.downloader.Helpers;
import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.raldenor.txsdk.R;
import com.raldenor.txsdk.RaldenorConfig;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.controller.OBBController;
import com.raldenor.txsdk.net.MyHttpUtil;
import com.raldenor.txsdk.net.NetDownloadListner;
import com.raldenor.txsdk.utils.MyLogger;

import java.io.File;
import java.util.List;
import java.util.Map;

public class MyObbFileMgr {
    /**
     * Message codes for msgHandler, which dispatches on msg.what, so the values only need to be
     * distinct.
     */
    private static final int OBB_DOWN_FAILED = -1; // 下载失败
    private static final int OBB_DOWN_COMPLETE = 1; // 下载完成
    private static final int OBB_DOWN_UPDATE = 2; // 下载进度更新
    private static final int OBB_DOWN_TEST = 3; // 下载检测

    /**
     * Suffix of the partial file; the finished download is renamed from name plus this suffix to
     * the final path.
     */
    private static final String TEMP_EXT = ".tmp";

    /**
     * Built during class initialization with Handler's no-argument constructor, which binds it to
     * the looper of whichever thread first loads this class; that thread needs a looper, and every
     * code below is handled on it.
     */
    public static MessageHandler msgHandler = new MessageHandler();

    /**
     * Localized progress prefix, loaded from resources before each download starts and put in
     * front of the "current/total" byte counts.
     */
    private static String str_res_download_tips_0 = "";

    /**
     * Starts the MyHttpUtil download on a fresh thread and returns at once; completion and failure
     * go through msgHandler, while progress also calls the controller directly from the download
     * thread.
     */
    public static void myDownObbFile() {
        MyLogger.i("myDownObbFile");
        String url;
        String fileName;
        String finalFilename;
        final Activity activity = RaldenorSDK.ins().getActivity();
        // The main file is fetched first; once isMainObbValid is true, set by
        // ObbUtils.expansionFilesDelivered, the same call fetches the patch instead.
        if (!RaldenorConfig.isMainObbValid) {
            url = RaldenorConfig.mainObbUrl;
            fileName = ObbUtils.getMainObbFileName(activity);
            finalFilename = ObbUtils.getMainObbSaveFilePath(activity);
        } else {
            url = RaldenorConfig.patchObbUrl;
            fileName = ObbUtils.getPatchObbFileName(activity);
            finalFilename = ObbUtils.getPatchObbSaveFilePath(activity);
        }
        // The temp file sits in the directory Helpers uses for expansion files and is named after
        // the target, so name.obb is written as name.obb.tmp.
        final String tempFilename = Helpers.getSaveFilePath(activity) + File.separator + fileName + TEMP_EXT;

        MyLogger.i("url:" + url);
        MyLogger.i("fileName:" + fileName);
        MyLogger.i("tempFilename:" + tempFilename);
        MyLogger.i("finalFilename:" + finalFilename);

        // Copied into final locals so the anonymous Runnable and listener can capture them.
        final String obbUrl = url;
        final String obbFinalFileName = finalFilename;
        new Thread(new Runnable() {
            @Override
            public void run() {
                activity.getObbDir();
                str_res_download_tips_0 = activity.getString(R.string.apk_res_download_tips_0);
                MyHttpUtil.getInstance().downFileAsync(obbUrl, new NetDownloadListner() {
                    @Override
                    public void onFinished(String savePath, byte[] resData) {
                        // downFile下载完成后回调
                        File tempFile = new File(tempFilename);
                        File finalFile = new File(obbFinalFileName);
                        // Clears any earlier final file before moving the finished temp file into
                        // place.
                        if (finalFile.exists()) finalFile.delete();
                        tempFile.renameTo(finalFile);
                        msgHandler.sendEmptyMessage(OBB_DOWN_COMPLETE); // 通知下载完成
                    }

                    @Override
                    public void onFail(String error) {
                        MyLogger.i("下载资源文件失败" + error);
                        msgHandler.sendEmptyMessage(OBB_DOWN_FAILED);

                    }

                    @Override
                    public void onProgress(long currentBytes, long totalBytes) {
                        // 非主线程
                        final int percent = (int) ((currentBytes * 1.0 / totalBytes) * 100);
                        String text = (str_res_download_tips_0 + currentBytes + "/" + totalBytes);
                        // The handler's OBB_DOWN_UPDATE case does not read msg.obj; it rebuilds
                        // its text from OkDownload's breakpoint record, so this text reaches the
                        // controller only through the direct call below.
                        msgHandler.sendMessage(msgHandler.obtainMessage(OBB_DOWN_UPDATE, text));
                        controller.onDownloadUpdate(percent, text);
                    }

                    @Override
                    public void onPause() {
                    }

                    @Override
                    public void onCancel() {
                    }
                }, tempFilename);
            }
        }).start();
    }

    /**
     * Runs on the looper bound at class load and reads the static fields declared after it, which
     * myDownObbFileByOkDownload fills in before enqueueing its task.
     */
    private static class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Failure stops stall checks and counts retries. retryDCnt is tested before it is
                // incremented, so onDownloadFail receives 1 through 61; once the count is already
                // 61, the next failure calls onDownloadComplete instead.
                case OBB_DOWN_FAILED: // OBB文件下载失败，最多重试60次
                    MyLogger.i("obb下载失败" + retryDCnt);
                    isDFinished = true;
                    if (retryDCnt <= 60) {
                        retryDCnt++;
                        MyLogger.i("obb下载重试");
                        controller.onDownloadUpdate(0, "Connect failed, reconnect after 1 second.");
                        controller.onDownloadFail(retryDCnt);
                    } else {
                        MyLogger.i("添加XWalkView组件999");
                        controller.onDownloadComplete();
                    }

                    break;
                case OBB_DOWN_COMPLETE:
                    MyLogger.i("obb下载完成");
                    isDFinished = true;
                    // Clearing the task and listener makes the next myDownObbFileByOkDownload call
                    // build a fresh task instead of enqueueing this one again; the rename uses the
                    // names that method stored.
                    myTask = null;
                    downloadListener = null;
                    File tempFile = new File(obbTempFileName);
                    File finalFile = new File(obbFinalFileName);
                    if (finalFile.exists()) finalFile.delete();
                    tempFile.renameTo(finalFile);
                    controller.onDownloadUpdate(100, "download complete .");
                    controller.onDownloadStop();
                    break;
                case OBB_DOWN_UPDATE: // 更新下载进度、百分比
                    // Looks up OkDownload's saved progress under the same url, parent directory
                    // and file name the task was built with; a null record means nothing is saved
                    // yet, and the update is skipped.
                    BreakpointInfo info = StatusUtil.getCurrentInfo(dUrl, dPath, dFileName);
                    if (info != null) {
                        String text = (str_res_download_tips_0 + info.getTotalOffset() + "/" + info.getTotalLength());
                        // Worked: an offset of 300 out of 1200 gives 25.
                        int percent = (int) ((info.getTotalOffset() * 1.0 / info.getTotalLength()) * 100);
                        controller.onDownloadUpdate(percent, text);
                    }
                    break;
                // Each fetchProgress stamps lastTestTm and schedules this check 6000 ms later, so
                // the check acts only when no later progress arrived. Worked: with progress at 0
                // and 2000 ms, the check at 6000 sees 4000 ms elapsed and does nothing, and the
                // check at 8000 sees 6000 and cancels.
                case OBB_DOWN_TEST:
                    // Checks still queued after completion or failure are ignored.
                    if (isDFinished) return;
                    long elapsed = System.currentTimeMillis() - lastTestTm;
                    if (elapsed >= 6000) {
                        MyLogger.i("监听无响应");
                        myTask.cancel();
                        controller.onDownloadPause();
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    /**
     * Kept between calls so a retry enqueues the same task and listener again; both are cleared
     * only on completion.
     */
    private static volatile DownloadTask myTask = null;
    private static DownloadListener downloadListener = null;
    /**
     * True after completion or failure; it suppresses pending stall checks until the next download
     * call resets it.
     */
    private static volatile boolean isDFinished = false;
    // 恢复下载次数
    private static volatile int retryDCnt = 0;
    /**
     * Time of the latest progress callback in epoch milliseconds, which the OBB_DOWN_TEST case
     * measures against.
     */
    public static volatile long lastTestTm = 0;
    /**
     * Url, directory and file name of the current task, used together as the StatusUtil lookup
     * key.
     */
    private static String dUrl = "";
    private static String dPath = "";
    private static String dFileName = "";
    private static String obbFinalFileName = ""; // 文件最终目录
    private static String obbTempFileName = ""; // 临时文件目录
    /**
     * Captured once when the class initializes, so RaldenorSDK's obb controller must already exist
     * when this class is first used.
     */
    private static OBBController controller = RaldenorSDK.ins().obb;

    // 基于OKDownload版本下载OBB文件
    public static void myDownObbFileByOkDownload() {
        MyLogger.i("myDownObbFileByOkDownload");

        // A retry after a failure or a stall cancel reuses the existing task, so OkDownload can
        // draw on its breakpoint record for the same file.
        if (myTask != null && downloadListener != null) {
            isDFinished = false; // 重试时卡住检测重新生效
            myTask.enqueue(downloadListener);
            return;
        }
        isDFinished = false;

        final Activity activity = RaldenorSDK.ins().getActivity();
        String url;
        String fileName;
        String finalPath;
        if (!RaldenorConfig.isMainObbValid) {
            url = RaldenorConfig.mainObbUrl;
            fileName = ObbUtils.getMainObbFileName(activity);
            finalPath = ObbUtils.getMainObbSaveFilePath(activity);
        } else {
            url = RaldenorConfig.patchObbUrl;
            fileName = ObbUtils.getPatchObbFileName(activity);
            finalPath = ObbUtils.getPatchObbSaveFilePath(activity);
        }

        // Stored statically because the handler's completion case renames this temp file.
        final String tempFilename = obbTempFileName = Helpers.getSaveFilePath(activity) + File.separator + fileName + TEMP_EXT;
        obbFinalFileName = finalPath;

        MyLogger.i("url:" + url);
        MyLogger.i("fileName:" + fileName);
        MyLogger.i("tempFilename:" + tempFilename);
        MyLogger.i("finalFilename:" + finalPath);

        // The directory OkDownload writes into; joined with the .tmp file name below, it gives the
        // same path as tempFilename.
        String localPath = Helpers.getSaveFilePath(activity);
        MyLogger.i("localPath:" + localPath);

        // Only fetchProgress and taskEnd act; the other callbacks just log.
        downloadListener = new DownloadListener() {
            @Override
            public void taskStart(DownloadTask task) {
                MyLogger.i("taskStart----");
            }

            @Override
            public void connectTrialStart(DownloadTask task, Map<String, List<String>> requestHeaderFields) {
                MyLogger.i("connectTrialStart----");
            }

            @Override
            public void connectTrialEnd(DownloadTask task, int responseCode, Map<String, List<String>> responseHeaderFields) {
                MyLogger.i("connectTrialEnd----");
            }

            @Override
            public void downloadFromBeginning(DownloadTask task, BreakpointInfo info, ResumeFailedCause cause) {
                MyLogger.i("downloadFromBeginning----");
            }

            @Override
            public void downloadFromBreakpoint(DownloadTask task, BreakpointInfo info) {
                MyLogger.i("downloadFromBreakpoint----");
            }

            @Override
            public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields) {
                MyLogger.i("connectStart----");
            }

            @Override
            public void connectEnd(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields) {
                MyLogger.i("connectEnd----");
            }

            @Override
            public void fetchStart(DownloadTask task, int blockIndex, long contentLength) {
                MyLogger.i("fetchStart----" + contentLength);
            }

            @Override
            public void fetchProgress(DownloadTask task, int blockIndex, long increaseBytes) {
                // Posts an update and arms one delayed stall check per progress callback.
                msgHandler.sendEmptyMessage(OBB_DOWN_UPDATE);
                lastTestTm = System.currentTimeMillis();
                msgHandler.sendEmptyMessageDelayed(OBB_DOWN_TEST, 6000);
            }

            @Override
            public void fetchEnd(DownloadTask task, int blockIndex, long contentLength) {
                MyLogger.i("fetchEnd----");
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {
                MyLogger.i("taskEnd");
                // Any end cause other than COMPLETED counts as a failure.
                if (cause == EndCause.COMPLETED) {
                    msgHandler.sendEmptyMessage(OBB_DOWN_COMPLETE); // 通知下载完成
                } else {
                    MyLogger.e("download fail :" + cause + ":" + realCause);
                    msgHandler.sendEmptyMessage(OBB_DOWN_FAILED);
                    controller.onDownloadUpdate(0, "error:" + realCause);
                }
            }
        };

        // These must match the builder's url, parent directory and file name, or StatusUtil will
        // not find the task's breakpoint info.
        dUrl = url;
        dPath = localPath;
        dFileName = fileName + TEMP_EXT;

        // Loaded before enqueueing because the progress text is built from it.
        str_res_download_tips_0 = activity.getString(R.string.apk_res_download_tips_0);
        // setPassIfAlreadyCompleted(false) makes OkDownload fetch again even if it recorded this
        // task as completed; three connections split the file into blocks, which is why callbacks
        // carry a blockIndex.
        myTask = new DownloadTask.Builder(url, new File(localPath))
                .setFilename(fileName + TEMP_EXT)
                .setMinIntervalMillisCallbackProcess(100)
                .setPassIfAlreadyCompleted(false)
                .setConnectionCount(3)
                .setPriority(10)
                .build();
        // 在当前线程向所有队列插入该任务，所有回调函数都将在主线程被执行
        myTask.enqueue(downloadListener);
    }
}
