package com.raldenor.txsdk.utils;

/**
 * Single-method generic callback that is handed one value of type T.
 */
public interface RaldeNorCallBackListener<T> {
    public void onCallback( T data);
}
