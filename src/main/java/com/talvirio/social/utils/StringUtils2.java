/*
 * Tests strings for blankness, treating null, empty and whitespace-only text alike.
 */
package com.talvirio.social.utils;

public class StringUtils2
{
	/**
     * 判定字符串是否为empty,null,以及包含空白字符串
     * 
     * @param text
     * @return
     */
    public static final Boolean isEmpty(String text)
    {
        // trim strips leading and trailing characters up to U+0020, so " " counts as empty but "
        // a" does not.
        return text == null || text.trim().length() == 0;
    }
    public static final Boolean isNotEmpty(String text)
    {
        return !isEmpty(text);
    }
    
    /**
     * Prints true for null, "" and " ", and false for " a".
     */
    public static void main(String[] args)
	{
		String text = null;
		System.out.println(StringUtils2.isEmpty(text));
		text = "";
		System.out.println(StringUtils2.isEmpty(text));
		text = " ";
		System.out.println(StringUtils2.isEmpty(text));
		text = " a";
		System.out.println(StringUtils2.isEmpty(text));
	}
}
