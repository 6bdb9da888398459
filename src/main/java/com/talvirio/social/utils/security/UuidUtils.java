/*
 * Returns a random UUID as 32 hex characters with its hyphens removed.
 */
package com.talvirio.social.utils.security;

import java.util.UUID;

/**
 * UUID工具类
 *
 */
public class UuidUtils {  
	public synchronized static String getUuid()
	{
		return UUID.randomUUID().toString().replaceAll("-", "");
	}
}
