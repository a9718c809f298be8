/*
 * Sends every log call to Android logcat and, once init has run, to a SimplerFileLogger, all
 * through one shared static instance. init must be called first. It sets the logcat tag prefix,
 * creates and starts the file logger with the current process id, and then writes a package and
 * version line. Each public level method goes through log and _log. _log throws if init has not
 * run, drops null tags or messages, and picks the logcat call by level. It then passes the same
 * level, the unprefixed tag and the message to the file logger.
 */
package com.galmero.common;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Logcat or/and log to sdcard.
 */
public class ReglinkLog {
    static final String TAG = "ReglinkLog";

    SimplerFileLogger simplerFileLogger;
    private String logcatPrefix = "";
    /**
     * Custom level 8, outside the android.util.Log constants 2 to 7. Logcat shows it as debug, but
     * the file logger receives the separate value 8.
     */
    public static final int LogLevel_MQTT = 8;

    /**
     * Eager singleton that every static method delegates to, so the settings from init apply to
     * the whole process.
     */
    static final ReglinkLog instance = new ReglinkLog();

    /**
     * Must be called before other methods.
     * E.g.:
     * <pre>
     * ReglinkLog.init(getApplication(), "/sdcard/services/log", "DroidServices.");
     * </pre>
     *
     * @param application   android.app.Application
     * @param logFilePrefix Log file path.
     * @param logcatPrefix  Set to empty("") for release.
     */
    public static void init(Application application, String logFilePrefix, String logcatPrefix) {
        instance._init(application, logFilePrefix, logcatPrefix);
    }

    private void _init(Application application, String logFilePrefix, String logcatPrefix) {
        // A second init is ignored, so the first prefix and log file path stay in effect for the
        // life of the process.
        if (simplerFileLogger != null) return;

        this.logcatPrefix = logcatPrefix;
        // The file logger must exist before the d call below, because _log throws while it is
        // still null.
        simplerFileLogger = new SimplerFileLogger(logFilePrefix, android.os.Process.myPid());
        simplerFileLogger.init();

        String version = "";
        String packageName = application.getPackageName();
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            if (info != null) {
                version = info.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the package lookup failed, version stays blank, and a null versionName prints as
        // "null".
        d(TAG, "Package: " + application.getPackageName() + ", version: " + version);
    }

    /**
     * Returns the logcat prefix, which is blank until init has run.
     */
    public static String tag() {
        return instance.logcatPrefix;
    }

    /**
     * @param level as android.util.Log level
     */
    private static void log(int level, String tag, String string) {
        instance._log(level, tag, string);
    }

    private void _log(int level, String tag, String string) {
        // Logging before init is treated as a programming error and fails loudly rather than being
        // dropped.
        if (simplerFileLogger == null) {
            throw new IllegalStateException("init has not been called yet");
        }
        // A null tag or message prints a stack trace that shows the caller, and nothing is logged.
        if ((tag == null) || (string == null)) {
            new Exception("ReglinkLog invalid parameter").printStackTrace();
            return;
        }

        switch (level) {
            case Log.VERBOSE:
                Log.v(makeTag(tag), string);
                break;

            case Log.DEBUG:
                Log.d(makeTag(tag), string);
                break;

            case Log.WARN:
                Log.w(makeTag(tag), string);
                break;

            case Log.ERROR:
                Log.e(makeTag(tag), string);
                break;

            case LogLevel_MQTT:
                Log.d(makeTag(tag), string);
                break;

            case Log.INFO:
            // Any level not listed above, such as Log.ASSERT, is written to logcat as info.
            default:
                Log.i(makeTag(tag), string);
                break;
        }
        // The file logger gets the original level and the unprefixed tag, for example level 8
        // rather than debug for logMqtt.
        if (simplerFileLogger != null) {
            simplerFileLogger.log(level, tag, string);
        }
    }

    /**
     * With the prefix "DroidServices." and the tag "Net", logcat shows the tag
     * "DroidServices.Net".
     */
    private String makeTag(String tag) {
        return logcatPrefix + tag;
    }

    public static void v(String tag, String string) {
        log(Log.VERBOSE, tag, string);
    }

    public static void d(String tag, String string) {
        log(Log.DEBUG, tag, string);
    }

    public static void w(String tag, String string) {
        log(Log.WARN, tag, string);
    }

    public static void e(String tag, String string) {
        log(Log.ERROR, tag, string);
    }

    public static void i(String tag, String string) {
        log(Log.INFO, tag, string);
    }

    public static void logMqtt(String tag, String string) {
        log(LogLevel_MQTT, tag, string);
    }
}
