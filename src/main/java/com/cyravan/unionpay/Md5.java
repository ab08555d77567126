/*
 * Returns the raw 16-byte MD5 digest of a string's UTF-8 bytes. It returns null when MD5 or UTF-8
 * is not available, since both exceptions are only printed.
 */
package com.cyravan.unionpay;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * md5摘要工具类
 */
public class Md5 {
	
	static byte[] MD5(String licenceMd5) {
		byte[] digesta = null;
        try {
            /* 得到一个信息摘要器 */
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(licenceMd5.getBytes("utf-8"));
            digesta = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
        	e.printStackTrace();
        }
		return digesta;
	}
	
}
