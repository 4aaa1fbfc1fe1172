/*
 * Constant codes and a single callback for reporting a code with a message.
 */
package com.bravitor.account;

public interface OnResultListener {

    public static final int CODE_SUCCESS = 200;
    public static final int CODE_FAIL = -2;

    void onResult(int code, String msg);
}
