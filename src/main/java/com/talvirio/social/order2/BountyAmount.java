/*
 * Holds a points amount as text, starting at "0.00".
 */
package com.talvirio.social.order2;

public class BountyAmount {
  private String bounty="0.00";

  public String getBounty() {
    return bounty;
  }

  public void setBounty(String bounty) {
    this.bounty = bounty;
  }
  
}
