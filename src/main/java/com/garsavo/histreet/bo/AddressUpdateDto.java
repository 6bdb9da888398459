/*
 * Mutable holder for one address edit: key, contact name, phone, address text and default flag,
 * plus an int position.
 */
package com.garsavo.histreet.bo;

/**
 * 收货地址修改参数
 */
public class AddressUpdateDto {
    private String key;
    private String personName;
    private String phone;
    private String address;
    private boolean isDefault;
    private int position;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * The getter is getIsDefault, so fastjson uses the key isDefault rather than default.
     */
    public boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * position has a getter, so it is serialized along with the address fields.
     */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
