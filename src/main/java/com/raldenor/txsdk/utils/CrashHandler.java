package com.raldenor.txsdk.utils;

import android.app.Application;
import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获异常处理：写入 <外部缓存>/crashs/smjz_crash.log 后交给监听者
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;
    private Context mContext;
    private UpdataErrorInfoLinster mListener;

    public interface UpdataErrorInfoLinster {
        void onUpdataErrorinfo(String msg);
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * Replaces any earlier default handler, which is neither kept nor called afterwards.
     */
    public void init(Context context, Application application, UpdataErrorInfoLinster listener) {
        mContext = context;
        mListener = listener;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter sw = new StringWriter();
        ex.printStackTrace(new PrintWriter(sw));
        String trace = sw.toString();
        try {
            File dir = new File(mContext.getExternalCacheDir(), "crashs");
            dir.mkdirs();
            try (FileOutputStream fos = new FileOutputStream(new File(dir, "smjz_crash.log"))) {
                fos.write(trace.getBytes("UTF-8"));
            }
        } catch (Exception e) {
            MyLogger.e("crash log write failed:" + e);
        }
        if (mListener != null) {
            mListener.onUpdataErrorinfo(ex.toString());
        }
    }
}
