/*
 * Decrypts Base64 text with DES in ECB mode using the UTF-8 bytes of key. The key must give at
 * least 8 bytes or DESKeySpec throws, and a wrong key or corrupt data makes doFinal throw.
 */
package com.ralretec.microcampus.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES解密工具：密文为Base64编码的DES/ECB/PKCS5Padding数据，密钥取前8个字节
 */
public class CryptoUtils {

	public static String decrypt(String encrypted, String key) throws Exception {
		DESKeySpec keySpec = new DESKeySpec(key.getBytes("UTF-8"));
		SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, secretKey);
		byte[] plain = cipher.doFinal(Base64Codec.decodeToBytes(encrypted));
		return new String(plain, "UTF-8");
	}
}
