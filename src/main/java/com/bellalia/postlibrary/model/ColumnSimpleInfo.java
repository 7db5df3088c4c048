/*
 * Pairs a column id with its name so it can be passed on either through Java serialization or as
 * an Android Parcel. The parcel constructor and writeToParcel handle the same two strings in the
 * same order.
 */
package com.bellalia.postlibrary.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ColumnSimpleInfo implements Serializable, Parcelable {
    public String columnId;
    public String columnName;

    public ColumnSimpleInfo(String columnId, String columnName) {
        this.columnId = columnId;
        this.columnName = columnName;
    }

    public ColumnSimpleInfo() {
    }

    /**
     * Reads columnId and then columnName. This order must match writeToParcel, or the two values
     * swap on the way back.
     */
    protected ColumnSimpleInfo(Parcel in) {
        columnId = in.readString();
        columnName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(columnId);
        dest.writeString(columnName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this factory so the platform can rebuild single instances and typed
     * arrays from a Parcel.
     */
    public static final Creator<ColumnSimpleInfo> CREATOR = new Creator<ColumnSimpleInfo>() {
        @Override
        public ColumnSimpleInfo createFromParcel(Parcel in) {
            return new ColumnSimpleInfo(in);
        }

        @Override
        public ColumnSimpleInfo[] newArray(int size) {
            return new ColumnSimpleInfo[size];
        }
    };
}
