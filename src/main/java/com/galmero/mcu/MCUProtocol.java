/*
 * Encodes commands for a microcontroller as short byte frames and passes each one to the shared
 * ICommunicationService. Short frames go out as separate bytes through write2 to write5, and
 * longer ones are built as an array and sent through write. Each frame begins with a command byte,
 * most often one of the CMD constants, usually followed by a sub-command byte and then arguments;
 * multi-byte numbers are written big-endian through BinaryUtil. Every method reads the service
 * field at call time, so a swap through setCommunicationService affects later sends only. Nothing
 * here reads a response: query methods only send the request, and a RemoteException is caught per
 * call, mostly without any trace.
 */
package com.galmero.mcu;

import android.os.RemoteException;

import com.galmero.common.BinaryUtil;
import com.galmero.common.ByteArrayHelper;
import com.galmero.common.LogUtil;
import com.galmero.services.ICommunicationService;

import org.jetbrains.annotations.NonNls;

public class MCUProtocol {
    /**
     * Command bytes that go into byte 0 of a frame; the sub-command that follows decides what the
     * MCU is asked to do.
     */
    public static final byte CMD_MCU_CAN_HANDLE = 0x03;		//mcu can接管
    public static final byte CMD_SET_MCU_COM_BAUDRATE = 0x08; //设置串口波特率
    public static final byte CMD_SET_CAN_FILTER = 0x23;		//设置can过滤
    public static final byte CMD_QUERY_CAN_FILTER = 0x24;		//查询can过滤
    public static final byte CMD_CANBUS_BAUDRATE = 0x25;

    public static final byte CMD_AUDIO = 0x42;
    public static final byte CMD_DISPLAY = 0x43;
    public static final byte CMD_VEHICLE_STATE = 0x44;      //车辆状态处理
    public static final byte CMD_AD = 0x46;
    public static final byte CMD_ACC = 0x47;
    public static final byte CMD_PERIPHERAL = 0x4A;
    public static final byte CMD_GPIO = 0x4B;
    public static final byte CMD_SYSTEM = 0x18;	            //--------为系统预留
    public static final byte CMD_PULL_CAN = 0x04;
    public static final byte CMD_LIN = 0x0E;
    public static final byte CMD_CANBOX = 0x60;

    /**
     * Sub-command bytes sent at index 1 after CMD_CANBOX.
     */
    public static final byte CANBOX_STATUS    = 0x00;
    public static final byte CANBOX_CONFIG_CANBOX = 0x01;
    public static final byte CANBOX_CONFIG_IEBUS = 0x02;
    public static final byte CANBOX_CONFIG_RS485 = 0x03;
    public static final byte CANBOX_FORWARD_IEBUS = 0x04;
    public static final byte CANBOX_FORWARD_RS485 = 0x05;
    public static final byte CANBOX_KEY       = 0x06;

    public static final byte CANBOX_CONTROL_GPIO = 0x07;
    public static final byte CANBOX_CONFIG_COM = 0x08;
    public static final byte CANBOX_FORWARD_COM = 0x09;

    public static final byte AUDIO_MUTE = 0x01;

    /**
     * Single-bit masks, each a distinct bit, so several can be combined with | and sent as one
     * 16-bit value; GPS | AUX gives 0x0101.
     */
    public static final int PERIPHERAL_RECORDER = 0x8000;
    public static final int PERIPHERAL_FRONT_CAMERA = 0x4000;
    public static final int PERIPHERAL_BUZZER = 0x2000;
    public static final int PERIPHERAL_BACK_CAMERA = 0x1000;
    public static final int PERIPHERAL_DTV = 0x0800;
    public static final int PERIPHERAL_TPMS = 0x0400;
    public static final int PERIPHERAL_GPRS = 0x0200;
    public static final int PERIPHERAL_GPS = 0x0100;
    public static final int PERIPHERAL_RADAR = 0x0004;
    public static final int PERIPHERAL_BLUETOOTH = 0x0002;
    public static final int PERIPHERAL_AUX = 0x0001;

    /**
     * Single-bit masks within a 16-bit vehicle state word.
     */
    public static final int VEHICLE_STATE_BRAKE = 0x0400;
    public static final int VEHICLE_STATE_REVERSE = 0x0100;
    public static final int VEHICLE_STATE_LAMP = 0x0200;

