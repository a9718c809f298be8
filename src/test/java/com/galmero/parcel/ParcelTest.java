package com.galmero.parcel;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelTest {
    @Test
    public void packetsPrintTheirBytes() {
        CANPacket can = CANPacket.build(0x7DF, 0x02, 0x01, 0x0C, 0xAA);
        assertEquals("id:0x7df,dlc:4,data:02 01 0c aa", can.toString());

        GattPacket gatt = new GattPacket.Builder()
                .setAddress(new byte[]{0x00, 0x1A, 0x7D, (byte) 0xDA, 0x71, 0x13})
                .setRssi(-60)
                .addAdStruct(0x0A, new byte[]{(byte) 0xF4})
                .build();
        assertEquals("00:1A:7D:DA:71:13", gatt.getAddressString());
        assertEquals("address: 00:1A:7D:DA:71:13, rssi: -60, advertising: [type:0a,data:f4]",
                gatt.toString());
    }
}
