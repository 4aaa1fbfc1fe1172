/*
 * Contract for one startup step: doing() starts it, and setState/getState hold its progress code.
 */
package com.raldenor.txsdk.controller;

public interface IStepHandler {

    void doing();

    void setState(int state);

    int getState();
}