    /**
     * Single-bit masks for the CANBOX port bytes.
     */
    public static final int CANBOX_PORT_A_CTL = 0x80;
    public static final int CANBOX_PORT_B_CTL = 0x40;
    public static final int CANBOX_PORT_SYS_EN = 0x20;
    public static final int CANBOX_PORT_DUET_CONT = 0x10;
    public static final int CANBOX_PORT_RCAM_POW_EN = 0x01;

    /**
     * Values that setBootType writes as the boot-source byte.
     */
    public static final int BOOT_ACC = 0;
    public static final int BOOT_CAN = 1;
    public static final int BOOT_DOOR = 2;

    public static final int ACC_State = 0;
    public static final int ACC_State_Resp = 1;

    public static final int ACC_KeepWork = 0;
    public static final int ACC_CanTurnOff = 1;

    public static final byte ON = 1;
    public static final byte OFF = 0;

    public static final byte YES = 1;
    public static final byte NO = 0;

    public static final byte TRUE = 1;
    public static final byte FALSE = 0;

    public static final byte ZERO = 0;
    public static final byte ONE = 1;
    public static final byte TWO = 2;
    public static final byte THREE = 3;
    public static final byte FOUR = 4;
    public static final byte FIVE = 5;

    /**
     * Serial port targets for sendMCUData, which turns each into its *_RECV route byte; the
     * emulated port maps 7 to 7.
     */
    public static final byte MCU_COM1 = 1;
    public static final byte MCU_COM2 = 2;
    public static final byte MCU_COM3 = 3;
    public static final byte MCU_COM4 = 4;
    public static final byte MCU_COM5 = 5;
    public static final byte MCU_COM_EMULATED = 7;
    public static final byte MCU_COM1_RECV = 9;
    public static final byte MCU_COM2_RECV = 10;
    public static final byte MCU_COM3_RECV = 11;
    public static final byte MCU_COM4_RECV = 12;
    public static final byte MCU_COM5_RECV = 13;
    public static final byte MCU_COM_EMULATED_RECV = 7;
    /**
     * Port and pin numbers that setGPIO copies unchanged into its frame.
     */
    public static final byte GPIO_portA = 0;
    public static final byte GPIO_portB = 1;
    public static final byte GPIO_portC = 2;
    public static final byte GPIO_portD = 3;
    public static final byte GPIO_portE = 4;
    public static final byte GPIO_portF = 5;
    public static final byte GPIO_portG = 6;
    public static final byte GPIO_portH = 7;
    public static final byte GPIO_pin0 = 0;
    public static final byte GPIO_pin1 = 1;
    public static final byte GPIO_pin2 = 2;
    public static final byte GPIO_pin3 = 3;
    public static final byte GPIO_pin4 = 4;
    public static final byte GPIO_pin5 = 5;
    public static final byte GPIO_pin6 = 6;
    public static final byte GPIO_pin7 = 7;
    public static final byte GPIO_pin8 = 8;
    public static final byte GPIO_pin9 = 9;
    public static final byte GPIO_pin10 = 10;
    public static final byte GPIO_pin11 = 11;
    public static final byte GPIO_pin12 = 12;
    public static final byte GPIO_pin13 = 13;
    public static final byte GPIO_pin14 = 14;
    public static final byte GPIO_pin15 = 15;

    /**
     * setBootType maps each constant to the matching BOOT_* byte.
     */
    public static enum BootType {
        BOOT_BY_ACC,
        BOOT_BY_CAN,
        BOOT_BY_DOOR
    }

    public MCUProtocol(ICommunicationService commService) {
        communicationService = commService;
    }

    public void setCommunicationService(ICommunicationService service) {
        communicationService = service;
    }

    /**
     * No null check is made before use, so a null service gives a NullPointerException. That
     * exception is not a RemoteException, so it reaches the caller.
     */
    protected ICommunicationService communicationService;

    /**
     * Logs only the throwable's toString, without a stack trace; audioMuteAMP is the only caller.
     */
    private void log(@NonNls String functionName, Throwable t) {
        LogUtil.LOGE(functionName, t.toString());
    }

