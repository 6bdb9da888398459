/*
 * Builds gift exchange codes by appending a CRC32 checksum and a doubled millisecond timestamp to
 * a token. It can also encrypt the result with NextationCoder's public-key scheme. The secure
 * variant returns null when either input is blank or encryption throws.
 */
package com.talvirio.social.utils.security;

import com.talvirio.social.utils.StringUtils2;

import java.util.Date;
import java.util.zip.CRC32;

/**
 * 兑换码加密工具，请使用此工具生成礼品兑换码的加密信息
 *
 */
public class ExchangeCodeUtils {	
	/**
	 * 生成兑换码，可以直接使用
	 * @param code 原始token
	 * @return token、crc32校验值与时间戳依次拼接的字符串
	 */
	public static String encryptExchangeCode(String code)
	{
		// The current epoch milliseconds times two.
		Long l = new Date().getTime()*2L; 
		String crc32Str = String.format("%s%d", code, l);
		Long uValue = computeCrc(crc32Str);
		// The checksum covers the token followed by the timestamp. The output joins token,
		// checksum and timestamp as decimals with no separator, and the checksum's digit count
		// varies because it ranges from 0 to 2^32-1. For example, code "AB" with l = 10 checksums
		// "AB10" and returns "AB" + checksum + "10".
		String codeWithCrc32 = String.format("%s%d%d", code, uValue, l);
		return codeWithCrc32;
	}
	
	/**
	 * 生成的兑换码，并通过非对称公钥加密返回
	 * @param code 原始token
	 * @param publicKey 非对称公钥
	 * @return
	 */
	public static String encryptExchangeCodeSecurity(String code, String publicKey)
	{
		// The blank check trims, so whitespace-only input is rejected before anything is built.
		if (StringUtils2.isNotEmpty(code)
				&& StringUtils2.isNotEmpty(publicKey))
		{
			try {
				String exchangeCode = encryptExchangeCode(code);
				exchangeCode = NextationCoder.encryptByPublicKey(exchangeCode, publicKey);
				return exchangeCode;
			} catch (Exception e) {
				// The exception is only printed, and execution falls through to return null.
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * crc32校验数据
	 * @param crc32Str
	 * @return
	 */
	private static Long computeCrc(String crc32Str)
	{
		Long uValue = null;
		// Null input yields a null checksum. getBytes uses the platform default charset, so
		// non-ASCII tokens depend on it.
		if (crc32Str != null) {  
            CRC32 checksum = new CRC32();  
            checksum.update(crc32Str.getBytes());  
            uValue = checksum.getValue();
        }  
		return uValue;
	}
	
	/**
	 * Repeats encryptExchangeCode's steps with a fixed timestamp instead of the clock, then prints
	 * the encrypted code, the checksum and the result of one decryption.
	 */
	public static void main(String args[])
	{
		String code = "65425E40E8EE423C8286162980488F01";
		Long l = 2982588419562L;
		
		String publicKey = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAJ9kkQBbB+G/ObhMoNfQ5BEYNEu4Xul9dvaGs8CWvBf7W8lsV0m85Vu+LUGTFFZ7AGO74Ww3Yux6Yf00Q1/nCe0CAwEAAQ==";
		String privateKey = "YOUR_RSA_PRIVATE_KEY";
		
		String crc32Str = String.format("%s%d", code, l);
        Long uValue = computeCrc(crc32Str);
		String codeWithCrc32 = String.format("%s%d%d", code, uValue, l);
		try {
			codeWithCrc32 = NextationCoder.encryptByPublicKey(codeWithCrc32, publicKey);
			System.out.println(codeWithCrc32);
			System.out.println(uValue);
			codeWithCrc32 = NextationCoder.decryptByPrivateKey("27cwrC/4oZjJBiKPfOFLdaDqDg+cHyUUEwkjr9q1kfLKCqI2kSvV8/6L+MtP45rYD3gqs+Og6mtVvk1cRdrULH==vcng_uxslonhndUabGd6easbUMGj7PBo+IuLDEyvY6EHxz90zT9Q2e6ovsGWdBsqtyisQBsGtWBE9Kfn9D0tGq16TteFpgmMaEub==",
					privateKey);
			System.out.println(codeWithCrc32);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
