/*
 * A parcelable IPC message carrying a code (what), an optional int, an optional string, an
 * optional Bundle, the sender pid and a timestamp. The obtain factories mark an unused int with -1
 * and an unused string with null, and toString relies on those markers to omit absent fields. A
 * reply channel rides inside the bundle: setCallback stores a Messenger under the "callback" key,
 * and the receiving side calls respond to send an android.os.Message back through it. Sender pid
 * and time are changed only through the Mutable view returned by mutable().
 */
package com.galmero.parcel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Messenger;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;

import com.galmero.common.Broadcast;

import org.jetbrains.annotations.NonNls;

public class Message implements Parcelable {
    private int what;
    /**
     * -1 is the "not set" marker, so a real argument of -1 is left out of toString; the no-arg
     * constructor leaves this at 0, which toString does print as ",int:0".
     */
    private int paramInt; // -1 if not used
    private String paramString; // null if not used
    private Bundle bundle;
    private int sender;
    private long when;

    // ========= implements Parcelable =========

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order what, paramInt, paramString, bundle, sender, when must match readFromParcel
        // exactly.
        parcel.writeInt(what);
        parcel.writeInt(paramInt);
        parcel.writeString(paramString);
        parcel.writeBundle(bundle);
        parcel.writeInt(sender);
        parcel.writeLong(when);
    }

    public void readFromParcel(Parcel source) {
        what = source.readInt();
        paramInt = source.readInt();
        paramString = source.readString();
        bundle = source.readBundle();
        sender = source.readInt();
        when = source.readLong();
    }

    private Message(Parcel source) {
        readFromParcel(source);
    }

    // ========= construct =========
    public Message() {}

    // ========= builder =========
    public static Message obtain(int what, int paramInt) {
        Message message = new Message();
        message.what = what;
        // paramString stays null from the field default, so only the int counts as set.
        message.paramInt = paramInt;
        message.bundle = null;
        return message;
    }

    public static Message obtain(int what, @NonNls String param) {
        Message message = new Message();
        message.what = what;
        message.paramInt = -1;
        message.paramString = param;
        message.bundle = null;
        return message;
    }

    /**
     * Passing -1 leaves only the what code marked as set.
     */
    public static Message obtain(int what) {
        return obtain(what, -1);
    }

    public static Message obtain(int what, Bundle bundle) {
        Message message = new Message();
        message.what = what;
        message.paramInt = -1;
        message.paramString = null;
        message.bundle = bundle;
        return message;
    }

    // ========= getter/setter =========
    public int what() {
        return what;
    }

    public int paramInt() {
        return paramInt;
    }

    public String paramString() {
        return paramString;
    }

    public Bundle bundle() {
        return bundle;
    }

    // ========= setter ========
    public Message setWhat(int what) {
        this.what = what;
        return this;
    }

    public Message setParamInt(int paramInt) {
        this.paramInt = paramInt;
        return this;
    }

    public Message setParamString(String paramString) {
        this.paramString = paramString;
        return this;
    }

    public Message setBundle(Bundle bundle) {
        this.bundle = bundle;
        return this;
    }

    /**
     * Returns true only when the bundle holds a Messenger under "callback" and send does not raise
     * RemoteException; every other case returns false without throwing.
     */
    public boolean respond(android.os.Message msg) {
        if (bundle == null) {
            return false;
        } else {
            Messenger messenger = bundle.getParcelable("callback");
            if (messenger == null) {
                return false;
            } else {
                try {
                    messenger.send(msg);
                    return true;
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
    }

    public int senderPid() {
        return sender;
    }

    public long when() {
        return when;
    }

    /**
     * 设置响应的回调方法, 回调会在调用此方法的线程中执行.
     * 要使用此方法, 一般来说要经过以下步骤:
     *  - 发送消息时调用此setCallback()方法设置回调
     *  - 消息的处理端获取到此Message后, 调用respond()方法发送返回的结果android.os.Message.
     *
     * @param callback 响应回调
     */
    public void setCallback(Handler.Callback callback) {
        // Creating the bundle on demand lets a callback be attached to a message obtained without
        // one; entries already in the bundle are kept.
        if (bundle == null) {
            bundle = new Bundle();
        }
        // Handler(Callback) binds to the calling thread's Looper, so that thread must have one,
        // and replies sent through respond are handled there.
        Messenger messenger = new Messenger(new Handler(callback));
        bundle.putParcelable("callback", messenger);
    }


    // ========= extra =========
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[what:");
        // When getName returns null the raw number is printed, e.g. an unnamed what 42 with
        // nothing else set gives "[what:42]".
        final String name = Broadcast.getName(what());
        stringBuilder.append(name == null ? what : name);
        if (paramInt() != -1) {
            stringBuilder.append(",int:");
            stringBuilder.append(paramInt());
        }
        // isEmpty skips both a null and an empty string.
        if (!TextUtils.isEmpty(paramString())) {
            stringBuilder.append(",string:");
            stringBuilder.append(paramString());
        }
        final Bundle bundle_ = bundle();
        if (bundle_ != null) {
            stringBuilder.append(",bundle:");
            stringBuilder.append(bundle_);
        }
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    // ========= CREATOR =========
    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel source) {
            return new Message(source);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    // ========= mutable =========
    public static final class Mutable {
        /**
         * Writes go straight into the wrapped Message, so changes appear on that same instance.
         */
        Message message;

        public Mutable(Message message) {
            this.message = message;
        }

        public Mutable setWhen(long when) {
            message.when = when;
            return this;
        }

        public Mutable setSendPid(int sendPid) {
            message.sender = sendPid;
            return this;
        }
    }

    /**
     * Each call returns a new wrapper over this same message.
     */
    public Mutable mutable() {
        return new Mutable(this);
    }
}
