/*
 * Names the string values that identify gear positions N, P, R, D and S.
 */
package com.galmero.common;

public class CarGear {
    public static final String gear_N = "gear_n";
    public static final String gear_P = "gear_p";
    public static final String gear_R = "gear_r";
    public static final String gear_D = "gear_d";
    public static final String gear_S = "gear_s";
}
