/*
 * Sends a POST on a new background thread and reports the outcome to a ResponseHandler through
 * Android Messages. A CODE_START message goes out first. It is followed by either CODE_SUCCESS,
 * with the response text joined into one string under "response", or CODE_FAIL, with an int under
 * "errorCode". A non-200 reply puts its HTTP status in errorCode, and an exception puts 1 there,
 * whether from a bad address, a timeout or a read error. Callers get nothing back directly, and
 * the connection is disconnected in every outcome.
 */
package com.u8.control;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class CModelHttp {
    public static final String ENCODE = "UTF-8";

    public static void toRequest(String address, String params, ResponseHandler listener) {
        sendHttpRequest(address, params, listener);
    }

    /**
     * A null listener still lets the request run, but no one is told the result. Each call starts
     * its own thread, so several calls run in parallel and their results may arrive in any order.
     */
    public static void sendHttpRequest(final String address, final String params, final ResponseHandler listener) {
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
                    URL url = new URL(address);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("POST");
                    // The connect timeout is 20 000 ms and each read may wait 8 000 ms. Going past
                    // either one throws, which ends in the catch below with errorCode 1.
                    connection.setConnectTimeout(20 * 1000);
                    connection.setReadTimeout(8 * 1000);
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    connection.setUseCaches(false);
                    connection.connect();
                    DataOutputStream out = new DataOutputStream(connection.getOutputStream());
                    // writeBytes keeps only the low 8 bits of each char, so params must already be
                    // plain ASCII, such as URL-encoded key=value pairs.
                    out.writeBytes(params);
                    out.flush();
                    out.close();
                    // Only exactly 200 counts as success. A 201 or 204 goes to the failure branch
                    // with that code.
                    if (connection.getResponseCode() == 200) {
                        InputStream is = connection.getInputStream();
                        BufferedReader readers = new BufferedReader(new InputStreamReader(is));
                        String line = "";
                        StringBuilder response = new StringBuilder();
                        // readLine drops line breaks, so a body of "a\nb" reaches the handler as
                        // "ab".
                        while ((line = readers.readLine()) != null) {
                            response.append(line);
                        }
                        if (listener != null) {
                            Message msg = listener.obtainMessage();
                            msg.what = ResponseHandler.CODE_SUCCESS;
                            Bundle bundle = new Bundle();
							Log.e("hz", "response.toString():" + response.toString());
                            bundle.putString("response", response.toString());
                            msg.setData(bundle);
                            listener.sendMessage(msg);
                        }

                    } else {
                        InputStream is = connection.getErrorStream() != null ? connection.getErrorStream() : new ByteArrayInputStream(new byte[0]); // 无错误体时保留状态码
                        BufferedReader readers = new BufferedReader(new InputStreamReader(is));
                        String line = "";
                        StringBuilder response = new StringBuilder();
                        // The error body is read here only for the log line below. The failure
                        // message carries just the status code, not this text.
                        while ((line = readers.readLine()) != null) {
                            response.append(line);
                        }
						Log.e("hz","response.toString()" + response.toString());
                        if (listener != null) {
                            Message msg = listener.obtainMessage();
                            msg.what = ResponseHandler.CODE_FAIL;
                            Bundle bundle = new Bundle();
                            bundle.putInt("errorCode", connection.getResponseCode());
                            msg.setData(bundle);
                            listener.sendMessage(msg);
                        }
                    }
                } catch (Exception e) {
                    // Every exception maps to the single code 1, so a timeout and a malformed URL
                    // look the same to the handler.
                    if (listener != null) {
                        Message msg = listener.obtainMessage();
                        msg.what = ResponseHandler.CODE_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putInt("errorCode", 1);
                        msg.setData(bundle);
                        listener.sendMessage(msg);
                    }
                } finally {
                    // connection is still null if URL parsing or openConnection threw, so this
                    // check avoids a NullPointerException.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }

            }
        }).start();
    }
}
