/*
 * Integer agent codes; a new User starts with Raldenor as its agent.
 */
package com.raldenor.txsdk.user;

class Agent {
    public static final int NONE=0;
    public static final int Raldenor = 1;
    public static final int Noble = 43;
}
