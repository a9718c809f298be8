/*
 * Records the open or closed state of six car openings as public booleans and passes them across a
 * Parcel, one byte each. Writing and reading both go hood, trunk, left front, right front, left
 * rear, right rear. That order differs from the field declarations and must match on both sides.
 * equals, copy, copyFrom and toString all work on the same six fields, so a new field has to be
 * added to each of them as well as to the two parcel methods.
 */
package com.galmero.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class DoorStatus implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    private static byte boolean2byte(boolean val) {
        return (byte) (val ? 1 : 0);
    }

    /**
     * Any non-zero byte reads as true, so only 0 means closed.
     */
    private static boolean byte2boolean(byte b) {
        return b != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(boolean2byte(hood));
        dest.writeByte(boolean2byte(trunk));
        dest.writeByte(boolean2byte(leftFront));
        dest.writeByte(boolean2byte(rightFront));
        dest.writeByte(boolean2byte(leftRear));
        dest.writeByte(boolean2byte(rightRear));
    }

    public void readFromParcel(Parcel in) {
        hood = byte2boolean(in.readByte());
        trunk = byte2boolean(in.readByte());
        leftFront = byte2boolean(in.readByte());
        rightFront = byte2boolean(in.readByte());
        leftRear = byte2boolean(in.readByte());
        rightRear = byte2boolean(in.readByte());
    }

    private DoorStatus(Parcel in) {
        readFromParcel(in);
    }

    public DoorStatus(){}
    public static final Creator<DoorStatus> CREATOR = new Creator<DoorStatus>() {
        @Override
        public DoorStatus createFromParcel(Parcel source) {
            return new DoorStatus(source);
        }

        @Override
        public DoorStatus[] newArray(int size) {
            return new DoorStatus[size];
        }
    };
    public boolean leftFront;
    public boolean rightFront;
    public boolean leftRear;
    public boolean rightRear;
    public boolean hood;//引擎盖
    public boolean trunk;//行李箱
    @Override
    public boolean equals(Object obj) {
        if(obj == this) {
            return true;
        }
        if(obj instanceof DoorStatus) {
            DoorStatus other = (DoorStatus)obj;
            return other.hood == hood
                    && other.trunk == trunk
                    && other.leftFront == leftFront
                    && other.rightFront == rightFront
                    && other.leftRear == leftRear
                    && other.rightRear == rightRear;
        }
        return false;
    }
    /**
     * copy returns an independent instance, whereas copyFrom below overwrites this object in
     * place, so every holder of this reference sees the change.
     */
    public DoorStatus copy() {
        DoorStatus doorStatus = new DoorStatus();
        doorStatus.leftFront = leftFront;
        doorStatus.rightFront = rightFront;
        doorStatus.leftRear = leftRear;
        doorStatus.rightRear = rightRear;
        doorStatus.hood = hood;
        doorStatus.trunk = trunk;
        return doorStatus;
    }
    public void copyFrom(DoorStatus ds) {
        leftFront = ds.leftFront;
        rightFront = ds.rightFront;
        leftRear = ds.leftRear;
        rightRear = ds.rightRear;
        hood = ds.hood;
        trunk = ds.trunk;
    }
    @Override
    public String toString() {
        // Builds six open/closed labels in the same order as the fields are listed in equals,
        // joined by commas with no trailing comma. With everything closed except the trunk, only
        // the last label is the open one.
        StringBuilder stringBuilder = new StringBuilder(128);
        stringBuilder.append(leftFront ? "左前门开" : "左前门关").append(",");
        stringBuilder.append(rightFront ? "右前门开" : "右前门关").append(",");
        stringBuilder.append(leftRear ? "左后门开" : "左后门关").append(",");
        stringBuilder.append(rightRear ? "右后门开" : "右后门关").append(",");
        stringBuilder.append(hood ? "引擎盖开" : "引擎盖关").append(",");
        stringBuilder.append(trunk ? "后备箱开" : "后备箱关");
        return stringBuilder.toString();
    }
}
