/*
 * Integer codes for the OnStar connection states, plus a reverse table from code to constant name
 * built once by reflection.
 */
package com.galmero.common;

import android.support.annotation.Keep;
import android.util.SparseArray;

import java.lang.reflect.Field;

@Keep
public class OnStarState {
    /** 不可用 */
    public final static int Unavailable = 0;
    /** 守护 */
    public final static int Daemon = 1;
    /** SiriActive */
    public final static int Siri_Active = 2;
    /** OnStar连接中 */
    public final static int Onstar_Connecting = 3;
    /** OnStar已连接 */
    public final static int OnStar_Connected = 4;
    /** 紧急连接中 */
    public final static int SOS_Connecting = 5;
    /** 紧急已连接 */
    public final static int SOS_Connected = 6;
    public static final SparseArray<String> nameValues;
    static {
        nameValues = new SparseArray<String>();
        // Every declared int field is stored under its value, so toString(4) yields
        // "OnStar_Connected". getInt ignores its argument for static fields, so passing the name
        // string works.
        for (Field field : OnStarState.class.getDeclaredFields()) {
            if (field.getType() == int.class) {
                try {
                    String name = field.getName();
                    int value = field.getInt(name);
                    nameValues.put(value, name);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null for a code that matches no constant.
     */
    public static String toString(int state) {
        return nameValues.get(state);
    }
}
