/*
 * Checks the byte-level helpers over small sample arrays. CANPacket's buffer is read in big- and
 * little-endian order with bounds checks and copies, and ByteArrayHelper's search, slicing and
 * zero-terminated string reads run over one shared array. The Ford radio helpers are checked for
 * bands, frequencies, UTF-16 text and packed source values. Each expected number is worked from
 * the input bytes, so every assertion shows which order or range rule applies.
 */
package com.galmero.parcel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.galmero.common.ByteArrayHelper;
import com.galmero.parcel.ford.FordConst;
import com.galmero.parcel.ford.FordSource;
import com.galmero.parcel.ford.FordUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * RlBuffer, ByteArrayHelper and the Ford helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class BytesTest {
    @Test
    public void rlBufferReadsUnsignedInBothByteOrders() {
        // The first argument is not part of the data: the data is the five bytes FF 01 80 02 C2,
        // and the buffer starts out big-endian.
        CANPacket p = CANPacket.build(0x100, 0xFF, 0x01, 0x80, 0x02, 0xC2);
        assertTrue(p.isBigEndian());
        assertEquals(255, p.getUByte(0));
        assertEquals(-1, p.getSignedByte(0));
        assertEquals(0xFF01, p.getUShort(0));
        // Big-endian reads take the bytes in order, so FF 01 80 02 gives 0xFF018002. It is
        // returned as a long so it stays unsigned.
        assertEquals(0xFF018002L, p.getUInt(0));
        p.setLittleEndian();
        assertTrue(p.isLittleEndian());
        // Little-endian reverses the bytes, so FF 01 reads as 0x01FF, and from offset 1 the bytes
        // 01 80 02 C2 read as 0xC2028001.
        assertEquals(0x01FF, p.getUShort(0));
        assertEquals(0x028001FFL, p.getUInt(0));
        assertEquals(0xC2028001L, p.getUInt(1));
        p.setBigEndian();
        assertEquals(0x02C2, p.getUShort(3));
    }

    @Test
    public void rlBufferRejectsOutOfRangeReadsAndCopies() {
        // The data is 1 2 3 4, so any read reaching index 4 throws. A short at 3 or an int at 1
        // needs one byte past the end.
        CANPacket p = CANPacket.build(1, 1, 2, 3, 4);
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> p.getUByte(4));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> p.getUShort(3));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> p.getUInt(1));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> p.getSignedByte(-1));
        assertArrayEquals(new byte[]{2, 3}, p.slice(1, 2));
        // slice takes a start and a count, and 3 plus 2 passes the end.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> p.slice(3, 2));
        // copy returns an independent array, while getRaw and readonlyBuffer share the live one.
        byte[] copy = p.copy();
        copy[0] = 9;
        assertEquals(1, p.getUByte(0));
        assertEquals(4, p.cap());
        // allocate never shrinks the buffer, so asking for 2 leaves capacity 4. An empty packet
        // has capacity 0, and its copy returns null.
        p.allocate(2);
        assertEquals(4, p.cap());
        assertEquals(0, new CANPacket().cap());
        assertNull(new CANPacket().copy());
        p.getRaw()[0] = 7;
        assertEquals(7, p.readonlyBuffer()[0]);
    }

    @Test
    public void byteArrayHelperSearchesSlicesAndReadsCStrings() {
        byte[] bytes = {'a', 'b', 'c', 0, 'a', 'b', 'd', 0};
        // The search starts at index 1, skipping the match at 0, so the next ab at index 4 is
        // found.
        assertEquals(4, ByteArrayHelper.indexOf(bytes, 1, new byte[]{'a', 'b'}));
        assertEquals(0, ByteArrayHelper.indexOf(bytes, new byte[]{'a', 'b'}));
        assertEquals(4, ByteArrayHelper.indexOf(bytes, 0, 8, "abd"));
        // end is exclusive, so with end 6 the d at index 6 lies outside and abd is not found.
        assertEquals(-1, ByteArrayHelper.indexOf(bytes, 0, 6, "abd"));
        assertEquals(3, ByteArrayHelper.indexOf(bytes, 0, (byte) 0));
        assertEquals(-1, ByteArrayHelper.indexOf(bytes, 4, 7, (byte) 'c'));
        // An empty pattern matches at start when the range is nonempty and gives -1 when start
        // equals end. A start after end throws IllegalArgumentException.
        assertEquals(2, ByteArrayHelper.indexOf(bytes, 2, 5, new byte[0]));
        assertEquals(-1, ByteArrayHelper.indexOf(bytes, 2, 2, new byte[0]));
        assertThrows(IllegalArgumentException.class, () -> ByteArrayHelper.indexOf(bytes, 5, 4, (byte) 0));
        // slice here takes a start and an end, and end 9 passes the array length of 8.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> ByteArrayHelper.slice(bytes, 6, 9));
        assertThrows(NullPointerException.class, () -> ByteArrayHelper.checkStartAndEnd(null, 0, 0));

        assertArrayEquals(new byte[]{'b', 'c'}, ByteArrayHelper.slice(bytes, 1, 3));
        // sliceWithSize and subStringCount take a count instead of an end. bytesCopy copies 3
        // bytes from index 4 into dst starting at index 1.
        assertArrayEquals(new byte[]{0, 'a', 'b'}, ByteArrayHelper.sliceWithSize(bytes, 3, 3));
        assertEquals("abd", ByteArrayHelper.subString(bytes, 4, 7));
        assertEquals("bc", ByteArrayHelper.subStringCount(bytes, 1, 2));
        byte[] dst = new byte[4];
        ByteArrayHelper.bytesCopy(bytes, 4, dst, 1, 3);
        assertArrayEquals(new byte[]{0, 'a', 'b', 'd'}, dst);

        // indexNullString returns the first zero byte in [start, end). It gives 3 here, and -1 for
        // 4 to 7 because the zero at index 7 is excluded.
        assertEquals(3, ByteArrayHelper.indexNullString(bytes, 0, 8));
        assertEquals(-1, ByteArrayHelper.indexNullString(bytes, 4, 7));
        assertEquals("abc", ByteArrayHelper.toCString(bytes));
        assertEquals("abd", ByteArrayHelper.toCString(bytes, 4, 8));
        // toCString stops at the first zero or at end, whichever comes first, so end 6 cuts abd to
        // ab. An end of 9, past the array, yields null.
        assertEquals("ab", ByteArrayHelper.toCString(bytes, 4, 6));
        assertNull(ByteArrayHelper.toCString(bytes, 4, 9));
    }

    @Test
    public void fordBandsFrequenciesAndText() {
        assertTrue(FordUtil.isAM(FordConst.Band.AM_AST));
        assertFalse(FordUtil.isAM(FordConst.Band.FM));
        assertTrue(FordUtil.isFM(FordConst.Band.FM2));
        assertFalse(FordUtil.isFM(null));
        // FM frequencies are kept in hundredths of a MHz, so 98.5 becomes 9850 and converts back,
        // and AM values round-trip unchanged. formatHz prints AM in KHz, FM with two decimals, and
        // an unknown band as an empty string.
        assertEquals(9850, FordUtil.FMFreq2Int(98.5f));
        assertEquals(98.5f, FordUtil.Int2FMFreq(9850), 1e-4);
        assertEquals(1062, FordUtil.AMFreq2Int(FordUtil.Int2AMFreq(1062)));
        assertEquals("1062 KHz", FordUtil.formatHz(FordConst.Band.AM, 1062));
        assertEquals(String.format("%.2f MHz", 98.5f), FordUtil.formatHz(FordConst.Band.FM_AST, 9850));
        assertEquals("", FordUtil.formatHz("dab", 1));

        // Text is two bytes per UTF-16 unit, big-endian by default. 4E2D and 0041 give 中A, and the
        // 0000 unit ends the text, so the B after it is dropped.
        byte[] be = {0x4E, 0x2D, 0x00, 'A', 0x00, 0x00, 0x00, 'B'};
        assertEquals("中A", FordUtil.unicodeBytesToString(be, 0, 8));
        byte[] le = {0x2D, 0x4E, 'A', 0x00, 0x3D, (byte) 0xD8, 0x00, (byte) 0xDE};
        // With the little-endian flag each byte pair is swapped, and D83D DE00 forms one surrogate
        // pair. Reading 2 bytes from offset 2 gives just A.
        assertEquals("中A\uD83D\uDE00", FordUtil.unicodeBytesToString(le, 0, 8, true));
        assertEquals("A", FordUtil.unicodeBytesToString(le, 2, 2, true));
    }

    @Test
    public void fordSourcePacksAndUnpacks() {
        int packed = FordSource.make(FordSource.Radio, FordSource.ActionAdd);
        assertEquals(0x01000011, packed);
        // Flags sit in bits 16 to 23 of the built value. 0x05 plus 0x02 gives 0x07 there,
        // setFlags(0x10) replaces them, and clear zeroes the whole value.
        FordSource source = new FordSource(FordSource.make(FordSource.Navi, FordSource.ActionRemove, 0x05));
        assertEquals(FordSource.Navi, source.source());
        assertEquals(FordSource.ActionRemove, source.action());
        assertTrue(source.hasFlag(0x04));
        assertFalse(source.hasFlag(0x02));
        source.addFlag(0x02).setSource(FordSource.Phone).setAction(FordSource.ActionSwitch);
        assertEquals(0x00070017, source.build());
        source.setFlags(0x10);
        assertEquals(0x00100017, source.build());
        assertEquals(0, source.clear().build());
        // getName falls back to unknown for any value without a name, for sources, channels and
        // media states alike.
        assertEquals("iPod", FordSource.getName(FordSource.Ipod));
        assertEquals("unknown", FordSource.getName(0));
        assertEquals("Navi_Mix", FordConst.Channel.getName(FordConst.Channel.Navi_Mix));
        assertEquals("unknown", FordConst.Channel.getName(13));
        assertEquals("Background", FordConst.MediaState.getName(FordConst.MediaState.Background));
        assertEquals("unknown", FordConst.MediaState.getName(0));
    }
}
