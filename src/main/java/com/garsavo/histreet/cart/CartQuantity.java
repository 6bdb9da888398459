/*
 * Parcelable carrier for a product count, a spec count and a total price string, so the three
 * values can be passed between Android components.
 */
package com.garsavo.histreet.cart;

import android.os.Parcel;
import android.os.Parcelable;

public class CartQuantity implements Parcelable {

    public String productCountPrice;

    public int productNumber;

    public int productSpecNumber;

    /**
     * The argument order (count, price, spec count) differs from the parcel order; only the field
     * names link them.
     */
    public CartQuantity(int productNumber, String productCountPrice, int productSpecNumber) {
        this.productCountPrice = productCountPrice;
        this.productNumber = productNumber;
        this.productSpecNumber = productSpecNumber;
    }

    /**
     * Reads in the same order writeToParcel writes: two ints, then the string. Changing either
     * side alone would misread the data.
     */
    protected CartQuantity(Parcel in) {
        productNumber = in.readInt();
        productSpecNumber = in.readInt();
        productCountPrice = in.readString();
    }

    /**
     * Required by the Parcelable contract; Android uses it to rebuild single instances and arrays.
     */
    public static final Creator<CartQuantity> CREATOR = new Creator<CartQuantity>() {
        @Override
        public CartQuantity createFromParcel(Parcel in) {
            return new CartQuantity(in);
        }

        @Override
        public CartQuantity[] newArray(int size) {
            return new CartQuantity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(productNumber);
        dest.writeInt(productSpecNumber);
        dest.writeString(productCountPrice);
    }
}
