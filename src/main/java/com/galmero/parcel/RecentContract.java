/*
 * Describes one recent-contact entry (name, number, time of the last contact, a count and a type
 * code) and passes it across Android Parcel boundaries. readFromParcel reads the five fields in
 * exactly the order writeToParcel writes them.
 */
package com.galmero.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class RecentContract implements Parcelable {
    /**
     * Values for the type field; nothing in this class checks type against them.
     */
    public static final int TypeMiss = 0x01;
    public static final int TypeIncoming = 0x0002;
    public static final int TypeOutgoing = 0x0003;
    public String name;
    public String number;
    public Date lastTime;
    public int count;
    public int type;

    @Override
    public int describeContents() {
        return 0;
    }

    protected void readFromParcel(Parcel in) {
        name = in.readString();
        number = in.readString();
        lastTime = new Date(in.readLong());
        count = in.readInt();
        type = in.readInt();
    }

    public RecentContract() {
    }

    private RecentContract(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(number);
        // The time travels as milliseconds since the epoch, taken from Date.getTime and rebuilt by
        // readFromParcel with new Date(long).
        dest.writeLong(lastTime.getTime());
        dest.writeInt(count);
        dest.writeInt(type);
    }

    public static final Creator<RecentContract> CREATOR = new Creator<RecentContract>() {
        @Override
        public RecentContract createFromParcel(Parcel source) {
            return new RecentContract(source);
        }

        @Override
        public RecentContract[] newArray(int size) {
            return new RecentContract[size];
        }
    };
}
