/*
 * Holds front and rear radar readings as two small byte arrays, one value per sensor, and passes
 * them across Android Parcel boundaries. A caller first sets each side's sensor count, which sizes
 * that side's array, then writes readings by index. The setters clamp each reading into a range
 * that depends on the index, and they raise that side's valid flag on any non-zero reading.
 * Getters return -1 for indices outside the count; clone and copyTo copy the arrays deeply, and
 * equals compares them element by element.
 */
package com.galmero.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public class Radar implements Parcelable {
    /**
     * The setters keep each count equal to its array's length; an array stays null while its count
     * is 0 and nothing has allocated it.
     */
    int frontRadarCount = 0;
    int rearRadarCount = 0;
    byte[] frontRadar;
    byte[] rearRadar;
    /**
     * Public flags raised by setFrontRadar and setRearRadar when a non-zero reading is stored;
     * those setters never lower them. They are not part of the parcel format, so an instance built
     * from a parcel has both false.
     */
    public boolean frontRadarValid = false;
    public boolean rearRadarValid = false;

    public Radar() {

    }

    public int getFrontRadarCount() {
        return frontRadarCount;
    }

    public int getRearRadarCount() {
        return rearRadarCount;
    }

    /**
     * Reallocates only when the count changes, which resets every earlier reading to zero; setting
     * the same count keeps the readings. A negative count makes the allocation throw
     * NegativeArraySizeException.
     */
    public void setFrontRadarCount(int count) {
        if (frontRadarCount != count) {
            frontRadarCount = count;
            frontRadar = new byte[frontRadarCount];
        }
    }

    public void setRearRadarCount(int count) {
        if (rearRadarCount != count) {
            rearRadarCount = count;
            rearRadar = new byte[rearRadarCount];
        }
    }

    /**
     * Returns the stored reading widened to int, or -1 when idx is outside 0..count-1. With a
     * count of 0 every index yields -1 and the possibly null array is never touched.
     */
    public int getFrontRadar(int idx) {
        if (idx >= 0 && idx < frontRadarCount)
            return frontRadar[idx];
        return -1;
    }

    public int getRearRadar(int idx) {
        if (idx >= 0 && idx < rearRadarCount)
            return rearRadar[idx];
        return -1;
    }

    /**
     * Indices 0 and 3 are clamped to 0..4, and every other index to 0..7. For example,
     * setFrontRadar(3, 6) stores 4, setFrontRadar(1, 9) stores 7 and setFrontRadar(2, -3) stores
     * 0. An index outside the count is ignored without error.
     */
    public void setFrontRadar(int idx, int value) {
        if (idx >= 0 && idx < frontRadarCount) {
            switch (idx) {
                case 0:
                case 3:
                    if (value > 4)
                        value = 4;
                    else if (value < 0)
                        value = 0;
                    break;
                default:
                    if (value > 7)
                        value = 7;
                    else if (value < 0)
                        value = 0;
                    break;
            }
            frontRadar[idx] = (byte) value;
            // Tests the clamped value, so a negative input stored as 0 does not raise the flag.
            if (value != 0)
                frontRadarValid = true;
        }
    }

    /**
     * Same clamping and flag rule as setFrontRadar, applied to the rear array.
     */
    public void setRearRadar(int idx, int value) {
        if (idx >= 0 && idx < rearRadarCount) {
            switch (idx) {
                case 0:
                case 3:
                    if (value > 4)
                        value = 4;
                    else if (value < 0)
                        value = 0;
                    break;
                default:
                    if (value > 7)
                        value = 7;
                    else if (value < 0)
                        value = 0;
                    break;
            }
            rearRadar[idx] = (byte) value;
            if (value != 0)
                rearRadarValid = true;
        }
    }

    /**
     * Compares both counts first, then the arrays element by element. Two null arrays match, while
     * a null array and a non-null array do not. The valid flags take no part in equality.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof Radar) {
            Radar r = (Radar) obj;
            if (r.frontRadarCount == frontRadarCount && r.rearRadarCount == rearRadarCount) {
                if (r.frontRadar != null && frontRadar != null) {
                    if (r.frontRadar.length != frontRadar.length)
                        return false;
                    for (int i = 0; i < frontRadar.length; ++i) {
                        if (frontRadar[i] != r.frontRadar[i])
                            return false;
                    }
                } else if (r.frontRadar != frontRadar)
                    return false;
                if (r.rearRadar != null && rearRadar != null) {
                    if (r.rearRadar.length != rearRadar.length)
                        return false;
                    for (int i = 0; i < rearRadar.length; ++i) {
                        if (rearRadar[i] != r.rearRadar[i])
                            return false;
                    }
                } else if (r.rearRadar != rearRadar)
                    return false;
                return true; }
        }
        return false;
    }

    /**
     * Allocates new arrays, so later writes to either instance do not affect the other.
     */
    public Radar clone() {
        Radar radar = new Radar();
        radar.frontRadarValid = frontRadarValid;
        radar.rearRadarValid = rearRadarValid;
        radar.frontRadarCount = frontRadarCount;
        if (frontRadar != null) {
            radar.frontRadar = new byte[frontRadar.length];
            System.arraycopy(frontRadar, 0, radar.frontRadar, 0, frontRadar.length);
        }
        radar.rearRadarCount = rearRadarCount;
        if (rearRadar != null) {
            radar.rearRadar = new byte[rearRadar.length];
            System.arraycopy(rearRadar, 0, radar.rearRadar, 0, rearRadar.length);
        }
        return radar;
    }

    /**
     * Copies into an existing instance using fresh arrays. When this instance's array is null, the
     * target keeps the array it already had, but its count is still overwritten.
     */
    public void copyTo(Radar radar) {
        radar.frontRadarCount = frontRadarCount;
        if (frontRadar != null) {
            radar.frontRadar = new byte[frontRadar.length];
            System.arraycopy(frontRadar, 0, radar.frontRadar, 0, frontRadar.length);
        }
        radar.rearRadarCount = rearRadarCount;
        if (rearRadar != null) {
            radar.rearRadar = new byte[rearRadar.length];
            System.arraycopy(rearRadar, 0, radar.rearRadar, 0, rearRadar.length);
        }
        radar.frontRadarValid = frontRadarValid;
        radar.rearRadarValid = rearRadarValid;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(32);
        builder.append("{前雷达:");
        if (this.frontRadar != null) {
            for (int v : this.frontRadar)
                builder.append(v).append(",");
        } else {
            builder.append("null");
        }
        builder.append(",后雷达:");
        if (this.rearRadar != null) {
            for (int v : this.rearRadar)
                builder.append(v).append(",");
        } else {
            builder.append("null");
        }
        builder.append("}");
        return builder.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mirrors writeToParcel: a one-byte count, then the array only when that count is positive.
     * readByteArray fills the array allocated here, so its length must equal the count just read.
     */
    protected void readFromParcel(Parcel in) {
        frontRadarCount = in.readByte();
        if (frontRadarCount > 0) {
            frontRadar = new byte[frontRadarCount];
            in.readByteArray(frontRadar);
        }
        rearRadarCount = in.readByte();
        if (rearRadarCount > 0) {
            rearRadar = new byte[rearRadarCount];
            in.readByteArray(rearRadar);
        }
    }

    private Radar(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each count is written as a single byte, so the format expects counts that fit in a byte.
        // The array follows only for a positive count.
        dest.writeByte((byte)frontRadarCount);
        if (frontRadarCount > 0) {
            dest.writeByteArray(frontRadar);
        }
        dest.writeByte((byte)rearRadarCount);
        if (rearRadarCount > 0) {
            dest.writeByteArray(rearRadar);
        }
    }

    public static final Creator<Radar> CREATOR = new Creator<Radar>() {
        @Override
        public Radar createFromParcel(Parcel source) {
            return new Radar(source);
        }

        @Override
        public Radar[] newArray(int size) {
            return new Radar[size];
        }
    };
}
