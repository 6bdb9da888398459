/*
 * Delivery choice for an order: a numeric logistics type, express details or a self-pickup address
 * key. The two branches are separate fields, and nothing here clears one when the other is set or
 * ties logisticsType to which one is filled.
 */
package com.garsavo.histreet.checkout;

public class Logistics {

    private int logisticsType;

    private ExpressInfo express;

    private SelfPickup self;

    public int getLogisticsType() {
        return logisticsType;
    }

    public void setLogisticsType(int logisticsType) {
        this.logisticsType = logisticsType;
    }

    public ExpressInfo getExpress() {
        return express;
    }

    public void setExpress(ExpressInfo express) {
        this.express = express;
    }

    public SelfPickup getSelf() {
        return self;
    }

    public void setSelf(SelfPickup self) {
        this.self = self;
    }

    /**
     * Static nested, so it can be created without a Logistics instance.
     */
    public static class ExpressInfo {
        private String personName;
        /**
         * Phone is a long, so leading zeros and plus signs cannot be kept, and values above about
         * 9.2e18 do not fit.
         */
        private long phone;
        private String address;

        public String getPersonName() {
            return personName;
        }

        public void setPersonName(String personName) {
            this.personName = personName;
        }

        public long getPhone() {
            return phone;
        }

        public void setPhone(long phone) {
            this.phone = phone;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }

}
