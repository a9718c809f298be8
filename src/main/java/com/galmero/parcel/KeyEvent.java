/*
 * Describes one input key event that can be created locally with makeEvent and sent across a
 * Parcel. It holds the code, action, source, timing, hold time, model key and string key.
 * writeToParcel and readFromParcel use the same field order: action and from go as single bytes,
 * and the rest go as ints, a long and a string. handleCount is a counter that holders raise with
 * addHandleCount and clear with resetHandleCount.
 */
package com.galmero.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import com.galmero.common.KeyCodes;

public class KeyEvent implements Parcelable {


    public static final int FROM_SW = 1;
    public static final int FROM_TOUCH = 2;
    public static final int FROM_PANEL = 3;

    /**
     * Values for action. toString prints a name only for these five and appends nothing for any
     * other value.
     */
    public static final int ACTION_DOWN = 1;
    public static final int ACTION_MOVE = 2;
    public static final int ACTION_UP = 3;
    public static final int ACTION_CANCEL = 4;
    public static final int ACTION_HOLD = 5;

    @Override
    public int describeContents() {
        return 0;
    }

    protected void readFromParcel(Parcel in) {
        code = in.readInt();
        // action and from were sent as one signed byte each, so only their low 8 bits survive, and
        // values from 128 to 255 come back negative.
        action = in.readByte();
        timestamp = in.readLong();
        handleCount = in.readInt();
        from = in.readByte();
        holdTime = in.readInt();
        modelKey = in.readInt();
        stringKey = in.readString();
    }

    private KeyEvent(Parcel in) {
        readFromParcel(in);
    }

    private KeyEvent() {
    }

    public static final int LongPressThreshold = 400;
    public static final int LongPressInterval = 50;

    private int code;
    private int action;
    private int handleCount;
    private long timestamp;
    private int from;
    private int holdTime;
    private int modelKey;
    private String stringKey;
    /**
     * Not written to the Parcel or copied by clone, so received and cloned events start as false.
     */
    private boolean remaped = false;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeByte((byte)action);
        dest.writeLong(timestamp);
        dest.writeInt(handleCount);
        dest.writeByte((byte)from);
        dest.writeInt(holdTime);
        dest.writeInt(modelKey);
        dest.writeString(stringKey);
    }
    public static final Creator<KeyEvent> CREATOR = new Creator<KeyEvent>() {
        @Override
        public KeyEvent createFromParcel(Parcel source) {
            return new KeyEvent(source);
        }

        @Override
        public KeyEvent[] newArray(int size) {
            return new KeyEvent[size];
        }
    };
    public int code() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int action() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    /**
     * Keeps only the low 8 bits of action: 0x105 gives 0x05, and the five ACTION constants pass
     * through unchanged.
     */
    public int actionMasked(){
        return (action & 0xff);
    }

    public int getHandleCount() {
        return handleCount;
    }

    public int from() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void resetHandleCount() {
        handleCount = 0;
    }

    public void addHandleCount() {
        ++handleCount;
    }

    public int holdTime() {
        return holdTime;
    }

    public void setHoldTime(int i) {
        holdTime = i;
    }

    /**
     * Stamps the event with SystemClock.uptimeMillis, the milliseconds since boot not counting
     * deep sleep, and starts handleCount at 0. from, holdTime, modelKey and stringKey keep their
     * defaults.
     */
    public static KeyEvent makeEvent(int code, int action) {
        KeyEvent event = new KeyEvent();
        event.code = code;
        event.action = action;
        event.timestamp = SystemClock.uptimeMillis();
        event.handleCount = 0;
        return event;
    }

    @Override
    public KeyEvent clone() {
        KeyEvent keyEvent = KeyEvent.makeEvent(code, action);
        keyEvent.setTimestamp(timestamp);
        keyEvent.setFrom(from);
        keyEvent.setHoldTime(holdTime);
        keyEvent.handleCount = handleCount;
        keyEvent.setModelKey(modelKey);
        keyEvent.setStringKey(stringKey);
        return keyEvent;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder(32);
        stringBuilder.append("{code:");
        stringBuilder.append(KeyCodes.getName(code));
        stringBuilder.append(",action:");
        switch (action) {
            case ACTION_DOWN: stringBuilder.append("down"); break;
            case ACTION_MOVE: stringBuilder.append("move"); break;
            case ACTION_UP: stringBuilder.append("up"); break;
            case ACTION_CANCEL: stringBuilder.append("cancel"); break;
            case ACTION_HOLD : stringBuilder.append("hold"); break;
        }
        stringBuilder.append(",timestamp:"); stringBuilder.append(timestamp);
        stringBuilder.append(",handle_count:"); stringBuilder.append(handleCount);
        stringBuilder.append(",hold_time:"); stringBuilder.append(holdTime);
        stringBuilder.append(",modelKey:"); stringBuilder.append(modelKey);
        stringBuilder.append(",strKey:"); stringBuilder.append(getStringKey());
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    public int getModelKey() {
        return modelKey;
    }

    public void setModelKey(int modelKey) {
        this.modelKey = modelKey;
    }

    public String getStringKey() {
        return stringKey;
    }

    public void setStringKey(String stringKey) {
        this.stringKey = stringKey;
    }

    public boolean isRemaped(){
        return remaped;
    }

    public void setRemap(boolean remap){
        remaped = remap;
    }
}
