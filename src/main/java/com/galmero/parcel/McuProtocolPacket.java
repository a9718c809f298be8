/*
 * Holds one MCU protocol packet: an integer command, a declared payload length, and payload bytes
 * kept in the inherited RlBuffer storage. It crosses process boundaries as a Parcelable, writing
 * command, length and then the byte array, and reading them back in that same order. The nested
 * Builder fills a fresh or a given packet and, on build, checks that the stored bytes cover the
 * declared length. toString prints only that declared number of bytes in hex.
 */
package com.galmero.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.galmero.common.Format;

/**
 * mcu协议包对象
 */
public class McuProtocolPacket extends RlBuffer implements Parcelable {
    private int command;  // mcu 命令
    /**
     * Kept apart from the buffer size: build() requires the buffer to hold at least this many
     * bytes, and toString formats exactly this many.
     */
    private int length;   // mcu 命令字节数


    // ========= to be parcelable =========
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must read in the order writeToParcel writes (command, length, bytes); changing either side
     * alone misaligns every following field.
     */
    protected void readFromParcel(Parcel in) {
        command = in.readInt();
        length = in.readInt();
        bytes = in.createByteArray();
    }

    public McuProtocolPacket() {}

    @Override
    public McuProtocolPacket clone() {
        // Builds a new packet instead of calling super.clone, copying command and length and
        // handing the whole raw buffer to initBytes.
        McuProtocolPacket e = new McuProtocolPacket();
        e.length = length;
        e.command = command;
        e.initBytes(getRaw(), 0, getRaw().length);
        return e;
    }

    private McuProtocolPacket(Parcel in) {
        readFromParcel(in);
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(command);
        dest.writeInt(length);
        dest.writeByteArray(bytes);
    }

    public static final Parcelable.Creator<McuProtocolPacket> CREATOR = new Parcelable.Creator<McuProtocolPacket>() {
        @Override
        public McuProtocolPacket createFromParcel(Parcel source) {
            return new McuProtocolPacket(source);
        }

        @Override
        public McuProtocolPacket[] newArray(int size) {
            return new McuProtocolPacket[size];
        }
    };

    // ========= builder =========
    public static class Builder {
        /**
         * The builder changes this packet in place and build() returns the same instance, so a
         * packet passed to the constructor is itself modified.
         */
        McuProtocolPacket packet;

        public Builder(McuProtocolPacket packet) {
            this.packet = packet;
        }

        public Builder() {
            this(new McuProtocolPacket());
        }

        public Builder allocate(int size) {
            packet.allocate(size);
            return this;
        }

        public Builder setCommand(int cmd) {
            packet.command = cmd;
            return this;
        }

        public Builder setLength(int length) {
            packet.length = length;
            return this;
        }

        public Builder setData(byte[] src) {
            return setData(src, 0, src.length);
        }

        public Builder setData(byte[] src, int srcPos, int length) {
            packet.initBytes(src, srcPos, length);
            return this;
        }

        public McuProtocolPacket build() {
            // Example: a declared length of 8 over a 6-byte buffer throws; a buffer of 8 or more
            // bytes passes.
            if (packet.bytes.length < packet.length)
                throw new IllegalArgumentException("data size less than length");

            return packet;
        }

        /**
         * The byte cmd is sign-extended to int, so a command byte 0x90 is stored as -112 and
         * toString shows ffffff90.
         */
        public static McuProtocolPacket build(McuProtocolPacket packet, byte cmd, int len, byte[] data) {
            Builder b = new Builder(packet);
            return b.setCommand(cmd).setLength(len).setData(data).build();
        }
        public static McuProtocolPacket build(byte cmd, int len, byte[] data) {
            Builder b = new Builder();
            return b.setCommand(cmd).setLength(len).setData(data).build();
        }
    }

    // ========= define or getter/setter =========
    public int command() {
        return command;
    }

    public int length() {
        return length;
    }

    // ========= other =========
    @Override
    public String toString() {
        // A packet whose buffer was never set prints a fixed marker and skips formatting.
        if (bytes == null) {
            return "[invalid]";
        }

        StringBuilder sb = new StringBuilder(32)
            .append("0x").append(Integer.toHexString(command()))
            .append(",len:").append(length());
        // Bytes past the declared length are not shown even if the buffer is larger.
        sb.append(",data:").append(Format.hexFormat(bytes, 0, length()));
        return sb.toString();
    }
}
