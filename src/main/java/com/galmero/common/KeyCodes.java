package com.galmero.common;

import java.lang.reflect.Field;

/**
 * Readable names of key codes, for printouts.
 */
public class KeyCodes {
    /**
     * The name of the platform's KEYCODE_ constant of that value, e.g. "KEYCODE_HOME", or the
     * number when there is none.
     */
    public static String getName(int code) {
        for (Field field : android.view.KeyEvent.class.getFields()) {
            try {
                if (field.getName().startsWith("KEYCODE_") && field.getType() == int.class
                        && field.getInt(null) == code) {
                    return field.getName();
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return String.valueOf(code);
    }
}
