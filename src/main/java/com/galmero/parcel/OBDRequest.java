/*
 * Parcelable OBD request holding a mode byte, a pid, optional data bytes and an extended-mode
 * flag, with mode and pid starting at -1. writeToParcel and readFromParcel use the same order:
 * mode, pid, extendMode flag, data.
 */
package com.galmero.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public class OBDRequest implements Parcelable {

    private byte mode = -1; //  请求
    private short pid = -1; //  请求服务
    private byte[] data = null;

    private boolean extendMode = false;


    /**
     * Public and not parceled, so it is false again on the receiving side.
     */
    public boolean isRawPacket = false;

    //========= to be parcelable =========

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByte(mode);
        // The short is widened to int here and cast back on read, so every short value returns
        // unchanged, e.g. -1 is written as int -1 and read back as -1.
        parcel.writeInt(pid);
        parcel.writeInt(extendMode ? 1 : 0);
        parcel.writeByteArray(data);
    }

    public void readFromParcel(Parcel source) {
        setMode(source.readByte());
        setPid((short) source.readInt());
        setExtendMode(source.readInt() == 1);
        // createByteArray gives null when a null array was written, so a request without data
        // keeps null.
        setData(source.createByteArray());
    }

    private OBDRequest(Parcel source) {
        readFromParcel(source);
    }



    public OBDRequest() {}

    public static final Creator<OBDRequest> CREATOR = new Creator<OBDRequest>() {
        @Override
        public OBDRequest createFromParcel(Parcel source) {
            return new OBDRequest(source);
        }

        @Override
        public OBDRequest[] newArray(int size) {
            return new OBDRequest[size];
        }
    };

    //========= define or getter/setter =========

    public byte getMode() {
        return mode;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public short getPid() {
        return pid;
    }

    public void setPid(short pid) {
        this.pid = pid;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public boolean getExtendMode() {
        return extendMode;
    }

    public void setExtendMode(boolean extendMode) {
        this.extendMode = extendMode;
    }
}
