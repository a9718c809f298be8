/*
 * Carries a typed data payload, made of an int type code and the byte array kept in the inherited
 * bytes field, and passes it between processes as a Parcelable. Packets are put together through
 * the nested Builder, either from int varargs cast to bytes or from a byte array. build() refuses
 * a packet whose bytes were never set. writeToParcel and readFromParcel keep the order type, then
 * bytes.
 */
package com.galmero.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.galmero.common.Format;

public class CANBoxPacket extends RlBuffer implements Parcelable {



    private int dataType;
    /**
     * Caches a single Builder bound to this packet. builder() creates it the first time it is
     * called, while mutable() returns a new Builder on every call; both edit this packet in place.
     */
    private Builder builder;

    public Builder builder() {
        if (builder == null) {
            builder = new Builder(this);
        }
        return builder;
    }


    public CANBoxPacket() {
    }


    public int length() {
        return bytes.length;
    }

    /**
     * Each int is cast to byte and keeps only its low 8 bits, so 0x1FF becomes 0xFF and 300
     * becomes 44.
     */
    public static CANBoxPacket build(int dataType, int... data) {
        Builder builder = new Builder();
        byte[] datas = new byte[data.length];
        for (int i = 0; i < data.length; i++)
            datas[i] = (byte) data[i];
        builder.setDataType(dataType).setData(datas);
        return builder.build();
    }
    public static CANBoxPacket build(int dataType, byte[] data) {
        Builder builder = new Builder();
        builder.setDataType(dataType).setData(data);
        return builder.build();
    }
    public static class Builder {
        CANBoxPacket packet;

        public Builder(CANBoxPacket packet) {
            this.packet = packet;
        }

        public Builder() {
            this(new CANBoxPacket());
        }

        public Builder setDataType(int dataType) {
            packet.dataType = dataType;
            return this;
        }

        /**
         * The explicit check throws before data.length is read, so a null array fails here rather
         * than further down.
         */
        public Builder setData(byte[] data) {
            if (data == null)
                throw new NullPointerException();
            return setData(data, 0, data.length);
        }

        public Builder setData(byte[] data, int srcPos, int count) {
            if (data == null)
                throw new NullPointerException();
            packet.initBytes(data, srcPos, count);
            return this;
        }

        /**
         * Returns the packet being built, not a copy, so later Builder calls still change it.
         */
        public CANBoxPacket build() {
            if (packet.bytes == null)
                throw new NullPointerException("data can not be null");
            return packet;
        }

        public static CANBoxPacket build(int dataType, byte[] data) {
            Builder builder = new Builder();
            return builder.setDataType(dataType).setData(data).build();
        }
    }

    public Builder mutable() {
        return new Builder(this);
    }

    public int dataType() {
        return dataType;
    }

    /**
     * Rebuilds through Builder.build with the same type and the array returned by copy(), so the
     * clone is a separate CANBoxPacket object.
     */
    @Override
    public CANBoxPacket clone()  {
        return Builder.build(dataType(), copy());
    }

    @Override
    public String toString() {
        if (bytes == null) return "[invalid]";
        StringBuilder sb = new StringBuilder(64);
        sb.append( "type:0x").append(Integer.toHexString(dataType()));
        sb.append(",data:").append(Format.hexFormat(bytes, 0, length()));
        return sb.toString();
    }
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the type first and then the bytes, the same order writeToParcel writes them.
     */
    protected  void readFromParcel(Parcel p){
        dataType = p.readInt();
        bytes = p.createByteArray();
    }
    private CANBoxPacket(Parcel p) {
        readFromParcel(p);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(dataType);
        dest.writeByteArray(bytes);
    }

    public static final Creator<CANBoxPacket> CREATOR
            = new Creator<CANBoxPacket>() {
        public CANBoxPacket createFromParcel(Parcel p) {
            return new CANBoxPacket(p);
        }

        public CANBoxPacket[] newArray(int size) {
            return new CANBoxPacket[size];
        }
    };
}
