/*
 * Computes MD5 digests of a stream or a string and renders them as uppercase hexadecimal; any
 * exception yields an empty string instead of a digest.
 */
package com.ralretec.microcampus.util;

import java.io.InputStream;
import java.security.MessageDigest;

public class MD5Utils {
	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C',
			'D', 'E', 'F' };
	
	public static String toHex(byte[] data) {
		StringBuilder r = new StringBuilder(data.length * 2);
		for (int i = 0; i < data.length; i++) {
			// Masking with 0xF0 before the unsigned shift avoids sign extension, so the byte -1
			// becomes FF.
			r.append(HEX_DIGITS[(data[i] & 0xF0) >>> 4]);
			r.append(HEX_DIGITS[(data[i] & 0x0F)]);
		}
		return r.toString();
	}
	
	/**
	 * 对数据流取摘要
	 */
	public static String getMD5(InputStream is) {

		byte[] buff = new byte[4096];
		String md5 = "";
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			int i = 0;
			// Reads 4096-byte chunks until read returns 0 or -1, and leaves the stream open for
			// the caller to close.
			while ((i = is.read(buff)) > 0) {
				messageDigest.update(buff, 0, i);
			}
			md5 = toHex(messageDigest.digest());
		} catch (Exception e) {
		}
		return md5;
	}

	/**
	 * 对字符串取摘要
	 */
	public static String getMD5(String str) {
		String md5 = "";
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset.
			md5 = toHex(messageDigest.digest(str.getBytes()));
		} catch (Exception e) {
		}
		return md5;
	}

}
