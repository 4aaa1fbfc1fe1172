package com.u8.control;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignUtils {

	private static final String HMAC_SHA1 = "HmacSHA1";
	private static final String UTF8 = "UTF-8";
	
	private static byte[] getHmacSHA1(String str, String key){
		byte[] result = null;
		try {
			byte[] data = str.getBytes(UTF8);
			// "&" is appended to the key here, so getSign and getSign16 give different MACs for
			// the same key and text.
			byte[] keyData = (key + "&").getBytes(UTF8);
			SecretKeySpec secretKey = new SecretKeySpec(keyData, HMAC_SHA1);
			Mac mac = Mac.getInstance(HMAC_SHA1);
			mac.init(secretKey);
			result = mac.doFinal(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null when hashing fails, and that null is passed straight to the Base64 step.
		return result;
	}
	
	private static String getSign(byte[] result){
		return new String(BASE64EncoderStream.encode(result));
	}
	
	//用"&"拼接各参数后计算HmacSHA1签名，并做Base64编码
	public static String getSign(String appid, String method, String timestamp, String key){
		String originStrs = appid + "&" + method + "&" + timestamp;
		return getSign(getHmacSHA1(originStrs, key));
	}
	
	public static String getSign(String str, String key){
		return getSign(getHmacSHA1(str, key));
	}
	
	/**
	 * HMAC-SHA1 with the key used as given, returned as lower-case hex: 20 bytes become 40
	 * characters. Gives "" if hashing fails.
	 */
	public static String getSign16(String str, String key){
		String result = "";
		try {
			byte[] data = str.getBytes(UTF8);
			byte[] keyData = key.getBytes(UTF8);
			SecretKeySpec secretKey = new SecretKeySpec(keyData, HMAC_SHA1);
			Mac mac = Mac.getInstance(HMAC_SHA1);
			mac.init(secretKey);
			byte[] temp = mac.doFinal(data);
			result =  bytesToHexString(temp).toLowerCase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Two hex digits per byte, zero-padded below 0x10, so {0x0A, 0xFF} becomes "0aff". Null or
	 * empty input returns null, not "".
	 */
	public static String bytesToHexString(byte[] src){   
        StringBuilder stringBuilder = new StringBuilder("");   
        if (src == null || src.length <= 0) {   
            return null;   
        }
        for (int i = 0; i < src.length; i++) {
            // The mask turns a negative byte such as -1 into 255 before formatting.
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            
            if (hv.length() < 2) {
                stringBuilder.append(0); 
            }
            stringBuilder.append(hv);
        }   
        return stringBuilder.toString();
    }
}
