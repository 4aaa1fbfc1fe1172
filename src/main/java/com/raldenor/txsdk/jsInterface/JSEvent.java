/*
 * Holds no state: the constructor takes a string and stores nothing from it.
 */
package com.raldenor.txsdk.jsInterface;

public class JSEvent {

    public JSEvent(String jsStr) {
    }
}
