/*
 * Hybrid encryption. Each encrypt call makes a random 16-character AES key, encrypts the data with
 * AesUtils, encrypts that key with RsaUtils, and joins the two parts with DATA_SEPARATOR.
 * Decryption splits on the separator, recovers the AES key with the opposite RSA key, and decrypts
 * and trims the payload. Public-key encryption pairs with private-key decryption and the reverse.
 * Inputs that fail the checks give null, and errors from the helpers propagate.
 */
package com.talvirio.social.utils.security;

import java.security.SecureRandom;

/**
 * 非对称加密工具类
 *
 */

 public class NextationCoder {  
	 /**
	  * split reads this as a regular expression, which works because it has no metacharacters. If
	  * the text appears inside either encoded part, split yields more than two pieces and
	  * decryption returns null.
	  */
	 public static final String DATA_SEPARATOR = "data_separator";

	 private static final SecureRandom KEY_RANDOM = new SecureRandom();

	 private static final String KEY_CHARS =
			 "0123456789abcdef";
	 
	 /**
     * 用公钥进行加密
     * @param data 
     * @param publicKey 
     * @return
     * @throws Exception
     */  
    public static String encryptByPublicKey(String data, String publicKey) throws Exception { 
    	String result = null;
    	if (isNotEmpty(data)
    			&& isNotEmpty(publicKey))
    	{
	    	// A fresh 16-character AES key for each call: 16 lowercase hex digits drawn from a
	    	// SecureRandom (the same key format as before, without the UUID's fixed bits).
	    	String aesKey = newAesKey();
	    	String aesData = AesUtils.aesEncrypt(data, aesKey);
	    	String rsaAesKey = RsaUtils.rsaEncryptyPublicKey(aesKey, publicKey);
	    	// The layout is AES ciphertext, then the separator, then the RSA-encrypted key, which
	    	// the decrypt methods take apart in that order.
	    	result = aesData+DATA_SEPARATOR+rsaAesKey;
    	}
    	return result;
    }
    
    /**
     * 用私钥进行加密
     * @param data 
     * @param privateKey 
     * @return
     * @throws Exception
     */  
    public static String encryptByPrivateKey(String data, String privateKey) throws Exception { 
    	String result = null;
    	if (isNotEmpty(data)
    			&& isNotEmpty(privateKey))
    	{
    		String aesKey = newAesKey();
	    	String aesData = AesUtils.aesEncrypt(data, aesKey);
	    	String rsaAesKey = RsaUtils.rsaEncryptyPrivateKey(aesKey, privateKey);
	    	result = aesData+DATA_SEPARATOR+rsaAesKey;
    	}
        return result;
    }
    
    /**
     * 用私钥进行解密
     * @param data 
     * @param privateKey 
     * @return
     * @throws Exception 
     */  
    public static String decryptByPrivateKey(String data, String privateKey) throws Exception { 
    	String result = null;
    	// Unlike the other methods this accepts empty data, but "" splits into a single element
    	// and so still returns null.
    	if (data != null
    			&& isNotEmpty(privateKey))
    	{
    		String[] dataArr = data.split(DATA_SEPARATOR);
    		// Exactly two parts are required; anything else returns null without calling RSA or
    		// AES.
    		if (dataArr.length == 2)
    		{
    			String aesData = dataArr[0];
    			String rsaAesKey = dataArr[1];
    			rsaAesKey = RsaUtils.rsaDecryptByPrivateKey(rsaAesKey, privateKey);
    			// trim removes any whitespace around the decrypted text before it is returned.
    			result = AesUtils.aesDecrypt(aesData, rsaAesKey).trim();
    		}
    	}
        return result;
    }
    
    /**
     * 用公钥进行解密
     * @param data 
     * @param publicKey 
     * @return
     * @throws Exception 
     */  
    public static String decryptByPublicKey(String data, String publicKey) throws Exception { 
    	String result = null;
    	if (isNotEmpty(data)
    			&& isNotEmpty(publicKey))
    	{
    		String[] dataArr = data.split(DATA_SEPARATOR);
    		if (dataArr.length == 2)
    		{
    			String aesData = dataArr[0];
    			String rsaAesKey = dataArr[1];
    			rsaAesKey = RsaUtils.rsaDecryptByPublicKey(rsaAesKey, publicKey);
    			result = AesUtils.aesDecrypt(aesData, rsaAesKey).trim();
    		}
    	}
        return result;
    }
    
    /**
     * Unlike StringUtils2.isEmpty, whitespace-only strings count as non-empty here.
     */
    private static boolean isNotEmpty(String data)
    {
    	return data != null &&  data.length() > 0;
    }

    private static String newAesKey()
    {
    	// Each of the 16 positions is drawn independently from 16 hex digits, giving 16^16
    	// possible keys.
    	char[] key = new char[16];
    	for (int i = 0; i < key.length; i++)
    	{
    		key[i] = KEY_CHARS.charAt(KEY_RANDOM.nextInt(KEY_CHARS.length()));
    	}
    	return new String(key);
    }
}
