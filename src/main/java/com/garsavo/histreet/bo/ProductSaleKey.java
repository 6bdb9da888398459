/*
 * Parcelable triple of coupon, product and specification keys, so it can travel in an Intent or
 * Bundle.
 */
package com.garsavo.histreet.bo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商品所选优惠券: coupon key with the product and spec it was chosen for.
 */
public class ProductSaleKey implements Parcelable {
    public String saleKey;
    public String productKey;
    public String specificationKey;

    public ProductSaleKey(String saleKey, String productKey, String specificationKey) {
        this.saleKey = saleKey;
        this.productKey = productKey;
        this.specificationKey = specificationKey;
    }

    /**
     * Must read in the same order writeToParcel writes: sale, product, then spec. Swapping any
     * pair would silently mix up the keys, since all three are strings.
     */
    protected ProductSaleKey(Parcel in) {
        saleKey = in.readString();
        productKey = in.readString();
        specificationKey = in.readString();
    }

    public static final Creator<ProductSaleKey> CREATOR = new Creator<ProductSaleKey>() {
        @Override
        public ProductSaleKey createFromParcel(Parcel in) {
            return new ProductSaleKey(in);
        }

        @Override
        public ProductSaleKey[] newArray(int size) {
            // Returns an array of nulls for the framework to fill.
            return new ProductSaleKey[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(saleKey);
        dest.writeString(productKey);
        dest.writeString(specificationKey);
    }
}
