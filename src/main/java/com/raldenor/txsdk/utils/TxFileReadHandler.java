/*
 * Callback pair for a file read: string progress updates, then the result of type T.
 */
package com.raldenor.txsdk.utils;

public interface TxFileReadHandler<T>{
    void onProgress(String progress);
    void onComplete(T data);
}
