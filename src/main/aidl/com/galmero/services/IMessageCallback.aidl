package com.galmero.services;

import com.galmero.parcel.Message;

interface IMessageCallback {
    void handleMessage(in Message msg);
}
