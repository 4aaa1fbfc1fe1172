package com.raldenor.txsdk.utils;

/**
 * Generic two-outcome callback: onSuccess receives a result, onFailed receives nothing.
 */
public interface RaldeNorCallBack<T> {
    public void onSuccess(T t) ;
    public void onFailed();
}
