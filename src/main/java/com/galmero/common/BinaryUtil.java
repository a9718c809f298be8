package com.galmero.common;

/**
 * Unsigned reads and writes of 16 and 32 bit values in big-endian (BE) and little-endian (LE)
 * order, e.g. 9600 is 25 80 in BE and 115200 is 00 01 C2 00.
 */
public class BinaryUtil {
    public static int readUShortBE(byte[] bytes, int offset) {
        return ((bytes[offset] & 0xFF) << 8) | (bytes[offset + 1] & 0xFF);
    }

    public static int readUShortLE(byte[] bytes, int offset) {
        return ((bytes[offset + 1] & 0xFF) << 8) | (bytes[offset] & 0xFF);
    }

    public static long readUIntBE(byte[] bytes, int offset) {
        return ((long) readUShortBE(bytes, offset) << 16) | readUShortBE(bytes, offset + 2);
    }

    public static long readUIntLE(byte[] bytes, int offset) {
        return ((long) readUShortLE(bytes, offset + 2) << 16) | readUShortLE(bytes, offset);
    }

    public static void writeUShortBE(byte[] bytes, int offset, int value) {
        bytes[offset] = (byte) (value >> 8);
        bytes[offset + 1] = (byte) value;
    }

    public static void writeUIntBE(byte[] bytes, int offset, int value) {
        writeUShortBE(bytes, offset, value >> 16);
        writeUShortBE(bytes, offset + 2, value);
    }
}
