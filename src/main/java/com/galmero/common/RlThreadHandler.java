/*
 * Provides Handlers whose messages run on dedicated HandlerThreads. getSharedHandler lazily starts
 * one process-wide thread named "RlThreadHandler" and reuses a single Handler on it. newHandler
 * starts a new thread on every call, optionally with a callback set before start, and returns a
 * Handler bound to that thread's looper.
 */
package com.galmero.common;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Create thread handler, see android.os.HandlerThread.
 */
public class RlThreadHandler extends HandlerThread {
    private Handler handler_;
    private Handler.Callback callback;
    private static RlThreadHandler sharedInstance;
    private static Handler staticHandler;

    private RlThreadHandler(String tag) {
        // A null tag falls back to the name "RlThreadHandler".
        super(tag != null ? tag : "RlThreadHandler");
    }

    public static Handler getSharedHandler() {
        // Double-checked lazy start. The thread is started before getLooper, which blocks until
        // the new thread has prepared its looper.
        if (staticHandler == null) {
            synchronized (RlThreadHandler.class) {
                if (staticHandler == null) {
                    if (sharedInstance == null) {
                        sharedInstance = new RlThreadHandler(null);
                        sharedInstance.start();
                    }
                    staticHandler = new Handler(sharedInstance.getLooper());
                }
            }
        }

        return staticHandler;
    }

    public synchronized static Looper getSharedLooper() {
        return getSharedHandler().getLooper();
    }

    /**
     * The Handler is created once. The callback must be set before the first call, or it is never
     * attached.
     */
    public Handler getHandler() {
        if (handler_ == null) {
            if (callback != null) {
                handler_ = new Handler(getLooper(), callback);
            } else {
                handler_ = new Handler(getLooper());
            }
        }
        return handler_;
    }

    void setCallback(Handler.Callback cbk) {
        callback = cbk;
    }

    /**
     * Each call starts its own thread, which runs until its looper quits. The caller controls that
     * lifetime through the returned Handler's looper.
     */
    public static Handler newHandler(Handler.Callback cbk, String tag) {
        RlThreadHandler thread = new RlThreadHandler(tag);
        thread.setCallback(cbk);
        thread.start();
        return thread.getHandler();
    }

    public static Handler newHandler(String tag) {
        RlThreadHandler thread = new RlThreadHandler(tag);
        thread.start();
        return thread.getHandler();
    }
}
