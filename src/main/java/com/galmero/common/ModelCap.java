/*
 * Defines string keys that name optional vehicle and device capabilities, such as tpms or
 * right_camera, for other code to look up.
 */
package com.galmero.common;

/**
 * Every field is a public static final String, so each one is a compile-time constant that gets
 * inlined into the code that reads it.
 */
public class ModelCap {
    public final static String VehicleSetting = "vehicle_settings";
    public final static String VehicleInfo = "vehicle_info";
    public final static String TPMS = "tpms";
    public final static String NaviGPIO = "navi_gpio";
    public final static String FMTransmitter = "fm_transmitter";
    public final static String AC_Control = "ac_control";
    public final static String Hidden = "hidden";
    public final static String OnStar = "onstar";
    public final static String RadarSound = "radar_sound";
    public final static String DoorAlarm = "door_alarm";
    public final static String TurnLightAlarm = "turn_alarm";
    public final static String TwinFlashingLightAlarm = "twin_flash_alarm";
    public final static String LiftBeltAlarm = "lift_belt_alarm";
    public final static String PsaNew = "psa_new";
    public final static String RightCamera = "right_camera";
}
