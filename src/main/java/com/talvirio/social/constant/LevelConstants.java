/*
 * Level numbers 0 to 3 as boxed Integers.
 */
package com.talvirio.social.constant;

public class LevelConstants {
	//0级
	public static final Integer LEVEL_ZERO = 0;
	//1级
	public static final Integer LEVEL_ONE = 1;
	
	//2级
	public static final Integer LEVEL_TWO = 2;
	/**
	 * Same value as LEVEL_TWO.
	 */
	public static final Integer LEVEL_TWO_ALT = 2;
	
	//3级
	public static final Integer LEVEL_THREE = 3;
}
