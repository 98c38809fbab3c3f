/*
 * Parcelable record of a time string, a selection flag and an int type, so it can be written to a
 * Parcel and rebuilt from it.
 */
package com.telradex.shangdoor.client.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 预约时间实体
 */

public class TimeSelect implements Parcelable {

    public String time;

    public boolean isSelect;

    public int type;

    public TimeSelect() {

    }

    public TimeSelect(String time, boolean isSelect, int type) {
        this.time = time;
        this.isSelect = isSelect;
        this.type = type;
    }


    /**
     * Reads fields in the same order writeToParcel writes them; changing one order without the
     * other corrupts the data.
     */
    protected TimeSelect(Parcel in) {
        time = in.readString();
        // The boolean travels as a byte: 1 for true, 0 for false.
        isSelect = in.readByte() != 0;
        type = in.readInt();
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances and arrays.
     */
    public static final Creator<TimeSelect> CREATOR = new Creator<TimeSelect>() {
        @Override
        public TimeSelect createFromParcel(Parcel in) {
            return new TimeSelect(in);
        }

        @Override
        public TimeSelect[] newArray(int size) {
            return new TimeSelect[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(time);
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeInt(type);
    }
}
