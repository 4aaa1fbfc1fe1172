/*
 * Issues a GET on a new background thread and reports CODE_START, then CODE_SUCCESS or CODE_FAIL,
 * to the handler the same way the POST helper does. Unlike that helper, it never checks the status
 * code. HttpURLConnection.getInputStream throws for statuses of 400 and above, so those replies,
 * along with timeouts and bad URLs, all reach the handler as errorCode 1 and the real HTTP status
 * is lost.
 */
package com.u8.control;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class CModelHttpGet {
    public static void toRequest(final String address, final String params, final ResponseHandler listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    Message msg = listener.obtainMessage();
                    msg.what = ResponseHandler.CODE_START;
                    listener.sendMessage(msg);
                }
                HttpURLConnection connection = null;
                try {
                    // A "?" is always added, so empty params give "address?". Leaving '=', '&',
                    // '%' and '+' unescaped keeps prepared pairs and already-escaped sequences
                    // intact. For example, "k=v w&x=1" becomes "k=v%20w&x=1".
                    URL url = new URL(address + "?" + android.net.Uri.encode(params, "=&%+")); // 非ASCII字符按UTF-8编码
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    // These are the same limits as the POST helper: 20 s to connect and 8 s per
                    // read, each ending in errorCode 1 when exceeded.
                    connection.setConnectTimeout(20 * 1000);
                    connection.setReadTimeout(8 * 1000);
                    connection.setDoInput(true);
                    connection.setUseCaches(false);
                    connection.connect();
                    InputStream is = connection.getInputStream();
                    BufferedReader readers = new BufferedReader(new InputStreamReader(is));
                    String line = "";
                    StringBuilder response = new StringBuilder();
                    // Lines are joined without their line breaks.
                    while ((line = readers.readLine()) != null) {
                        response.append(line);
                    }
                    if (listener != null) {
                        Message msg = listener.obtainMessage();
                        msg.what = ResponseHandler.CODE_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response.toString());
                        msg.setData(bundle);
                        listener.sendMessage(msg);
                        Log.e("hz", "response:" + response.toString());
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        Message msg = listener.obtainMessage();
                        msg.what = ResponseHandler.CODE_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putInt("errorCode", 1);
                        msg.setData(bundle);
                        listener.sendMessage(msg);
                        Log.e("hz", "e=3" + e.toString());
                    }
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }

            }
        }).start();
    }
}
