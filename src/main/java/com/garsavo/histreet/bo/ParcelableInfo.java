/*
 * A selectable named entry with two URLs and a summary that can travel through an Android Parcel.
 * CREATOR rebuilds an entry with the Parcel constructor and sizes arrays for the platform.
 */
package com.garsavo.histreet.bo;

import android.os.Parcel;
import android.os.Parcelable;

//具体值
public class ParcelableInfo implements Parcelable {
    public String name;
    public String url;
    public String imageUrl;
    public String summary;
    public boolean selected = false;
    public byte flag = 0;

    public ParcelableInfo(){
    }

    /**
     * Reads in the same order writeToParcel writes, four strings and then one byte, so changing
     * either order breaks the other. selected is true only when the byte is exactly 1.
     */
    public ParcelableInfo(Parcel in){
        name = in.readString();
        url = in.readString();
        imageUrl = in.readString();
        summary = in.readString();
        flag = in.readByte();
        selected = flag == 1;
    }

    public static final Parcelable.Creator<ParcelableInfo> CREATOR = new Parcelable.Creator<ParcelableInfo>() {
        @Override
        public ParcelableInfo[] newArray(int size) {
            return new ParcelableInfo[size];
        }

        @Override
        public ParcelableInfo createFromParcel(Parcel in) {
            return new ParcelableInfo(in);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(imageUrl);
        dest.writeString(summary);
        // flag is recomputed from selected before writing, which overwrites the field. For
        // example, selected true writes 1 and the reader restores selected true, while any earlier
        // flag value is lost.
        flag = selected ? (byte)1 : 0;
        dest.writeByte(flag);

    }
}
