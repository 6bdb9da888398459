package com.talvirio.social.utils.security;

import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC with a 16-character key (also the IV); the data is zero-padded to the block size,
 * which is why NextationCoder trims the decrypted text. Ciphertext is Base64.
 */
public class AesUtils {
	private static final String TRANSFORMATION = "AES/CBC/NoPadding";

	public static String aesEncrypt(String data, String key) throws Exception {
		byte[] bytes = data.getBytes("UTF-8");
		byte[] padded = Arrays.copyOf(bytes, (bytes.length + 15) / 16 * 16);
		return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(padded));
	}

	public static String aesDecrypt(String data, String key) throws Exception {
		byte[] plain = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getDecoder().decode(data));
		return new String(plain, "UTF-8");
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		byte[] keyBytes = key.getBytes("UTF-8");
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes));
		return cipher;
	}
}
