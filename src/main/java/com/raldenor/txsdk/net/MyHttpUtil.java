/*
 * Wraps one OkHttpClient in a singleton that makes requests three ways: blocking calls, OkHttp's
 * asynchronous enqueue for downloads, and a queue of GET and POST jobs. The constructor builds the
 * client, starts a background thread with its own Looper, and waits until that thread has stored
 * its Handler and Looper in static fields. sendPhpGet and sendPhpPost post job objects to that
 * Handler, which runs them one at a time with blocking calls and reports each result through the
 * job's listener. onDestroy stops that thread's loop.
 */
package com.raldenor.txsdk.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.raldenor.txsdk.InitConfig;
import com.raldenor.txsdk.utils.FileUtils;
import com.raldenor.txsdk.utils.MyLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * okhttp封装类
 */
public class MyHttpUtil {

    /**
     * Shared by all instances. The worker thread sets these once its Looper exists, and the send
     * methods and onDestroy read them; volatile lets the constructor's polling loop see what the
     * other thread wrote.
     */
    private static volatile Handler subHandler;
    private static volatile Looper subLooper;

    /**
     * All three timeouts are in seconds and are applied in the constructor.
     */
    private static final long READ_TIMEOUT = 30;
    private static final long CONNECT_TIMEOUT = 30;
    private static final long WRITE_TIMEOUT = 30;

    private OkHttpClient okHttpClient;
    private static volatile MyHttpUtil mInstance;
    /**
     * Message codes the worker Handler switches on; any other code goes to the default Handler
     * behaviour.
     */
    private final static int MSG_PHP_POST = 1;
    private final static int MSG_PHP_GET = 2;

