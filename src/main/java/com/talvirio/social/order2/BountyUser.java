/*
 * One user's points entry: key, amount as text, creation time, nickname and avatar, each with a
 * plain getter and setter.
 */
package com.talvirio.social.order2;

import com.talvirio.social.media.UploadedFile;

public class BountyUser {
  private String key;
  private String bounty;
  private Long createTime;
  private String nickname;
  /**
   * An UploadedFile, unlike the SourceSamplePair images used by the cart types.
   */
  private UploadedFile avatar;
  public String getKey() {
    return key;
  }
  public void setKey(String key) {
    this.key = key;
  }
  public String getBounty() {
    return bounty;
  }
  public void setBounty(String bounty) {
    this.bounty = bounty;
  }
  public Long getCreateTime() {
    return createTime;
  }
  public void setCreateTime(Long createTime) {
    this.createTime = createTime;
  }
  public String getNickname() {
    return nickname;
  }
  public void setNickname(String nickname) {
    this.nickname = nickname;
  }
  public UploadedFile getAvatar() {
    return avatar;
  }
  public void setAvatar(UploadedFile avatar) {
    this.avatar = avatar;
  }


}
