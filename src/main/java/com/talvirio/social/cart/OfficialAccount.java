/*
 * A plain holder for a merchant account shown with cart items: a key, a second account key, a name
 * and an avatar image, each with a getter and setter and no logic.
 */
package com.talvirio.social.cart;

import com.talvirio.social.urls.SourceSamplePair;

public class OfficialAccount {
  //商家编号
  private String key;
  /**
   * A separate string from key; nothing here links or checks the two.
   */
  private String officalAccountKey;
  //商家名称
  private String name;
  private SourceSamplePair avatar;

  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public String getOfficalAccountKey() {
    return officalAccountKey;
  }

  public void setOfficalAccountKey(String officalAccountKey) {
    this.officalAccountKey = officalAccountKey;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public SourceSamplePair getAvatar() {
    return avatar;
  }

  public void setAvatar(SourceSamplePair avatar) {
    this.avatar = avatar;
  }

}
