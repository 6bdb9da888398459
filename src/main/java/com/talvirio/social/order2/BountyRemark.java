/*
 * One name and value entry attached to a points record, with its own key and type, read and
 * written through plain getters and setters.
 */
package com.talvirio.social.order2;

public class BountyRemark {
  private String key;
  private Integer type;
  private String name;
  private String value;
  public String getKey() {
    return key;
  }
  public void setKey(String key) {
    this.key = key;
  }
  public Integer getType() {
    return type;
  }
  public void setType(Integer type) {
    this.type = type;
  }
  public String getName() {
    return name;
  }
  public void setName(String name) {
    this.name = name;
  }
  public String getValue() {
    return value;
  }
  public void setValue(String value) {
    this.value = value;
  }

}
