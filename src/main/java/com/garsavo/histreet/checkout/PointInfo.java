/*
 * Point figures for checkout: a top point count, the available points and their equivalent amount.
 */
package com.garsavo.histreet.checkout;

public class PointInfo {

    private int topPoint;
    private int availablePoint;
    /**
     * A double, unlike BountyInfo's BigDecimal, so it carries binary rounding error; for example,
     * 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double equivalenceAmount;

    public int getTopPoint() {
        return topPoint;
    }

    public void setTopPoint(int topPoint) {
        this.topPoint = topPoint;
    }

    public int getAvailablePoint() {
        return availablePoint;
    }

    public void setAvailablePoint(int availablePoint) {
        this.availablePoint = availablePoint;
    }

    public double getEquivalenceAmount() {
        return equivalenceAmount;
    }

    public void setEquivalenceAmount(double equivalenceAmount) {
        this.equivalenceAmount = equivalenceAmount;
    }
}
