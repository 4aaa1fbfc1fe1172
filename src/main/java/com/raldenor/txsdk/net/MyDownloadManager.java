/*
 * Singleton scheduler that downloads queued resources with at most maxTaskCount tasks running. The
 * constructor starts a background Looper thread and blocks until its Handler exists; scheduling
 * messages run on that thread. Callers queue names with pushRes2WaitingQueue, then
 * startUpAllDownloads clears the pause flag and posts MSG_DOWN_START, which fills the free slots.
 * Each DownloadTask reports through downSingleFinished or downSingleFailed, which post to the
 * handler. downResFinished then frees the slot and starts one more. Downloads start paused, so
 * nothing runs until startUpAllDownloads.
 */
package com.raldenor.txsdk.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.raldenor.txsdk.res.MyResourceHelper;
import com.raldenor.txsdk.utils.MyLogger;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class MyDownloadManager {
    public static final int MSG_DOWN_FINISH = 1;
    public static final int MSG_DOWN_FAILED = 2;
    public static final int MSG_DOWN_START = 3;
    public static final int MSG_DOWN_PAUSE = 4;

    /**
     * Static volatile, like subHandler, because the worker thread writes it while the constructor
     * polls it.
     */
    private static volatile Looper subLooper;
    // temp down
    private ConcurrentLinkedQueue<String> tempQueue;
    // on going
    private ConcurrentHashMap<String,DownloadTask> mDownloadTasks;

    /**
     * Names not yet started; pickOneRes drains it in FIFO order.
     */
    private ConcurrentLinkedQueue<String> waitingQueue;

    private int finishedCount = 0;
    private int waitingCount = 0;
    private volatile int taskCount = 0;
    /**
     * Starts true, so queued names wait until startUpAllDownloads.
     */
    private static volatile Boolean isPause = true;
    //max concurrent download tasks
    public static int maxTaskCount = 3;
    private static volatile Handler subHandler;
    private static volatile MyDownloadManager mInstance = null;

    public MyDownloadManager() {
        tempQueue = new ConcurrentLinkedQueue<String>();
        mDownloadTasks = new ConcurrentHashMap<String, DownloadTask>();
        waitingQueue = new ConcurrentLinkedQueue<String>();
        new Thread(new Runnable() {
            public void run() {
                Looper.prepare();
                android.os.Process.setThreadPriority(
                        android.os.Process.THREAD_PRIORITY_BACKGROUND);
                // Created after Looper.prepare, so it is bound to this thread; DownloadTasks
                // created from these callbacks bind here too.
                subHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case MSG_DOWN_FINISH: {
                                String name = msg.obj.toString();
                                downResFinished(name);
                                break;
                            }
                            case MSG_DOWN_FAILED: {
                                final String resName = msg.obj.toString();
                                // A failure is handled exactly like a finish: the slot is freed
                                // and the next name starts, with no retry.
                                downResFinished(resName);
                                break;
                            }
                            case MSG_DOWN_START: {
                                startDown2Storage();
                                break;
                            }
                            default:
                                super.handleMessage(msg);
                                break;
                        }
                    }
                };
                subLooper = Looper.myLooper();
                Looper.loop();
            }
        }

        ).start();
        //wait until the download thread's handler and looper are ready
        try {
            // Polls every 5 ms, so the constructor returns only once posting to subHandler is
            // possible.
            while (subHandler == null || subLooper == null) {
                Thread.sleep(5);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Double-checked locking; the volatile field makes the published instance visible to other
     * threads.
     */
    public static  MyDownloadManager getInstance() {
        if (mInstance == null) {
            synchronized (MyDownloadManager.class) {
                if (mInstance == null) {
                    mInstance = new MyDownloadManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Quits the worker Looper; later messages posted to subHandler are not delivered.
     */
    public static void onDestroy() {
        if (subLooper != null) {
            subLooper.quit();
        }
    }

    public synchronized void downResFinished(String name) {
        // A null or empty name is ignored, so taskCount is not decremented for it.
        if (name != null && !name.isEmpty()) {
            taskCount--;
            mDownloadTasks.remove(name);
            downNextOneRes();
        }
    }

    public synchronized void downNextOneRes() {
        if (isPause) {
            return;
        }
        // Starts at most one new download per call, replacing the one that just ended.
        if (taskCount < maxTaskCount) {
            String resName = pickOneRes();
            if (resName == null || resName.isEmpty()) {
                return;
            }
            String url = MyResourceHelper.getResUrl(resName);
            if (url == null || url.isEmpty()) {
                return;
            }

            taskCount++;
            DownloadTask task = new DownloadTask(new FilePoint(resName,null), null);
            mDownloadTasks.put(resName,task);
            tempQueue.add(resName);
            task.startDown2Storage();
        }
    }

    public void downSingleFailed(String name) {
        MyLogger.d("downSingleFailed: " + name);
        subHandler.sendMessage(subHandler.obtainMessage(MSG_DOWN_FAILED, name));
        MyResourceHelper.notifyDowloadFileFailed(name);
    }

    public void downSingleFinished(String name) {
        // finishedCount is never reset, while waitingCount is re-read on each startDown2Storage.
        finishedCount += 1;
        long delay;
        if (waitingCount > 0) {
            // With waitingCount 10: 3 finished gives |7/10 × 400| + 20 = 300 ms, and 10 finished
            // gives 20 ms. Because of abs, 15 finished grows back to 220 ms.
            delay = (long) Math.ceil(Math.abs(1.0 * (waitingCount - finishedCount) / (1.0 * waitingCount) * 400) + 20);
        } else {
            // With no recorded batch size, the next step is delayed a fixed 420 ms.
            delay = 20 + 400;
        }
        subHandler.sendMessageDelayed(subHandler.obtainMessage(MSG_DOWN_FINISH, name), delay);
        MyResourceHelper.notifyDowloadFileFinished(name);
    }

    public void pauseAllDownloads() {
        isPause = true;
        // The handler has no case for MSG_DOWN_PAUSE; pausing works through isPause checks, and
        // running tasks continue.
        subHandler.sendEmptyMessage(MSG_DOWN_PAUSE);
    }

    public void startUpAllDownloads() {
        isPause = false;
        subHandler.sendEmptyMessage(MSG_DOWN_START);
    }

    public synchronized String pickOneRes() {
        // Names without a URL are polled and discarded, not requeued.
        while (!waitingQueue.isEmpty()) {
            final String rName = waitingQueue.poll();
            if (rName != null && !rName.isEmpty()) {
                String url = MyResourceHelper.getResUrl(rName);
                if (url != null && !url.isEmpty()) {
                    return rName;
                }
            }
        }
        return null;
    }

    public synchronized void pushRes2WaitingQueue(String name) {
        if (name != null) {
            waitingQueue.offer(name);
        }
    }

    public synchronized void startDown2Storage() {
        if (isPause) {
            return;
        }

        // Snapshot of the queue size, used by the delay formula in downSingleFinished.
        waitingCount = waitingQueue.size();
        MyLogger.i("线程开启资源下载机制 " + waitingCount);

        // If taskCount already reaches maxTaskCount, cnt is zero or negative and the loop does
        // nothing.
        int cnt = maxTaskCount - taskCount;
        for (int i=0;i<cnt;i++){
            String resName = pickOneRes();
            // Null means the queue is drained; later iterations also get null, so the loop just
            // runs out.
            if (resName == null || resName.isEmpty()) {
                continue;
            }
            String url = MyResourceHelper.getResUrl(resName);
            if (url == null || url.isEmpty()) {
                continue;
            }
            taskCount++;
            DownloadTask task = new DownloadTask(new FilePoint(resName,null), null);
            mDownloadTasks.put(resName,task);
            tempQueue.add(resName);
            task.startDown2Storage();
        }

    }

}
