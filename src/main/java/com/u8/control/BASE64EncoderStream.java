/*
 * Encodes bytes to standard Base64, with padding and no line breaks.
 */
package com.u8.control;

import java.util.Base64;

public class BASE64EncoderStream {

    public static byte[] encode(byte[] data) {
        return Base64.getEncoder().encode(data);
    }
}
