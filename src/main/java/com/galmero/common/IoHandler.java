package com.galmero.common;

import android.os.Handler;

public class IoHandler {
    /**
     * A Handler on a looper thread of its own, started here.
     */
    public static Handler newHandler(Handler.Callback callback) {
        return RlThreadHandler.newHandler(callback, "IoHandler");
    }
}
