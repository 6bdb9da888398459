/*
 * Plain holder of a nearby mall's key and name, with a getter and setter for each.
 */
package com.talvirio.social.nearmall;

public class NearMallItem {
  private String key;
  private String name;

  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

}
