package com.u8.control;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class SignUtilsTest {

    // u8 请求的签名：HmacSHA1（密钥加 "&"）后 Base64；以及十六进制的 sign16
    @Test
    public void knownSignatures() {
        // Known-answer values: any change to the signed string, the key handling or the encoding
        // changes them.
        assertEquals("/tzPDBdLu3gE1D3v59W3pOIVgaJ=", SignUtils.getSign("1001", "{}", "ext", "secret"));
        assertEquals("d3b6a5d896ab8ca5bb0701678f688e4fa82220f6", SignUtils.getSign16("appID=1001&content=hello", "secret"));
    }

    // 参数按键排序拼接
    @Test
    public void mapToStringSortsKeys() {
        Map<String, String> map = new HashMap<>();
        map.put("sign", "s");
        map.put("appID", "1");
        map.put("content", "c");
        // HashMap order is arbitrary, but the output must be sorted by key, with sign included
        // like any other key.
        assertEquals("appID=1&content=c&sign=s", PackageUtils.mapToString(map));
    }
}
