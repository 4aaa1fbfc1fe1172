/*
 * Exposes Agent and Platform instances so callers can reach their static codes.
 */
package com.raldenor.txsdk.user;

public class Plat {
    public static final Agent agent = new Agent();
    public static final Platform plat = new Platform();
}