    /*************************
     **		Audio			**
     *************************/

    //muteAMP
    public void audioMuteAMP(boolean bMute) {
        try {
            if(bMute) {
                // Frame is [CMD_AUDIO, AUDIO_MUTE, 1] to mute and the same with 0 to unmute.
                communicationService.write3(CMD_AUDIO, AUDIO_MUTE, (byte)1);
            } else {
                communicationService.write3(CMD_AUDIO, AUDIO_MUTE, (byte)0);
            }
        } catch(RemoteException ex) {
            log("audioMuteAMP", ex);
        }
    }

    /*************************
     **		CAN			    **
     *************************/

    /****************************
     * mcu can接管
     ****************************/
    public void setMcuCANHandler(byte toMcu, byte sourceType) {
        try {
            // Sub-command ONE sets the handover with the target and source bytes, while
            // queryMcuCANHandler sends sub-command ZERO.
            communicationService.write4(CMD_MCU_CAN_HANDLE, ONE, toMcu, sourceType);
        } catch(RemoteException ignore) {

        }
    }

    public void queryMcuCANHandler() {
        try {
            communicationService.write3(CMD_MCU_CAN_HANDLE, ZERO, ZERO);
        } catch(RemoteException ignore) {

        }
    }

    /****************************
     * 设置CAN BUS波特率
     ****************************/
    public void setCANBusBaudrate(
            boolean bInsert1,
            int canBaudrate1,
            boolean bInsert2,
            int canBaudrate2) {
        try {
            // Layout is [0x25, flag1, rate1 hi, rate1 lo, flag2, rate2 hi, rate2 lo]. Each rate
            // takes two bytes, so 500 goes out as 0x01 0xF4.
            byte[] data = new byte[7];
            data[0] = CMD_CANBUS_BAUDRATE;
            data[1] = bInsert1 ? ONE : ZERO;
            BinaryUtil.writeUShortBE(data, 2, canBaudrate1);
            data[4] = bInsert2 ? ONE : ZERO;
            BinaryUtil.writeUShortBE(data, 5, canBaudrate2);
            communicationService.write(data);
        } catch(RemoteException ignore) {

        }
    }

    public void queryCANBusFilterTable() {
        try {
            // The query sends 0xff as its only argument.
            communicationService.write2(CMD_QUERY_CAN_FILTER, (byte)0xff);
        } catch(RemoteException ignore) {

        }
    }

    public void turnOnPeripheral(int peripheral) {
        try {
            // Frame is [CMD_PERIPHERAL, 1, mask hi, mask lo]; turnOffPeripheral differs only in
            // sub-command 2. PERIPHERAL_GPS | PERIPHERAL_AUX is sent as 0x01 0x01.
            byte[] data = new byte[4];
            data[0] = CMD_PERIPHERAL;
            data[1] = ONE;
            BinaryUtil.writeUShortBE(data, 2, peripheral);
            communicationService.write(data);
        } catch(RemoteException ignore) {

        }
    }

    public void turnOffPeripheral(int peripheral) {
        try {
            byte[] data = new byte[4];
            data[0] = CMD_PERIPHERAL;
            data[1] = TWO;
            BinaryUtil.writeUShortBE(data, 2, peripheral);
            communicationService.write(data);
        } catch(RemoteException ignore) {

        }
    }

    /****************************
     * 设置串口波特率
     ****************************/
    public void setMcuCOMBaudrate(byte index, boolean bRecv, int baudrate) {
        try {
            // Eight bytes are sent: command, sub-command 1, port index, receive flag, then the
            // baud rate as four big-endian bytes, so 115200 becomes 00 01 C2 00.
            byte[] data = new byte[8];
            data[0] = CMD_SET_MCU_COM_BAUDRATE;
            data[1] = ONE;
            // Converts the 1-based port number to 0-based, so MCU_COM1 is sent as 0.
            data[2] = (byte)(index - 1);
            data[3] = bRecv ? ONE : ZERO;
            BinaryUtil.writeUIntBE(data, 4, baudrate);
            communicationService.write(data);
        } catch(RemoteException exception) {

        }
    }

    /*****************************************
     **		系统显示
     ******************************************/

