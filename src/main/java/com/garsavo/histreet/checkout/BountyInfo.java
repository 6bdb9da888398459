/*
 * Holds three bounty amounts: the amount available, its equivalent amount and the amount awarded.
 */
package com.garsavo.histreet.checkout;

import java.math.BigDecimal;

public class BountyInfo {

    /**
     * BigDecimal keeps exact decimal values; all three fields start null, so arithmetic on them
     * needs a null check first.
     */
    private BigDecimal availableBounty;
    private BigDecimal equivalenceAmount;
    private BigDecimal awardBounty;

    public BigDecimal getAvailableBounty() {
        return availableBounty;
    }

    public void setAvailableBounty(BigDecimal availableBounty) {
        this.availableBounty = availableBounty;
    }

    public BigDecimal getEquivalenceAmount() {
        return equivalenceAmount;
    }

    public void setEquivalenceAmount(BigDecimal equivalenceAmount) {
        this.equivalenceAmount = equivalenceAmount;
    }

    public BigDecimal getAwardBounty() {
        return awardBounty;
    }

    public void setAwardBounty(BigDecimal awardBounty) {
        this.awardBounty = awardBounty;
    }
}
