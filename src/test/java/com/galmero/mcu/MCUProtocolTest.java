package com.galmero.mcu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.galmero.common.Format;
import com.galmero.common.ServiceManager;
import com.galmero.common.ServiceNames;
import com.galmero.services.ICommunicationService;
import com.galmero.services.PlatformServices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The frames of MCUProtocol's commands, as the Communication stand-in records them, against the
 * bytes that the comments document.
 */
@RunWith(RobolectricTestRunner.class)
public class MCUProtocolTest {
    private PlatformServices platform;
    private MCUProtocol mcu;

    @Before
    public void setUp() throws Exception {
        platform = PlatformServices.start(RuntimeEnvironment.getApplication());
        mcu = new MCUProtocol(ICommunicationService.Stub.asInterface(
                ServiceManager.getDroidService().getService(ServiceNames.Communication)));
    }

    /**
     * Formats every recorded frame as hex and clears the list, so the next call sees only newer
     * frames. It then demands the same count, order and bytes as expected, and with no arguments
     * it asserts that nothing was sent.
     */
    private void assertFrames(String... expected) {
        List<String> sent = new ArrayList<>();
        for (byte[] frame : platform.communication.frames) {
            sent.add(Format.hexFormat(frame));
        }
        platform.communication.frames.clear();
        assertEquals(Arrays.asList(expected), sent);
    }

    @Test
    public void canAndSerialFrames() {
        // Multi-byte values go out high byte first: 500 is 01 f4 and 0x0300 is 03 00 in the first
        // frame.
        mcu.setCANBusBaudrate(true, 500, false, 0x0300);
        mcu.setMcuCANHandler(MCUProtocol.ONE, (byte) 2);
        mcu.queryMcuCANHandler();
        mcu.queryCANBusFilterTable();
        // pullCANData yields one frame per identifier, each identifier as four bytes, so 0x7DF
        // becomes 00 00 07 df.
        mcu.pullCANData(0x7DF, 0x18DAF110);
        // 115200 is 0x01C200, which appears as the trailing 00 01 c2 00 of its frame.
        mcu.setMcuCOMBaudrate(MCUProtocol.MCU_COM1, true, 115200);
        mcu.setMcuCOMTimeout(MCUProtocol.MCU_COM2, false);
        mcu.sendMCUData(MCUProtocol.MCU_COM2, new byte[]{1, 2, 3}, 2);
        mcu.sendMCUData(MCUProtocol.MCU_COM_EMULATED, new byte[]{4});
        mcu.sendMCUData((byte) 6, new byte[]{5});
        assertFrames("25 01 01 f4 00 03 00", "03 01 01 02", "03 00 00", "24 ff",
                "04 00 00 00 07 df", "04 00 18 da f1 10",
                "08 01 00 01 00 01 c2 00", "08 02 02 01", "0a 01 02", "07 04");
    }

    @Test
    public void peripheralPowerAndWatchdogFrames() {
        // Each call below yields exactly one frame in call order, so the expected list lines up
        // with the calls one to one.
        mcu.turnOnPeripheral(MCUProtocol.PERIPHERAL_GPS | MCUProtocol.PERIPHERAL_GPRS);
        mcu.turnOffPeripheral(MCUProtocol.PERIPHERAL_RADAR);
        // 300 is 0x012c, written as 01 2c before the two bytes of 0x0102.
        mcu.setBuzzerTime(300, 0x0102);
        mcu.setAlarmTone((byte) 2, 1, 2);
        mcu.audioMuteAMP(true);
        mcu.replyMcuPowerOffNotify(true);
        mcu.turnOff();
        mcu.AccdoNothing();
        mcu.systemWillGotoSleep();
        mcu.setBootType(MCUProtocol.BootType.BOOT_BY_DOOR, (byte) 5);
        mcu.feedDog();
        // The test pins how each value maps to the single byte: 5 gives 0x32, 30 gives 0xff and 0
        // gives 00.
        mcu.setWatchDog(5);
        mcu.setWatchDog(30);
        mcu.setWatchDog(0);
        mcu.resetMcu();
        mcu.mcuProgramStart(true);
        mcu.queryMCUInfo();
        assertFrames("4a 01 03 00", "4a 02 00 04", "4a 03 01 2c 01 02", "4a 04 02 00 01 00 02",
                "42 01 01", "47 01 00", "47 01 40", "47 01 00", "47 02 00", "18 01 02 05",
                "ef 01 55", "ef 02 32", "ef 02 ff", "ef 02 00", "ef 03 aa", "ee 03 55 aa 01 ff",
                "ee 02 00");
    }

