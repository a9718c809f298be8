package com.galmero.common;

/**
 * Readable names of key codes, for printouts.
 */
public class KeyCodes {
    /**
     * The platform's name of the code, e.g. "KEYCODE_HOME", or the number when it has none.
     */
    public static String getName(int code) {
        return android.view.KeyEvent.keyCodeToString(code);
    }
}
