/*
 * Shared Boolean and Integer flag values, all boxed, so compare them with equals.
 */
package com.talvirio.social.constant;

public class FlagConstants {

	public static final Boolean FALSE_VALUE = false;
	public static final Boolean TRUE_VALUE = true;
	public static final Integer FLAG_ONE = 1;
	public static final Integer FLAG_TWO = 2;

	/**
	 * FLAG_THREE and FLAG_FIVE equal FLAG_ONE, and FLAG_FOUR and FLAG_SIX equal FLAG_TWO, so
	 * equals cannot tell these names apart.
	 */
	public static final Integer FLAG_THREE = 1;
	public static final Integer FLAG_FOUR = 2;

	public static final Integer FLAG_FIVE = 1;
	public static final Integer FLAG_SIX = 2;

	public static final Integer FIRST_TYPE = 1;
	public static final Integer THIRD_TYPE = 3;

	/**
	 * Label side of a photo tag, as set by IntroduceTagView and TagView.
	 */
	public static final Integer PHOTO_TAG_RIGHT_TO_LEFT = 1;
	public static final Integer PHOTO_TAG_LEFT_TO_RIGHT = 2;

}
