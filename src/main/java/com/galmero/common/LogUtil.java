package com.galmero.common;

import android.util.Log;

/**
 * Plain logcat helpers. They need no ReglinkLog.init, so static initialisers may call them.
 */
public class LogUtil {
    public static void LOGD(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void LOGI(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void LOGW(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void LOGE(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void LOGE(String tag, String msg, Exception ex) {
        Log.e(tag, msg, ex);
    }
}
