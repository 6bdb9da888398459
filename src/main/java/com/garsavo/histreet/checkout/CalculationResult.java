/*
 * Result of a checkout price calculation: a success flag and message, a key for the calculation,
 * amounts as strings, the transport addresses offered, point and bounty details, and whether a
 * bill discount applies. It only stores values and fills nothing on failure, so check isSuccess
 * before trusting the amounts.
 */
package com.garsavo.histreet.checkout;

import java.util.List;

public class CalculationResult {

    private boolean success;
    private String message;
    private String calculationKey;

    /**
     * Amounts are Strings, not numbers, so summing or comparing them needs parsing, e.g. new
     * BigDecimal(amount), which throws on null or non-numeric text.
     */
    private String amount;
    private String originalAmount;
    private String discountAmount;
    private String transportationAmount;

    /**
     * Null until set; the list is stored by reference, not copied.
     */
    private List<TransportAddress> transportationAddress;

    /**
     * Point and bounty are nested objects that stay null if never set, so check them for null
     * before calling their getters.
     */
    private PointInfo point;
    private BountyInfo bounty;

    /**
     * Primitive boolean, so it reads false when never set.
     */
    private boolean billDiscountAvailable;

    public String getCalculationKey() {
        return calculationKey;
    }

    public void setCalculationKey(String calculationKey) {
        this.calculationKey = calculationKey;
    }

    public boolean isBillDiscountAvailable() {
        return billDiscountAvailable;
    }

    public void setBillDiscountAvailable(boolean billDiscountAvailable) {
        this.billDiscountAvailable = billDiscountAvailable;
    }

    public BountyInfo getBounty() {
        return bounty;
    }

    public void setBounty(BountyInfo bounty) {
        this.bounty = bounty;
    }

    public PointInfo getPoint() {
        return point;
    }

    public void setPoint(PointInfo point) {
        this.point = point;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOriginalAmount() {
        return originalAmount;
    }

    public void setOriginalAmount(String originalAmount) {
        this.originalAmount = originalAmount;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getTransportationAmount() {
        return transportationAmount;
    }

    public void setTransportationAmount(String transportationAmount) {
        this.transportationAmount = transportationAmount;
    }

    public List<TransportAddress> getTransportationAddress() {
        return transportationAddress;
    }

    public void setTransportationAddress(List<TransportAddress> transportationAddress) {
        this.transportationAddress = transportationAddress;
    }


}