    @Test
    public void linFramesAndChecksum() {
        // Identifier 0x01 goes out as c1, its LIN protected identifier with both parity bits set,
        // while 0x3C keeps its value. The trailing ee is the checksum of f0 20 alone.
        mcu.sendLIN((byte) 0x01, 0xF0, 0x20);
        mcu.sendLINTimed((byte) 0x3C);
        // Here c2 is the inverted sum of 0x3c and 0x01, so the identifier is counted in this
        // checksum, unlike in the sendLIN frame.
        mcu.sendLINEx((byte) 0x3C, true, true, 0x01);
        mcu.stopLIN((byte) 0xC1);
        // The raw form sends the protected identifier and the data with no checksum byte.
        mcu.sendLINRaw((byte) 0x01, new byte[]{9});
        mcu.enableLINListen(true);
        assertFrames("0e 01 c1 f0 20 ee", "0e 02 3c", "0e 01 3c 01 c2", "0e 00 c1", "0e 01 c1 09",
                "0e ff ff");
        // The bytes are summed with the carry folded back, then inverted. 0xF0 + 0x20 = 0x110
        // folds to 0x11, which inverts to 0xEE, and a count of 0 sums nothing, giving 0xFF.
        assertEquals((byte) 0xEE, MCUProtocol.getLINChecksum(new byte[]{0, (byte) 0xF0, 0x20}, 1, 2));
        assertEquals((byte) 0xFF, MCUProtocol.getLINChecksum(new byte[]{1}, 0, 0));
    }

    @Test
    public void storageGpioDisplayCanBoxAndKeyFrames() {
        mcu.setMcuStorage(new byte[]{1, 2});
        mcu.setMcuStorage((byte) 3, (byte) 4);
        mcu.highGPIO(MCUProtocol.GPIO_portB, MCUProtocol.GPIO_pin3);
        mcu.lowGPIO(MCUProtocol.GPIO_portA, MCUProtocol.GPIO_pin15);
        mcu.queryGPIO();
        mcu.mcuT132Control((byte) 0x01, true);
        mcu.enableCANBox(true);
        mcu.enableIEBus(true);
        // 9600 is 0x2580, sent as 25 80.
        mcu.enableRS485(true, 9600);
        mcu.enableCANBoxCOM(false, 115200);
        mcu.forwardRs485(new byte[]{7});
        mcu.turnOnCANBoxPorts((byte) 0x80, (byte) 0x01);
        mcu.turnOffCANBoxPorts((byte) 0x40, (byte) 0x00);
        mcu.queryCANBoxStatus();
        mcu.setKeyLineResistance(true, false, true);
        assertFrames("ef 06 01 02", "ef 07 03 04", "4b 01 01 03 01", "4b 01 00 0f 00", "4b 00 00",
                "43 01 29", "60 01 01", "60 02 02", "60 03 01 25 80", "60 08 00 c2 00", "60 05 07",
                "60 07 01 80 01", "60 07 00 40 00", "60 00 00", "46 01 01 00 01");
        assertThrows(IllegalArgumentException.class, () -> mcu.forwardRs485(new byte[32]));
        assertFrames();
    }
}
