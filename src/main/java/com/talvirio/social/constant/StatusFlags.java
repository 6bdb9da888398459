package com.talvirio.social.constant;

/**
 * 通用状态标志
 *
 */
public class StatusFlags {
  //已开启
  public static final Integer ENABLED = 1;
  //已关闭 
  public static final Integer DISABLED = 2;
}
