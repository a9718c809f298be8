/*
 * Collects string keys for car camera and vehicle-status values, most of them prefixed with ev_.
 * It also holds int codes for the turn-light state and Chinese-text keys for trip figures.
 */
package com.galmero.common;

public class CarKeys {
    public static final String Cam_RightCamera = "right_camera";
    public static final String Cam_Panoramic = "panoramic";

    public static final String ev_gear = "ev_gear";
    public static final String ev_speed = "ev_speed";
    public static final String ev_mileage = "ev_mileage";
    public static final String ev_lamp = "ev_lamp";
    public static final String ev_ill = "ev_ill";
    public static final String ev_head_light = "ev_head_light";

    public static final String ev_reversing = "ev_reversing";
    /**
     * Several field names differ from their strings: ev_outside_temperature holds
     * "ev_outside_temp" and ev_cool_temperate holds "ev_cool_temp". Code that matches keys must
     * therefore use the string value, not the field name.
     */
    public static final String ev_outside_temperature = "ev_outside_temp";

    public static final String ev_door_status = "ev_door";
    public static final String ev_ac_status = "ev_ac";
    public static final String ev_radar = "ev_radar";
    public static final String ev_track = "ev_track";

    public static final String ev_voltage = "ev_voltage";
    public static final String ev_parking_brake = "ev_parking_brake";

    public static final String ev_rev = "ev_rev";
    public static final String ev_fuel = "ev_fuel";
    public static final String ev_cool_temperate = "ev_cool_temp";
    public static final String ev_vin = "ev_vin";
    public static final String ev_camera = "ev_camera";

    public static final String ev_turn_light                = "ev_turn_light";
    public static final String ev_emergency_light           = "ev_twin_flashing"; // 双闪
    public static final String ev_odo                       = "ev_odo";
    public static final String ev_cruising_range            = "ev_cruising_range";
    public static final String ev_lift_belt                 = "ev_lift_belt";
    public static final String ev_jac_tpms                  = "ev_jac_tpms";
    /**
     * Java accepts Chinese characters in identifiers and literals, but these fields and values
     * only match other text if the source is compiled with the encoding it was saved in.
     */
    public static final String ev_车辆诊断                   = "ev_车辆诊断";
    public static final String ev_psa_全景                  = "ev_psa_全景";

    // 转向灯值设置
    public static final int TurnLight_None = 0;
    public static final int TurnLight_Left = 1;
    public static final int TurnLight_Right = 2;

    /**
     * These keys are Chinese strings and must match byte for byte.
     */
    public static final String KeyODO = "总里程";
    public static final String KeyCruisingRange = "续航里程";
    public static final String KeyAvgFuelConsumption = "平均油耗";
}
