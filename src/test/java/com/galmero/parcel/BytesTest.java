package com.galmero.parcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BytesTest {
    @Test
    public void rlBufferReadsUnsignedInBothByteOrders() {
        CANPacket p = CANPacket.build(0x100, 0xFF, 0x01, 0x80, 0x02, 0xC2);
        assertTrue(p.isBigEndian());
        assertEquals(255, p.getUByte(0));
        assertEquals(-1, p.getSignedByte(0));
        assertEquals(0xFF01, p.getUShort(0));
        assertEquals(0xFF018002L, p.getUInt(0));
        p.setLittleEndian();
        assertFalse(p.isBigEndian());
        assertEquals(0x01FF, p.getUShort(0));
        assertEquals(0x028001FFL, p.getUInt(0));
        assertEquals(0xC2028001L, p.getUInt(1));
    }
}