    /**
     * Each new instance starts its own worker thread and overwrites the static handler and looper,
     * so getInstance is the path that keeps only one of each.
     */
    public MyHttpUtil() {
        //生成OkHttpClient对象
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)//设置连接超时
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)//设置写入超时
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)//设置读取超时
                .retryOnConnectionFailure(true);//设置自动重连

        // When the ENABLE_HTTPS setting is "1", TLS sockets come from SSLSocketFactoryCompat with
        // the platform's default trust manager; otherwise OkHttp's defaults apply.
        if (InitConfig.getSetting("ENABLE_HTTPS").equals("1")) {
            try {
                // 使用系统默认的证书校验
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory load the system's default CA certificates; the
                // first manager returned is cast to X509TrustManager.
                trustManagerFactory.init((KeyStore) null);
                final X509TrustManager trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
                // 设置支持Https
                builder.sslSocketFactory(new SSLSocketFactoryCompat(trustManager), trustManager);
            } catch (Exception e) {
                // Any failure here aborts construction, so getInstance throws and mInstance stays
                // null.
                throw new RuntimeException(e);
            }
        }

        // As a network interceptor it runs for each request that actually goes to the network,
        // including retries and redirects.
        okHttpClient = builder.addNetworkInterceptor(new NetInterceptor()).build();

        //新起消息线程
        (new Thread(new Runnable() {
            @Override
            public void run() {
                // Must run before the Handler below is created, because the no-argument Handler
                // binds to the current thread's Looper and throws if there is none.
                Looper.prepare();
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

                subHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        System.out.println("handleMessage-----x---" + android.os.Process.myTid());
                        // Runs on the worker thread, one message at a time in send order; each
                        // doSync blocks here, so a slow request delays every queued one. Listener
                        // callbacks also run on this thread, not on the main thread.
                        switch (msg.what) {
                            case MSG_PHP_POST: {
                                try {
                                    // A null job is dropped and no listener is called.
                                    if (msg.obj == null)
                                        return;
                                    final MyPhpPost myPhpPost = (MyPhpPost) msg.obj;

                                    MyLogger.i( "myPhpPost.url:" + myPhpPost.url);

                                    Request request = new Request.Builder()
                                            .url(myPhpPost.url)
                                            .post(myPhpPost.requestBody)
                                            .build();

                                    // Status 0 only means the call finished: the body is passed on
                                    // whatever the HTTP code, so a 500 error page still arrives
                                    // with 0. Reading the body with string() also closes it.
                                    final Response response = doSync(request);
                                    final String resultJson = response.body().string();
                                    if (null != myPhpPost.txCallBackListener) {
                                        myPhpPost.txCallBackListener.OnCallBack(0, resultJson);
                                    }
                                } catch (Exception e) {
                                    // Network errors, timeouts and exceptions thrown by the
                                    // listener itself all end here, so a listener that throws
                                    // after getting 0 is called again with -1 and an empty string.
                                    final MyPhpPost myPhpPost = (MyPhpPost) msg.obj;
                                    if (null != myPhpPost.txCallBackListener) {
                                        myPhpPost.txCallBackListener.OnCallBack(-1, "");
                                    }
                                    e.printStackTrace();
                                }
                            }
                            break;
                            case MSG_PHP_GET: {
                                try {
                                    if (msg.obj == null)
                                        return;
                                    final MyPhpGet myPhpGet = (MyPhpGet) msg.obj;

                                    MyLogger.i("myPhpGet.url:" + myPhpGet.url);

                                    Request request = new Request.Builder()
                                            .get()
                                            .url(myPhpGet.url)
                                            .build();

                                    final Response response = doSync(request);
                                    // Without a listener the response is closed unread so its
                                    // connection is released.
                                    if (null != myPhpGet.txCallBackListener) {
                                        final String resultJson = response.body().string();
                                        myPhpGet.txCallBackListener.OnCallBack(0, resultJson);
                                    } else {
                                        response.close();
                                    }
                                } catch (Exception e) {
                                    final MyPhpGet myPhpGet = (MyPhpGet) msg.obj;
                                    if (null != myPhpGet.txCallBackListener) {
                                        myPhpGet.txCallBackListener.OnCallBack(-1, "");

                                    }
                                    e.printStackTrace();
                                }
                            }
                            break;
                            default:
                                super.handleMessage(msg);
                                break;
                        }
                    }
                };

                // Stored before loop() because loop() does not return until the Looper quits.
                subLooper = Looper.myLooper();
                Looper.loop();
            }
        })).start();
        //等待线程填充handler
        try {
            // Polls every 5 ms until the worker has set both fields, so the send methods can use
            // subHandler as soon as the constructor returns.
            while (true) {
                if (subHandler == null || subLooper == null)
                    Thread.sleep(5);
                else
                    break;
            }
        } catch (Exception e) {
        }
    }

    //获取该单例类的实例对象
    public static MyHttpUtil getInstance() {
        // Double-checked locking; the volatile field keeps other threads from seeing a half-built
        // instance.
        if (mInstance == null) {
            synchronized (MyHttpUtil.class) {
                if (mInstance == null) {
                    mInstance = new MyHttpUtil();
                }
            }
        }
        return mInstance;
    }

    public static void onDestroy() {
        // Quitting ends the worker thread's loop; messages still queued are dropped, and later
        // sends are not delivered.
        if (null != subLooper) {
            subLooper.quit();
        }
    }

    //同步get方法。耗时！
    public Response getSyncResponse(String url) throws IOException {
        // Blocks the calling thread until the response headers arrive, and the caller owns the
        // returned Response and must close it. Android rejects network calls made on the main
        // thread.
        Request request = new Request.Builder().url(url).build();
        return doSync(request);
    }

    //get文件长度
    public void getContentLength(String url, Callback callback) throws IOException {
        // Sends a plain GET, not a HEAD, and hands the whole response to the callback on an OkHttp
        // dispatcher thread.
        Request request = new Request.Builder()
                .url(url)
                .build();
        doAsync(request, callback);

    }

    //异步下载方法。
    //url 文件网络地址
    //saveUrl 文件保存地址，如果为空，则返回第三个参数
    public void downFileAsync(String url, final NetDownloadListner myDownloadListner, final String saveUrl) {
        try {
            getContentLength(url, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Called only for connection-level failures; HTTP error codes arrive in
                    // onResponse.
                    myDownloadListner.onFail(e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    InputStream is = null;
                    FileOutputStream fos = null;
                    try {
                        is = response.body().byteStream();
                        long total = response.body().contentLength();
                        // With no Content-Length the size is -1, so a fixed large value is passed
                        // to onProgress as max instead.
                        if (total < 0)
                            total = 999999999;
                        long sum = 0;
                        int len = 0;
                        byte[] buf = new byte[4096];
                        // Checked before reading, so an error body such as a 404 page is never
                        // written to saveUrl.
                        if (!response.isSuccessful()) {
                            // 服务器答错误状态（如404）：不当作文件保存
                            myDownloadListner.onFail("downFileAsync http " + response.code());
                        } else if (is == null) {

                            myDownloadListner.onFail("downFileAsync byteStream is null");
                        } else {
                            //本地文件路径存在，写入本地并回调
                            if (null != saveUrl && !saveUrl.isEmpty()) {
                                File file = new File(saveUrl);
                                fos = new FileOutputStream(file);
                                // onProgress fires after each chunk of up to 4096 bytes. A
                                // 10000-byte body reports 4096, 8192 and 10000, each with max
                                // 10000, and then onFinished gets the path and a null array.
                                while ((len = is.read(buf)) != -1) {
                                    fos.write(buf, 0, len);
                                    sum += len;
                                    myDownloadListner.onProgress(sum, total);
                                }
                                myDownloadListner.onFinished(saveUrl, null);
                            }
                            //本地保存路径为空时，返回byte[]回调
                            else {
                                // With no save path the whole body is held in memory and passed to
                                // onFinished together with the null or empty saveUrl.
                                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                while ((len = is.read(buf)) != -1) {
                                    sum += len;
                                    bos.write(buf, 0, len);
                                    myDownloadListner.onProgress(sum, total);
                                }
                                byte[] buffer = bos.toByteArray();
                                FileUtils.close(bos);
                                myDownloadListner.onFinished(saveUrl, buffer);
                            }
                        }
                    } catch (Exception e) {
                        // Read and write errors, including an unwritable saveUrl, report the
                        // exception message, which may be null.
                        myDownloadListner.onFail(e.getMessage());
                    } finally {
                        // Runs on every path; fos is still null when nothing was written to disk.
                        FileUtils.close(is, fos);
                    }
                }
            });
        } catch (Exception e) {
            // Reached when building or enqueuing the request throws, for example on a malformed
            // URL; the listener is not called in that case.
            MyLogger.i("\u4e0b\u8f7d\u6587\u4ef6\u5931\u8d25\uff1a" + url + ",\u8bf7\u68c0\u67e5\u7f51\u7edc");
        }
    }

    //异步get sendget调用。子线程够接收之后，会立刻返回消息。进入子线程消息队列，按顺序执行，不会互相影响
    public void sendPhpGet(MyPhpGet myPhpGet) {
        // Returns at once; the job runs later on the worker thread in queue order, and the POST
        // sender below works the same way.
        subHandler.sendMessage(subHandler.obtainMessage(MSG_PHP_GET, myPhpGet));
    }

    //异步post sendpost调用。子线程够接收之后，会立刻返回消息。进入子线程消息队列，按顺序执行，不会互相影响
    public void sendPhpPost(MyPhpPost myPhpPost) {
        subHandler.sendMessage(subHandler.obtainMessage(MSG_PHP_POST, myPhpPost));
    }

    //同步方法，耗时！
    private Response doSync(Request request) throws IOException {
        return okHttpClient.newCall(request).execute();
    }

    //异步方法，不会阻塞主线程
    private void doAsync(Request request, Callback responseCallback) throws IOException {
        okHttpClient.newCall(request).enqueue(responseCallback);
    }

    /**
     * 请求头添加"Connection: close", 每次请求后关闭连接
     */
    class NetInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // Asks the server to close the connection after each response, so every request opens
            // a new connection.
            return chain.proceed(chain.request().newBuilder().addHeader("Connection", "close").build());
        }
    }


}
