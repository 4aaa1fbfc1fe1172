/*
 * Downloads one resource to disk and reports back through its own Handler. startDown2Storage
 * issues a request through MyHttpUtil, and the OkHttp callback streams the body into
 * "<filePath>.tmp" while posting progress, finish or failure messages. On finish, handleMessage
 * swaps the temp file into place. It then informs the listener and MyDownloadManager, which frees
 * a slot and starts the next queued resource. isDownloading keeps a task from starting twice at
 * once.
 */
package com.raldenor.txsdk.net;

import android.os.Handler;
import android.os.Message;

import com.raldenor.txsdk.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The implicit Handler constructor binds to the creating thread's Looper; MyDownloadManager
 * creates tasks on its download thread, so handleMessage runs there.
 */
public class DownloadTask extends Handler {


    private MyHttpUtil mHttpUtil;
    private FilePoint mPoint;
    private NetDownloadListner mListner;
    private long mFileLength;
    private long mProgress;
    private File desFile;
    /**
     * Volatile because it is set by startDown2Storage and cleared from both the network callback
     * thread and the handler thread.
     */
    private volatile boolean isDownloading = false;


    private File mTmpFile;

    DownloadTask(FilePoint point, NetDownloadListner listner) {
        mPoint = point;
        mListner = listner;
        mProgress = 0;
        mHttpUtil = MyHttpUtil.getInstance();
    }

    private void resetStatus() {
        isDownloading = false;
    }

    private static final int MSG_PROGRESS = 1;
    private static final int MSG_FINISH = 2;
    private static final int MSG_FAILED = 3;

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case MSG_PROGRESS:
                if (mListner != null) {
                    mListner.onProgress(mProgress, mFileLength);
                }
                break;
            case MSG_FINISH:
                resetStatus();
                // The temp path is rebuilt from the FilePoint, so the swap depends only on
                // mPoint.getFilePath().
                mTmpFile = new File(mPoint.getFilePath() + ".tmp");
                if (mTmpFile != null && mTmpFile.exists()) {
                    desFile = new File(mPoint.getFilePath());
                    if (desFile != null) {
                        if (desFile.exists()) {
                            // Any existing destination is removed first so the rename replaces it.
                            desFile.delete();
                        }
                        mTmpFile.renameTo(desFile);
                        desFile = null;
                    }
                }
                if (mListner != null) {
                    // The second argument is always null.
                    mListner.onFinished(mPoint.getFilePath(), null);
                }
                MyDownloadManager.getInstance().downSingleFinished(mPoint.getResName());
                break;
            case MSG_FAILED:
                resetStatus();
                // This class posts failures with sendEmptyMessage, so msg.obj is null on those
                // paths and the listener receives "".
                if (msg != null && msg.obj != null) {
                    if (mListner != null) {
                        mListner.onFail(msg.obj.toString());
                    }
                } else {
                    if (mListner != null) {
                        mListner.onFail("");
                    }
                }
                MyDownloadManager.getInstance().downSingleFailed(mPoint.getResName());
                break;
        }
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public synchronized void startDown2Storage() {
        try {
            // The synchronized check-and-set means a second call while a download runs returns
            // immediately.
            if (isDownloading) {
                return;
            }

            isDownloading = true;
            mHttpUtil.getContentLength(mPoint.getUrl(), new okhttp3.Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    resetStatus();
                    DownloadTask.this.sendEmptyMessage(MSG_FAILED);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    InputStream is = null;
                    FileOutputStream fos = null;

                    if (response.code() != 200) {
                        FileUtils.close(response);
                        resetStatus();
                        DownloadTask.this.sendEmptyMessage(MSG_FAILED);
                        return;
                    }

                    long fileLength = response.body().contentLength();
                    // An unknown length (-1) is replaced by 999999999, so listeners always get a
                    // positive total.
                    mFileLength = fileLength < 0 ? 999999999 : fileLength;
                    try {
                        is = response.body().byteStream();
                        byte[] buffer = new byte[4096];
                        int len = -1;
                        if (mPoint.getFilePath() == null || mPoint.getFilePath().isEmpty()) {
                            // No resetStatus here; the MSG_FAILED handler clears isDownloading
                            // instead.
                            DownloadTask.this.sendEmptyMessage(MSG_FAILED);
                            return;
                        }

                        //local name md5 --> tmp
                        mTmpFile = new File(mPoint.getFilePath() + ".tmp");
                        fos = new FileOutputStream(mTmpFile);
                        // Each chunk posts a progress message carrying the running byte total.
                        while ((len = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                            mProgress += len;
                            DownloadTask.this.sendMessage(DownloadTask.this.obtainMessage(MSG_PROGRESS, mProgress));
                        }
                        fos.flush();

                        // Finish is posted only after the whole body is read and flushed; the
                        // rename happens later on the handler thread.
                        DownloadTask.this.sendEmptyMessage(MSG_FINISH);
                    } catch (Exception e) {
                        DownloadTask.this.sendEmptyMessage(MSG_FAILED);
                    } finally {
                        //close the stream
                        FileUtils.close(fos, is, response, null);
                    }
                }
            });
        } catch (Exception e) {
            // Catches exceptions thrown while issuing the request, before any callback runs.
            DownloadTask.this.sendEmptyMessage(MSG_FAILED);
        }
    }
}
