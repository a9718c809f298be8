/*
 * Shows long or short Android toasts from either a string or a string resource id. Each method
 * returns without showing anything when it is called off the main thread.
 */
package com.galmero.common;

import android.content.Context;
import android.os.Looper;

import org.jetbrains.annotations.NonNls;

@NonNls
public class Toast {
    public static void longToast(Context context, String text) {
        // Compares looper identity, so a background thread that has its own looper is also turned
        // away.
        if(Looper.getMainLooper() != Looper.myLooper()) {
            return ;
        }

        android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_LONG).show();
    }

    public static void shortToast(Context context, String text) {
        if(Looper.getMainLooper() != Looper.myLooper()) {
            return ;
        }

        android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT).show();
    }

    public static void longToast(Context context, int resId) {
        if(Looper.getMainLooper() != Looper.myLooper()) {
            return ;
        }
        android.widget.Toast.makeText(context, resId, android.widget.Toast.LENGTH_LONG).show();
    }

    public static void shortToast(Context context, int resId) {
        if(Looper.getMainLooper() != Looper.myLooper()) {
            return ;
        }
        android.widget.Toast.makeText(context, resId, android.widget.Toast.LENGTH_SHORT).show();
    }
}
