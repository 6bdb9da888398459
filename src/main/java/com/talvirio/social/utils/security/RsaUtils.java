/*
 * Encrypts and decrypts strings with RSA keys given as Base64 text. Each public method turns its
 * key string into a key through publicKey or privateKey and hands it to the shared encrypt or
 * decrypt helper. Data encrypted with one key of a pair is decrypted with the other key. No state
 * is shared between calls, because every call builds a new Cipher.
 */
package com.talvirio.social.utils.security;

import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * RSA/ECB/PKCS1Padding with Base64 keys (public: X.509, private: PKCS#8) and Base64 ciphertext.
 */
public class RsaUtils {
	private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

	public static String rsaEncryptyPublicKey(String data, String publicKey) throws Exception {
		return encrypt(data, publicKey(publicKey));
	}

	public static String rsaEncryptyPrivateKey(String data, String privateKey) throws Exception {
		return encrypt(data, privateKey(privateKey));
	}

	public static String rsaDecryptByPrivateKey(String data, String privateKey) throws Exception {
		return decrypt(data, privateKey(privateKey));
	}

	public static String rsaDecryptByPublicKey(String data, String publicKey) throws Exception {
		return decrypt(data, publicKey(publicKey));
	}

	/**
	 * With PKCS#1 v1.5 padding, one block holds at most the modulus size in bytes minus 11. For a
	 * 2048-bit key that is 245 bytes of UTF-8, and longer data makes doFinal throw. The output for
	 * that key is 256 bytes, which is 344 Base64 characters.
	 */
	private static String encrypt(String data, Key key) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return Base64.getEncoder().encodeToString(cipher.doFinal(data.getBytes("UTF-8")));
	}

	private static String decrypt(String data, Key key) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, key);
		return new String(cipher.doFinal(Base64.getDecoder().decode(data)), "UTF-8");
	}

	/**
	 * The basic Base64 decoder rejects line breaks and PEM header lines with
	 * IllegalArgumentException, so keys must be given as bare Base64.
	 */
	private static Key publicKey(String key) throws Exception {
		return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(key)));
	}

	private static Key privateKey(String key) throws Exception {
		return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(key)));
	}
}
