/*
 * Carries the outcome of a bounty payment (the bounty text, an error message and a success flag)
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the three fields in the same order.
 */
package com.garsavo.histreet.bo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 赏金使用结果
 */
public class UseBountyResultDto implements Parcelable {
    public String bounty;
    public String errMsg;
    public boolean isPaySuccess;

    public UseBountyResultDto(String bounty, String errMsg, boolean isPaySuccess) {
        this.bounty = bounty;
        this.errMsg = errMsg;
        this.isPaySuccess = isPaySuccess;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them (bounty, errMsg, then the flag
     * byte). Reordering either side would shift every value.
     */
    protected UseBountyResultDto(Parcel in) {
        bounty = in.readString();
        errMsg = in.readString();
        // The flag travels as one byte, and any non-zero byte reads as true.
        isPaySuccess = in.readByte() != 0;
    }

    /**
     * Android uses this factory to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<UseBountyResultDto> CREATOR = new Creator<UseBountyResultDto>() {
        @Override
        public UseBountyResultDto createFromParcel(Parcel in) {
            return new UseBountyResultDto(in);
        }

        @Override
        public UseBountyResultDto[] newArray(int size) {
            return new UseBountyResultDto[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the contract the Parcel constructor reads back.
        dest.writeString(bounty);
        dest.writeString(errMsg);
        dest.writeByte((byte) (isPaySuccess ? 1 : 0));
    }
}
