/*
 * Packages one Bluetooth advertising record for passing across a Parcel: a six-byte device
 * address, the RSSI, a list of advertising structures (type plus data) and optional raw bytes.
 * Senders assemble it with Builder, since the no-argument constructor is private, and receivers
 * get it from CREATOR. The parcel layout is address, rssi, structure count, each structure's type
 * and bytes, then a raw length flag and the raw bytes. readFromParcel consumes exactly that
 * sequence, so both methods must change together.
 */
package com.galmero.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.galmero.common.ByteArrayHelper;
import com.galmero.common.Format;

import java.util.ArrayList;

public class GattPacket implements Parcelable  {
    /**
     * Length of the address array, which every GattPacket allocates at exactly this size.
     */
    public final static int BtAddrLen = 6;

    public static final class AdStruct {
        private int adType;
        private byte[] data;

        public int adType() {
            return adType;
        }

        public int length() {
            if (data == null) {
                return 0;
            } else {
                return data.length;
            }
        }

        public byte[] data() {
            return data;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The address is always the fixed six-byte array, which readFromParcel relies on.
        parcel.writeByteArray(address);
        parcel.writeInt(rssi);
        parcel.writeInt(adStructs.size());
        for(AdStruct atl : adStructs){
            parcel.writeInt(atl.adType);
            parcel.writeByteArray(atl.data);
        }
        // The raw length written here only tells the reader whether an array follows. A count of 0
        // means none is read, so an empty array is written as none.
        if(raw == null || raw.length == 0) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(raw.length);
            parcel.writeByteArray(raw);
        }
    }

    public void readFromParcel(Parcel in) {
        // readByteArray fills the existing six-byte array rather than allocating one, so the
        // incoming array must have that same length or Parcel throws.
        in.readByteArray(address);
        rssi = in.readInt();
        int adCnt = in.readInt();
        // Structures are appended to the list, so a count of 0 or less leaves it unchanged.
        if(adCnt > 0) {
            for(int i = 0; i < adCnt; ++i){
                AdStruct adStruct = new AdStruct();
                adStruct.adType = in.readInt();
                adStruct.data = in.createByteArray();
                adStructs.add(adStruct);
            }
        }
        int len = in.readInt();
        if(len > 0){
            raw = in.createByteArray();
        }
    }

    private GattPacket(Parcel in) {
        readFromParcel(in);
    }

    private GattPacket() {
    }

    public static final Creator<GattPacket> CREATOR = new Creator<GattPacket>() {
        @Override
        public GattPacket createFromParcel(Parcel source) {
            return new GattPacket(source);
        }

        @Override
        public GattPacket[] newArray(int size) {
            return new GattPacket[size];
        }
    };

    private final byte[] address = new byte[BtAddrLen];
    private int rssi;
    private ArrayList<AdStruct> adStructs = new ArrayList<AdStruct>();
    private byte[] raw;

    public byte[] getAddress() {
        return address;
    }

    public String getAddressString() {
        return Format.formatBtAddress(address);
    }

    public int getRssi() {
        return rssi;
    }

    public int getAdStructCount() {
        return adStructs.size();
    }

    public byte[] getRawBytes(){
        return raw;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder(64);
        stringBuilder.append("address: ").append(Format.formatBtAddress(address)).append(", rssi: ").append(rssi);
        stringBuilder.append(", advertising: ");
        // Each structure prints as [type:xx,data:...], with the type as at least two lower-case
        // hex digits: type 9 gives 09 and type 255 gives ff.
        for (int i = 0; i < getAdStructCount(); ++i) {
            AdStruct as = getAdStruct(i);
            if (i != 0) {
                stringBuilder.append(", ");
            }
            stringBuilder.append("[type:").append(String.format("%02x", as.adType))
                    .append(",data:").append(Format.hexFormat(as.data)).append("]");
        }
        return stringBuilder.toString();
    }

    /**
     * Declared to return the exception but always throws it, so callers never receive a result.
     */
    static IndexOutOfBoundsException throwIndexOutOfBoundsException(int index, int size) {
        throw new IndexOutOfBoundsException("Invalid index " + index + ", size is " + size);
    }

    public AdStruct getAdStruct(int index) {
        if (index < 0 || index >= adStructs.size()) {
            throwIndexOutOfBoundsException(index, adStructs.size());
        }
        return adStructs.get(index);
    }


    public static class Builder {
        /**
         * build returns this same instance every time, so builder calls made after build still
         * change the packet already handed out.
         */
        final GattPacket gattPacket = new GattPacket();

        public Builder setAddress(byte[] address) {
            ByteArrayHelper.bytesCopy(address, 0, gattPacket.address, 0, BtAddrLen);
            return this;
        }

        public Builder setRssi(int rssi) {
            gattPacket.rssi = rssi;
            return this;
        }

        public Builder addAdStruct(int type, byte[] data) {
            AdStruct adStruct = new AdStruct();
            adStruct.adType = type;
            // Each structure gets its own newly allocated array, unlike setRawBytes, which keeps
            // the caller's array reference.
            adStruct.data = new byte[data.length];
            ByteArrayHelper.bytesCopy(data, 0, adStruct.data, 0, data.length);
            gattPacket.adStructs.add(adStruct);
            return this;
        }

        public Builder setRawBytes(byte[] raw){
            gattPacket.raw = raw;
            return this;
        }

        public GattPacket build() {
            return gattPacket;
        }
    }
}
