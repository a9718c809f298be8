package com.galmero.services;

import com.galmero.parcel.Message;
import com.galmero.services.IMessageCallback;
import com.galmero.services.IMessageClient;

/** The message bus ("Message"); delays are in milliseconds. */
interface IMessageService {
    IMessageClient registerCallback(IMessageCallback cb);
    void unregisterCallback(IMessageCallback cb);
    void sendEmptyMessage(int what);
    void sendEmptyMessageDelayed(int what, int delay);
    void sendMessage(in Message msg);
    void sendMessageDelayed(in Message msg, int delay);
    void sendMessageSync(in Message msg);
}
