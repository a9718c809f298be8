/*
 * Holds one log entry (level, uptime stamp, tag and message), created through the info, debug,
 * warn and error factories or the public constructor, and sent across a Parcel. The parcel carries
 * the level as one byte, then the time, tag and message. The receiver rebuilds the entry through
 * CREATOR and the private Parcel constructor. No setters exist and readFromParcel runs only from
 * that constructor, so the fields do not change after construction, which lets combineLevelAndTag
 * cache its result.
 */
package com.galmero.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

public class LogRecord implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte)level);
        dest.writeLong(time);
        dest.writeString(tag);
        dest.writeString(message);
    }

    private void readFromParcel(Parcel in) {
        level = in.readByte();
        time = in.readLong();
        tag = in.readString();
        message = in.readString();
    }

    private LogRecord(Parcel in) {
        readFromParcel(in);
    }

    private LogRecord(){}
    public static final Creator<LogRecord> CREATOR = new Creator<LogRecord>() {
        @Override
        public LogRecord createFromParcel(Parcel source) {
            return new LogRecord(source);
        }

        @Override
        public LogRecord[] newArray(int size) {
            return new LogRecord[size];
        }
    };

    public static final int LEVEL_INFO = 1;
    public static final int LEVEL_DEBUG = 2;
    public static final int LEVEL_WARN = 3;
    public static final int LEVEL_ERROR = 4;
    /**
     * No factory produces this level, and combineLevelAndTag gives it no letter prefix.
     */
    public static final int LEVEL_PANIC = 5;
    private int level;
    private long time;
    private String tag;
    private String message;

    public LogRecord(int level_, String tag_, String message_) {
        level = level_;
        // Milliseconds of uptime since boot, not wall-clock time.
        time = SystemClock.uptimeMillis();
        tag = tag_;
        message = message_;
    }

    public static LogRecord info(String tag, String message) {
        return new LogRecord(LEVEL_INFO, tag, message);
    }

    public static LogRecord debug(String tag, String message) {
        return new LogRecord(LEVEL_DEBUG, tag, message);
    }

    public static LogRecord warn(String tag, String message) {
        return new LogRecord(LEVEL_WARN, tag, message);
    }

    public static LogRecord error(String tag, String message) {
        return new LogRecord(LEVEL_ERROR, tag, message);
    }


    public int getLevel() {
        return level;
    }

    public String getTag() {
        return tag;
    }

    public long getTime() {
        return time;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Cache for combineLevelAndTag; it stays null until the first call.
     */
    private String tagAndLevelString;
    public String combineLevelAndTag() {
        if(tagAndLevelString != null) {
            return tagAndLevelString;
        }
        tagAndLevelString = "";
        // Levels outside info to error keep the empty prefix: level 5 with tag net gives just net,
        // while level 3 gives W/net.
        switch (level) {
            case LEVEL_INFO: tagAndLevelString = "I/"; break;
            case LEVEL_DEBUG: tagAndLevelString = "D/"; break;
            case LEVEL_WARN: tagAndLevelString = "W/"; break;
            case LEVEL_ERROR: tagAndLevelString = "E/"; break;
        }
        tagAndLevelString = tagAndLevelString + tag;
        return tagAndLevelString;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{level:"); stringBuilder.append(level);
        stringBuilder.append(",tag:"); stringBuilder.append(tag);
        stringBuilder.append(",message:"); stringBuilder.append(message);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
