/*
 * Integer platform codes for User.platform; a new User starts with NONE, which is zero.
 */
package com.raldenor.txsdk.user;

class Platform {
    public static final int NONE=0;
    public static final int Google=1;
    public static final int FaceBook=2;
    public static final int OneStore=3;
    public static final int AppleStore=4;
}
