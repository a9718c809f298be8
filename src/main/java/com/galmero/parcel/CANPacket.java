/*
 * Represents one CAN frame: a bus byte (1 unless changed), a long identifier, a data length code
 * and the inherited bytes payload, passed between processes as a Parcelable. Frames are put
 * together through the nested Builder, whose build() checks that the payload holds at least dlc
 * bytes. The static build helpers cast int data to bytes and take dlc from the number of values
 * given. writeToParcel and readFromParcel must keep the order bus, id, dlc, bytes.
 */
package com.galmero.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.galmero.common.Format;

public class CANPacket extends RlBuffer implements Parcelable {

    /**
     * bus and dlc are stored as signed bytes, so setBus(200) keeps (byte)200 and bus() widens it
     * back to -56.
     */
    private byte bus = 1;
    private long id;
    private byte dlc;

    private Builder builder;

    public Builder builder() {
        if (builder == null) {
            builder = new Builder(this);
        }
        return builder;
    }



    public CANPacket() {
    }


    /**
     * build first sets the bus to 1, and this method then overwrites it with the given bus.
     */
    public static CANPacket buildWithBus(byte bus, int id, int... data) {
        CANPacket p = build(id, data);
        p.bus = bus;
        return p;
    }

    /**
     * dlc is taken from the number of values, so build(0x123, 1, 2, 3) gives id 0x123, dlc 3, bus
     * 1 and bytes {1, 2, 3}.
     */
    public static CANPacket build(int id, int... data) {
        Builder builder = new Builder();
        byte[] datas = new byte[data.length];
        for (int i = 0; i < data.length; i++)
            datas[i] = (byte) data[i];
        builder.setId(id).setData(datas).setDlc(data.length).setBus(1);
        return builder.build();
    }

    public static class Builder {
        CANPacket packet;

        public Builder(CANPacket packet) {
            this.packet = packet;
        }

        public Builder() {
            this(new CANPacket());
        }

        /**
         * Passes 8 to the parent's allocate, which matches the 8-byte data limit of a classic CAN
         * frame.
         */
        public Builder allocate() {
            packet.allocate(8);
            return this;
        }

        public Builder setId(long id) {
            packet.id = id;
            return this;
        }

        public Builder setBus(int bus) {
            packet.bus = (byte) bus;
            return this;
        }

        public Builder setDlc(int dlc) {
            packet.dlc = (byte) dlc;
            return this;
        }

        public Builder setData(byte[] data) {
            return setData(data, 0, data.length);
        }

        public Builder setData(byte[] data, int srcPos, int count) {

            packet.initBytes(data, srcPos, count);
            return this;
        }

        /**
         * A payload shorter than dlc, for example 2 bytes with dlc 3, throws
         * IllegalArgumentException, while a longer one is accepted. If no data was ever set, bytes
         * is null and reading .length throws NullPointerException.
         */
        public CANPacket build() {
            if (packet.bytes.length < packet.dlc)
                throw new IllegalArgumentException("data size less than dlc");
            return packet;
        }

        public static CANPacket build(int bus, long id, int dlc, byte[] data) {
            Builder builder = new Builder();
            return builder.setBus(bus).setId(id).setDlc(dlc).setData(data).build();
        }
    }

    public Builder mutable() {
        return new Builder(this);
    }

    public int bus() {
        return bus;
    }

    public long id() {
        return id;
    }

    public int dlc() {
        return dlc;
    }

    /**
     * Rebuilds the frame with the same bus, id and dlc around the array returned by copy().
     */
    @Override
    public CANPacket clone()  {
        return Builder.build(bus(), id(), dlc(), copy());
    }

    /**
     * The id is cast to int, so bits above 32 do not appear in the text. Only the first dlc bytes
     * are printed, and the bus is left out, unlike forDebugString, which prints the bus and leaves
     * out the id.
     */
    @Override
    public String toString() {
        if (bytes == null) return "[invalid]";
        StringBuilder sb = new StringBuilder(32);
        sb.append("id:0x").append(Integer.toHexString((int)id()));
        sb.append(",dlc:").append(dlc());
        sb.append(",data:").append(Format.hexFormat(bytes, 0, dlc()));
        return sb.toString();
    }

    public String forDebugString() {
        if (bytes == null) return "[invalid]";
        StringBuilder sb = new StringBuilder(32);
        sb.append("ch:0x").append(Integer.toHexString(bus()));
        sb.append(",dlc:").append(dlc());
        sb.append(",data:").append(Format.hexFormat(bytes, 0, dlc()));
        return sb.toString();
    }
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order bus, id, dlc, bytes must match writeToParcel, or every field after the first
     * mismatch is read wrongly.
     */
    protected  void readFromParcel(Parcel p){
        bus = p.readByte();
        id = p.readLong();
        dlc = p.readByte();
        bytes = p.createByteArray();
    }
    private CANPacket(Parcel p) {
        readFromParcel(p);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(bus);
        dest.writeLong(id);
        dest.writeByte(dlc);
        dest.writeByteArray(bytes);
    }

    public static final Creator<CANPacket> CREATOR
            = new Creator<CANPacket>() {
        public CANPacket createFromParcel(Parcel p) {
            return new CANPacket(p);
        }

        public CANPacket[] newArray(int size) {
            return new CANPacket[size];
        }
    };
}
