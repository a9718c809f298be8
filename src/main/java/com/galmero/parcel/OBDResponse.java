/*
 * Carries the result of an OBD request: an error type (none, timeout, or negative response with an
 * NRC code), the mode byte, and response bytes kept in the inherited RlBuffer storage. It is
 * parceled in the order error type, NRC code, mode, bytes. getPid reads the pid from the start of
 * the payload as one byte or through a big-endian 16-bit read, and toString prints either mode and
 * data or the error.
 */
package com.galmero.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.galmero.common.BinaryUtil;
import com.galmero.common.Format;

public class OBDResponse extends RlBuffer implements Parcelable {

    public static final int ErrorNoError = 0x00;
    public static final int ErrorTimeout = 0x01;
    public static final int ErrorNRC = 0x02; //  应答负面, 请求没有正常解析
    private int errorType = ErrorNoError;
    /**
     * Only meaningful when errorType is ErrorNRC; toString shows it only in that case.
     */
    private int nrcError = 0x00;

    private byte mode = -1; //  请求UDS服务号


    //========= to be parcelable =========

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(errorType);
        parcel.writeInt(nrcError);
        parcel.writeByte(mode);
        parcel.writeByteArray(bytes);
    }

    public void readFromParcel(Parcel source) {
        errorType = source.readInt();
        nrcError = source.readInt();
        mode = source.readByte();
        bytes = source.createByteArray();
    }

    private OBDResponse(Parcel source) {
        readFromParcel(source);
    }



    public OBDResponse() {}

    public static final Creator<OBDResponse> CREATOR = new Creator<OBDResponse>() {
        @Override
        public OBDResponse createFromParcel(Parcel source) {
            return new OBDResponse(source);
        }

        @Override
        public OBDResponse[] newArray(int size) {
            return new OBDResponse[size];
        }
    };

    //========= define or getter/setter =========

    public void setRespData(byte[] data) {
        initBytes(data);
    }

    public int getErrorType() {
        return errorType;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public int getNrcError() {
        return nrcError;
    }

    public void setNrcError(int nrcError) {
        this.nrcError = nrcError;
    }

    public byte getMode() {
        return mode;
    }

    public void setMode(byte service) {
        this.mode = service;
    }

    /**
     * Both branches read from index 0, so an empty payload throws; in the one-byte branch the mask
     * turns 0xF4 into 244 instead of -12.
     */
    public int getPid(boolean extendPid) {
        if(extendPid) {
            return BinaryUtil.readUShortBE(bytes, 0); // error prone
        } else {
            return bytes[0] & 0xFF;
        }
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder(32) //
                .append('{');
        if (getErrorType() == ErrorNoError) {
            // toHexString sees the sign-extended byte: mode 0x7F prints 7f, 0xC1 prints ffffffc1,
            // and the default -1 prints ffffffff.
            b.append("mode:").append(Integer.toHexString(getMode()));
            b.append(",data:").append(Format.hexFormat(bytes));
        } else {
            b.append("error:");
            // An error type other than timeout or NRC appends nothing after "error:" before the
            // mode.
            switch (getErrorType()) {
                case OBDResponse.ErrorTimeout:
                    b.append("Timeout");
                    break;
                case OBDResponse.ErrorNRC:
                    b.append("NRC(").append(getNrcError()).append(")");
                    break;
            }
            b.append(",mode:").append(Integer.toHexString(getMode()));
        }
        b.append("}");
        return b.toString();
    }
}
