/*
 * Wraps a byte array and reads unsigned and signed integers from it at given offsets. A byte-order
 * flag, which starts as big-endian, picks the BinaryUtil reader used for 16- and 32-bit values.
 * Subclasses fill the array through initBytes, and every read and slice passes through checkBounds
 * first.
 */
package com.galmero.parcel;

import com.galmero.common.BinaryUtil;
import com.galmero.common.ByteArrayHelper;

public class RlBuffer {
    protected byte[] bytes;

    private boolean bigEndian = true;

    protected void initBytes(byte[] bytes) {
        initBytes(bytes, 0, bytes.length);
    }

    protected void initBytes(byte[] bytes, int start, int count) {
        allocate(count);
        ByteArrayHelper.bytesCopy(bytes, start, this.bytes, 0, count);
    }

    /**
     * Grows only when the current array is too small and never shrinks, so cap() can exceed the
     * bytes last copied in. For example, after a 16-byte buffer receives an 8-byte initBytes,
     * cap() stays 16. Growing discards the old contents.
     */
    public void allocate(int size) {
        if (bytes == null || bytes.length < size)
            bytes = new byte[size];
    }

    public int cap() {
        if (bytes == null)
            return 0;
        return bytes.length;
    }

    private void checkBounds(int start, int count) {
        ByteArrayHelper.checkStartAndEnd(bytes, start, start + count);
    }

    public int getUByte(int index) {
        checkBounds(index, 1);
        // Masking yields 0..255, so a stored -1 reads as 255 here, while getSignedByte returns -1.
        return bytes[index] & 0xFF;
    }

    public int getSignedByte(int index) {
        checkBounds(index, 1);
        return bytes[index];
    }

    public int getUShort(int index) {
        checkBounds(index, 2);
        if (bigEndian) {
            return BinaryUtil.readUShortBE(bytes, index);
        }
        return BinaryUtil.readUShortLE(bytes, index);
    }

    /**
     * Returned as a long so that values above Integer.MAX_VALUE keep their unsigned value.
     */
    public long getUInt(int index) {
        checkBounds(index, 4);
        if (bigEndian) {
            return BinaryUtil.readUIntBE(bytes, index);
        }
        return BinaryUtil.readUIntLE(bytes, index);
    }

    /**
     * Returns the internal array itself, as does readonlyBuffer(); copy() and slice() return new
     * arrays.
     */
    public byte[] getRaw() {
        return bytes;
    }

    public byte[] copy() {
        if (bytes == null)
            return null;
        return slice(0, bytes.length);
    }

    public byte[] slice(int start, int count) {
        if (bytes == null)
            return null;
        checkBounds(start, count);
        byte[] buffer = new byte[count];
        ByteArrayHelper.bytesCopy(bytes, start, buffer, 0, count);
        return buffer;
    }

    public byte[] readonlyBuffer() {
        return bytes;
    }

    public boolean isBigEndian() {
        return bigEndian;
    }

    public boolean isLittleEndian() {
        return !isBigEndian();
    }

    public void setBigEndian() {
        bigEndian = true;
    }

    public void setLittleEndian() {
        bigEndian = false;
    }
}
