/*
 * Groups shared constants into static nested holder classes: ACC power states, video source codes
 * with a name lookup, platform names, panoramic camera connection types, media-hub play states,
 * CAN and MCU command source bytes, system error levels, and serial-port settings. Only
 * VideoSource.toString has behaviour; everything else is a value.
 */
package com.galmero.common;

import android.support.annotation.Keep;

@Keep
public final class Common {


    public static class AccState {
        public static final int OFF = 0;
        public static final int BOOT_ACC = 1;
        public static final int WORK_ACC = 2;
    }

    public static class VideoSource {
        public static final int Android = 1;
        public static final int Rear = 2;
        public static final int Front = 3;
        public static final int Aux = 4;
        public static final int MHL = 5;
        public static final int DTV = 6;
        public static final int DVD = 7;
        public static final int DVR = 8;

        /**
         * Maps each known code to its constant's name and anything else to "Unknown", so
         * toString(3) gives "Front" while toString(0) or toString(9) gives "Unknown".
         */
        public static String toString(int v) {
            switch(v) {
                case Android:
                    return "Android";
                case Rear:
                    return "Rear";
                case Front:
                    return "Front";
                case Aux:
                    return "Aux";
                case MHL:
                    return "MHL";
                case DTV:
                    return "DTV";
                case DVD:
                    return "DVD";
                case DVR:
                    return "DVR";
                default:
                    return "Unknown";
            }
        }
    }

    /**
     * 平台名称
     */
    public static class Platforms {
        public static final String RK3188 = "rk3188";
        public static final String SOFIA = "sofia";
        public static final String MTK6735 = "mtk6735";
        public static final String MTK8321 = "mtk8321";
        public static final String SPRD9832 = "sprd9832";
        public static final String MTK6580 = "mtk6580";
        public static final String MTK6739 = "mtk6739";
    }

    // 全景摄像头接入方式
    public static class PanoramicType {
        public static final String NONE = "";
        public static final String UART_HDMI = "uart_hdmi_1";
        public static final String UART_AHD = "uart_ahd_1";
        public static final String IR_AHD = "ir_ahd_2";
    }

    public static class HubPlayState {
        public static final String Prepared = "prepared";
        public static final String Playing = "playing";
        public static final String Paused = "paused";
    }

    public static class CAN {
        public static final byte CAN1 = 1;
        public static final byte CAN2 = 2;
    }

    public static class McuCommandSource {
        /**
         * These reuse the CAN values, so a source byte of 1 or 2 means the same in both classes,
         * and the two must change together.
         */
        public static final byte CAN1 = CAN.CAN1;
        public static final byte CAN2 = CAN.CAN2;
        public static final byte GMCAN = 3;
        public static final byte GMCOM = 4;
        /**
         * Java bytes are signed, so -2 has the bit pattern 0xFE, and (byte)0xFB below is stored as
         * -5. Compare a byte against these constants, not against 0xFE or 0xFB written as int
         * literals, which a byte can never equal.
         */
        public static final byte MCU = -2;
        public static final byte COM_ON_MCU = (byte)0xFB;
        public static final byte ADD_USER_CAN = 0x21;
        public static final byte QUERY_USER_CAN = 0x22;
    }

    public static class SystemError {
        public static final int NoError = 0;
        public static final int LevelDisableKeyEvent = 5;
        public static final int LevelDisableCarEvent = 10;

        public static final int SystemModuleMissing = 0xB;
    }

    public static class COM_Config {
        public final static String Blue_COM_Path = "/dev/ttyS1";
        /**
         * The two baud rates are non-final, so any code can change them at run time, unlike the
         * paths and the GOCSDK rate; a new value affects only reads made after it is set.
         */
        public static int MCU_COM_Baudrate = 230400;
        public static int Blue_COM_Baudrate = 115200;


        public final static String GOCSDK_Blue_COM_Path = "/dev/BT_serial";
        public final static int GOCSDK_Blue_Baudrate = 115200;
    }
}
