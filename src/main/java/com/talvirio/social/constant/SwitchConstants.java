/*
 * ON is 1 and OFF is 2, as boxed Integers compared with equals.
 */
package com.talvirio.social.constant;

public class SwitchConstants {
  public static final Integer ON = 1;
  public static final Integer OFF = 2;
}