    public void saveCameraFormatToMcu(byte camera){
        try {
            // CMD_DISPLAY sub-command 9 carries the camera format byte.
            communicationService.write3(CMD_DISPLAY, (byte)9, camera);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /*****************************************
     **		串口通信
     ******************************************/

    public void setMcuCOMTimeout(byte index, boolean bRecv) {
        try {
            // Sub-command TWO of the baud-rate command. The index is sent as given, and the
            // receive flag is inverted: true sends 0 and false sends 1.
            communicationService.write4(CMD_SET_MCU_COM_BAUDRATE, TWO, index, (byte)(bRecv ? 0 : 1));
        } catch(RemoteException ignore) {

        }
    }

    public void sendMCUData(byte to, byte[] data) {
        sendMCUData(to, data, data.length);
    }

    public void sendMCUData(byte to, byte[] data, int length) {

        // The extra leading byte holds the route chosen from the target; with to = MCU_COM2, byte
        // 0 becomes 10 and the payload follows from index 1.
        byte[] SendBuffer = new byte[length + 1];
        switch(to) {
            case MCU_COM1:
                SendBuffer[0] = MCU_COM1_RECV;
                break;
            case MCU_COM2:
                SendBuffer[0] = MCU_COM2_RECV;
                break;
            case MCU_COM3:
                SendBuffer[0] = MCU_COM3_RECV;
                break;
            case MCU_COM4:
                SendBuffer[0] = MCU_COM4_RECV;
                break;
            case MCU_COM5:
                SendBuffer[0] = MCU_COM5_RECV;
                break;
            case MCU_COM_EMULATED:
                SendBuffer[0] = MCU_COM_EMULATED_RECV;
                break;
            default:
                // An unknown target returns without sending anything and gives no error.
                return;
        }
        ByteArrayHelper.bytesCopy(data, 0, SendBuffer, 1, length);
        try {
            communicationService.write(SendBuffer);
        } catch(RemoteException e) {
            e.printStackTrace();
        }
    }

    /**************
     **		ACC 	**
     ***************/

    public void replyMcuPowerOffNotify(boolean bTurnOnAcc) {
        try {
            // ACC sub-command ONE is the power-off reply: true sends 0 and false sends 1. turnOff
            // sends 0x40 and AccdoNothing sends 0 under the same sub-command.
            communicationService.write3(CMD_ACC, ONE, (byte)(bTurnOnAcc ? 0 : 1));
        } catch(RemoteException ignore) {

        }
    }

    public void feedDog() {
        try {
            // 0xEF groups the low-level commands: 1 feeds with 0x55, 2 sets the watchdog, 3 resets
            // with 0xaa, and 6 and 7 write storage.
            communicationService.write3((byte)0xEF, (byte)1, (byte)0x55);
        } catch(RemoteException ignore) {

        }
    }

    public void setWatchDog(int value) {
        try {
            if(value != 0) {
                // timeout is sent in units of 100 ms, clamped to one byte
                int param = value * 10;
                // For value 5, param is 50 (0x32); for value 30, param 300 is clamped to 0xff. A
                // negative value skips the clamp, and its low byte is sent, so -1 goes out as
                // 0xF6.
                if(param >= 0xff) {
                    param = 0xff;
                }
                communicationService.write3((byte)0xEF, (byte)2, (byte)param);
            } else {
                // Zero is sent directly as 0.
                communicationService.write3((byte)0xEF, (byte)2, (byte)0);
            }
        } catch(RemoteException ignore) {

        }
    }

    public void resetMcu() {
        try {
            communicationService.write3((byte)0xEF, (byte)3, (byte)0xaa);
        } catch(RemoteException ignore) {

        }
    }

    public void turnOff() {
        try {
            communicationService.write3(CMD_ACC, ONE, (byte)0x40);
        } catch(RemoteException exception) {

        }
    }

    public void AccdoNothing() {
        try {
            communicationService.write3(CMD_ACC, ONE, ZERO);
        } catch(RemoteException exception) {

        }
    }

    public void systemWillGotoSleep() {
        try {
            // ACC sub-command TWO with a zero argument.
            communicationService.write3(CMD_ACC, TWO, ZERO);
        } catch(RemoteException ignore) {

        }
    }

    public void queryMCUSW_Version() {
        try {
            // 0xEE groups the identity queries: sub-commands 0, 1 and 2 each with a zero argument,
            // plus sub-command 3 in mcuProgramStart.
            communicationService.write3((byte)0xEE, (byte)0, (byte)0);
        } catch(RemoteException ignore) {

        }
    }

    public void queryMCUId() {
        try {
            communicationService.write3((byte)0xEE, (byte)1, (byte)0);
        } catch(RemoteException ignore) {

        }
    }

    public void queryMCUInfo() {
        try {
            communicationService.write3((byte)0xEE, (byte)2, (byte)0);
        } catch(RemoteException exception) {

        }
    }

    public void mcuProgramStart(boolean bEncrypt) {
        // Frame is [0xEE, 3, 0x55, 0xAA, flag, 0xff]. The flag at index 4 starts as 0 and becomes
        // 1 when bEncrypt is set.
        byte[] data = new byte[6];
        data[0] = (byte)0xEE;
        data[1] = (byte)3;
        data[2] = (byte)0x55;
        data[3] = (byte)0xAA;
        data[4] = (byte)0x00;
        data[5] = (byte)0xff;
        if(bEncrypt) {
            data[4] = (byte)1;
        }
        try {
            communicationService.write(data);
        } catch(RemoteException ignore) {

        }
    }

    /**
     * A null type throws NullPointerException at the switch, and that exception is not caught.
     */
    public void setBootType(BootType type, byte waitTimeOutSec) {
        // Starts as BOOT_CAN. The switch covers all three constants, so the default branch keeps
        // that value only for constants not listed.
        byte param = BOOT_CAN;
        switch(type) {
            case BOOT_BY_ACC:
                param = BOOT_ACC;
                break;
            case BOOT_BY_CAN:
                param = BOOT_CAN;
                break;
            case BOOT_BY_DOOR:
                param = BOOT_DOOR;
                break;
            default:
                break;
        }
        try {
            // Frame is [CMD_SYSTEM, 0x01, boot source, timeout seconds].
            communicationService.write4(CMD_SYSTEM, (byte)0x01, param, waitTimeOutSec);
        } catch(RemoteException ignore) {

        }
    }

    public void setButtonBrightness(byte brightness) {
        try {
            // CMD_SYSTEM sub-command 0x03 carries the brightness byte.
            communicationService.write3(CMD_SYSTEM, (byte)0x03, brightness);
        } catch(RemoteException ignore) {

        }
    }

    /**************
     **		CAN 	 **
     ***************/
    public void pullCANData(int... canId) {
        // One six-byte buffer is reused: each id overwrites bytes 2 to 5 and goes out as its own
        // frame, so id 0x123 is sent as 00 00 01 23. An empty argument list sends nothing. The
        // catch sits outside the loop, so a failure skips the remaining ids.
        byte[] data = new byte[2 + 4];
        try {
            data[0] = CMD_PULL_CAN;
            data[1] = 0;
            for(int id : canId) {
                BinaryUtil.writeUIntBE(data, 2, id);
                communicationService.write(data);
            }
        } catch(RemoteException ignore) {

        }
    }

    /*************************
     **		LIN	**
     **************************/

    private static byte getLINPid(byte linId) {
        // Builds a LIN protected identifier from the low six bits of the id. P0 (bit 6) is
        // ID0^ID1^ID2^ID4 and P1 (bit 7) is the inverse of ID1^ID3^ID4^ID5. For 0x01, P0 = 1 and
        // the XOR for P1 is 0, so the result is 0x01 | 0x40 | 0x80 = 0xC1. For 0x3C, both bits
        // stay clear and 0x3C is returned.
        byte lin0 = 0, lin1 = 0, lin2 = 0, lin3 = 0, lin4 = 0, lin5 = 0;
        if((linId & 0x01) == 0x01) {
            lin0 = 1;
        }
        if((linId & 0x02) == 0x02) {
            lin1 = 1;
        }
        if((linId & 0x04) == 0x04) {
            lin2 = 1;
        }
        if((linId & 0x08) == 0x08) {
            lin3 = 1;
        }
        if((linId & 0x10) == 0x10) {
            lin4 = 1;
        }
        if((linId & 0x20) == 0x20) {
            lin5 = 1;
        }
        byte P0 = (byte)((lin0 ^ lin1 ^ lin2 ^ lin4) & 0xFF);
        byte P1 = (byte)((lin1 ^ lin3 ^ lin4 ^ lin5) & 0xFF);
        // Clears any bits 6 and 7 from the input before the parity bits are set, so passing a
        // finished PID recomputes it rather than OR-ing with old parity.
        linId &= 0x3F;
        if(P0 != 0) {
            linId |= 0x40;
        }
        // P1 is set when the XOR is zero because that parity bit is the inverted one.
        if(P1 == 0) {
            linId |= 0x80;
        }
        return linId;
    }

    public void stopLIN(byte linId) {
        byte[] data = new byte[3];
        data[0] = CMD_LIN;
        data[1] = ZERO;
        // Sub-command ZERO with the PID stops the frame for that id.
        data[2] = getLINPid(linId);
        try {
            communicationService.write(data);
        } catch(RemoteException ignore) {

        }
    }

    /**
     * Sums the bytes unsigned and folds each carry back in by subtracting 0xFF whenever the sum
     * passes 0xFF, then inverts. For 0xF0, 0x20: the sum is 0x110, folded to 0x11, giving 0xEE. An
     * empty range gives 0xFF. There is no bounds check, so a range past the array end throws
     * ArrayIndexOutOfBoundsException.
     */
    public static byte getLINChecksum(byte[] dataBuffer, int dataStart, int dataLen) {
        int checkSum = 0;
        for(int i = 0; i < dataLen; i++) {
            checkSum += (dataBuffer[dataStart + i] & 0xFF);
            if(checkSum > 0xFF) {
                checkSum -= 0xFF;
            }
        }
        return (byte)((~checkSum) & 0xFF);
    }

    public void sendLINRaw(byte linId, byte[] data) {
        // Sub-command ONE with the PID and the payload copied unchanged; unlike sendLINEx, no
        // checksum byte is appended.
        byte[] buf = new byte[3 + data.length];
        buf[0] = CMD_LIN;
        buf[1] = ONE;
        buf[2] = getLINPid(linId);
        ByteArrayHelper.bytesCopy(data, 0, buf, 3, data.length);
        try {
            communicationService.write(buf);
        } catch(RemoteException ignore) {

        }
    }

    public void sendLINEx(byte linId, boolean once, boolean isEH, int... data) {
        byte[] buf;
        // With data, one extra byte at the end holds the checksum; with no data, only the three
        // header bytes are sent and no checksum is added.
        if(data.length > 0) {
            buf = new byte[3 + data.length + 1];//最后一个字节是校验
        } else {
            buf = new byte[3];
        }
        buf[0] = CMD_LIN;
        // Sub-command 1 sends once and 2 sends repeatedly.
        buf[1] = once ? (byte)0x01 : (byte)0x02;
        buf[2] = getLINPid(linId);
        if(data.length > 0) {
            for(int i = 3; i < 3 + data.length; i++) {
                // Each int is narrowed to its low byte, so 0x1FF is sent as 0xFF.
                buf[i] = (byte)data[i - 3];
            }
            if(isEH) {
                // The enhanced checksum starts at index 2, so it covers the PID and the data,
                // while the classic branch covers the data only. For PID 0xC1 and data 0x10,
                // enhanced gives ~0xD1 = 0x2E and classic gives ~0x10 = 0xEF.
                buf[buf.length - 1] = getLINChecksum(buf, 2, data.length + 1);
            } else {
                buf[buf.length - 1] = getLINChecksum(buf, 3, data.length);
            }
        }
        try {
            communicationService.write(buf);
        } catch(RemoteException ignore) {

        }
    }

    public void sendLIN(byte linId, int... data) {
        // Uses the classic checksum; sendLINTimed differs only in the repeat mode.
        sendLINEx(linId, true, false, data);
    }

    public void sendLINTimed(byte linId, int... data) {
        sendLINEx(linId, false, false, data);
    }

    public void enableLINListen(boolean enabled) {
        byte[] buf = new byte[3];
        buf[0] = CMD_LIN;
        // Sub-command 0xff, with 0xff to enable and 0 to disable.
        buf[1] = (byte)0xff;
        buf[2] = (byte)(enabled ? 0xff : 0);
        try {
            communicationService.write(buf);
        } catch(RemoteException ignore) {

        }
    }

    public void setMcuStorage(byte[] values) {
        // Frame is [0xEF, 0x06] followed by the values as given; the length is not checked.
        byte[] buf = new byte[2 + values.length];
        buf[0] = (byte)0xEF;
        buf[1] = (byte)0x06;
        ByteArrayHelper.bytesCopy(values, 0, buf, 2, values.length);
        try {
            communicationService.write(buf);
        } catch(RemoteException ignore) {

        }
    }

    public void setMcuStorage(byte bank, byte value) {
        try {
            // Sub-command 0x07 writes a single value for one bank.
            communicationService.write4((byte)0xEF, (byte)0x07, bank, value);
        } catch(RemoteException e) {

        }
    }

    public void lowGPIO(byte port, byte pin) {
        setGPIO(port, pin, false);
    }

    public void highGPIO(byte port, byte pin) {
        setGPIO(port, pin, true);
    }

    public void setGPIO(byte port, byte pin, boolean isHigh) {
        // Frame is [CMD_GPIO, 1, port, pin, level], where level is 1 for high and 0 for low;
        // queryGPIO uses sub-command ZERO.
        byte[] buf = new byte[5];
        buf[0] = CMD_GPIO;
        buf[1] = ONE;
        buf[2] = port;
        buf[3] = pin;
        buf[4] = (byte)(isHigh ? 1 : 0);
        try {
            communicationService.write(buf);
        } catch(RemoteException ignore) {

        }
    }

    public void queryGPIO() {
        try {
            communicationService.write3(CMD_GPIO, ZERO, ZERO);
        } catch(RemoteException ignore) {

        }
    }

    public void setBuzzerTime(int runTime, int offTime) {
        // Sub-command 3 with the run and off times as two 16-bit big-endian values; setAlarmTone
        // uses sub-command 4 and adds the tone index before the times.
        byte[] buf = new byte[6];
        buf[0] = CMD_PERIPHERAL;
        buf[1] = 3;
        BinaryUtil.writeUShortBE(buf, 2, runTime);
        BinaryUtil.writeUShortBE(buf, 4, offTime);
        try {
            communicationService.write(buf);
        } catch(RemoteException ignore) {

        }
    }

    public void setAlarmTone(byte index, int runTime, int offTime) {
        byte[] buf = new byte[7];
        buf[0] = CMD_PERIPHERAL;
        buf[1] = 4;
        buf[2] = index;
        BinaryUtil.writeUShortBE(buf, 3, runTime);
        BinaryUtil.writeUShortBE(buf, 5, offTime);
        try {
            communicationService.write(buf);
        } catch(RemoteException ignore) {

        }
    }

    public void mcuT132Control(byte sourceType, boolean backCamera) {
        byte isBackCamera = (byte)0x00;
        if(backCamera) {
            isBackCamera = (byte)0x28;
        }
        // ORs 0x28 into the source byte, so any of those bits already set in sourceType merge;
        // sourceType 0x02 with the back camera becomes 0x2A.
        byte control = (byte)(isBackCamera | sourceType);
        try {
            communicationService.write3(CMD_DISPLAY, ONE, control);
        } catch(RemoteException ignore) {

        }
    }


    public void setVCOM(byte high, byte low) {
        try {
            // CMD_DISPLAY sub-command THREE with the high byte sent before the low byte.
            communicationService.write4(CMD_DISPLAY, THREE, high, low);
        } catch(RemoteException ignore) {

        }
    }

    public void queryDisplaySize() {
        try {
            // Sub-command 0x06 queries the size and 0x07 sets it.
            communicationService.write3(CMD_DISPLAY, (byte)0x06, (byte)0);
        } catch(RemoteException ignore) {

        }
    }

    public void setDisplaySize(byte size) {
        try {
            communicationService.write3(CMD_DISPLAY, (byte)0x07, size);
        } catch(RemoteException ignore) {

        }
    }

    /*************************
     **            CANBOX            **
     **************************/
    public void enableIEBus(boolean enable) {
        try {
            // Enabling sends 0x02 as the argument, not the 0x01 used by the other CANBOX enable
            // methods.
            communicationService.write3(CMD_CANBOX,
                    CANBOX_CONFIG_IEBUS,
                    (byte)(enable ? 0x02 : 0));
        } catch(RemoteException ignore) {

        }
    }

    public void enableRS485(boolean enable, int baudrate) {
        byte[] buf = new byte[5];
        buf[0] = CMD_CANBOX;
        buf[1] = CANBOX_CONFIG_RS485;
        buf[2] = (byte)(enable ? 0x01 : 0);
        // Only two bytes are reserved for the baud rate, written big-endian at indexes 3 and 4;
        // enableCANBoxCOM uses the same layout under CANBOX_CONFIG_COM.
        BinaryUtil.writeUShortBE(buf, 3, baudrate);
        try {
            communicationService.write(buf);
        } catch(RemoteException ignore) {

        }
    }

    public void enableCANBoxCOM(boolean enable, int baudrate) {
        byte[] buf = new byte[5];
        buf[0] = CMD_CANBOX;
        buf[1] = CANBOX_CONFIG_COM;
        buf[2] = (byte)(enable ? 0x01 : 0);
        BinaryUtil.writeUShortBE(buf, 3, baudrate);
        try {
            communicationService.write(buf);
        } catch(RemoteException ignore) {

        }
    }

    public void enableCANBox(boolean enable) {
        try {
            communicationService.write3(CMD_CANBOX,
                    CANBOX_CONFIG_CANBOX,
                    (byte)(enable ? 0x01 : 0));
        } catch(RemoteException ignore) {

        }
    }

    public void queryCANBoxStatus() {
        try {
            // The status query carries a zero argument.
            communicationService.write3(CMD_CANBOX, CANBOX_STATUS, (byte)0);
        } catch(RemoteException ignore) {

        }
    }

    public void forwardRs485(byte[] data) {
        // Accepts payloads of 0 to 31 bytes; the check throws at 32 bytes.
        // IllegalArgumentException is unchecked and not caught here, so it reaches the caller
        // before anything is sent.
        if(data.length >= 32) {
            throw new IllegalArgumentException(
                    "转发rs485数据不能超过32字节, data.lenght=" + data.length);
        }
        byte[] buf = new byte[2 + data.length];
        buf[0] = CMD_CANBOX;
        buf[1] = CANBOX_FORWARD_RS485;
        ByteArrayHelper.bytesCopy(data, 0, buf, 2, data.length);
        try {
            communicationService.write(buf);
        } catch(RemoteException ignore) {

        }
    }

    public void forwardCANBoxCOM(byte[] data) {
        // Unlike forwardRs485, the payload length is not checked here.
        byte[] buf = new byte[2 + data.length];
        buf[0] = CMD_CANBOX;
        buf[1] = CANBOX_FORWARD_COM;
        ByteArrayHelper.bytesCopy(data, 0, buf, 2, data.length);
        try {
            communicationService.write(buf);
        } catch(RemoteException ignore) {

        }
    }

    public void turnOnCANBoxPorts(byte highByte, byte lowByte) {
        try {
            // The third byte is 1 to switch on the masked ports and 0 to switch them off, followed
            // by the high and low mask bytes.
            communicationService.write5(CMD_CANBOX, CANBOX_CONTROL_GPIO, (byte)0x01, highByte, lowByte);
        } catch(RemoteException ignore) {

        }
    }

    public void turnOffCANBoxPorts(byte highByte, byte lowByte) {
        try {
            communicationService.write5(CMD_CANBOX, CANBOX_CONTROL_GPIO, (byte)0x00, highByte, lowByte);
        } catch(RemoteException ignore) {

        }
    }

    public void setKeyLineResistance(boolean key1, boolean key2, boolean key3) {
        try {
            // CMD_AD sub-command 0x01 with one 0 or 1 byte per key line.
            communicationService.write5(CMD_AD, (byte)0x01, (byte)(key1 ? 1 : 0), (byte)(key2 ? 1 : 0), (byte)(key3 ? 1 : 0));
        } catch(RemoteException ignore) {

        }

    }

}
