package com.galmero.services;

/** One registered callback's subscription on the message bus. */
interface IMessageClient {
    void setId(String id);
    void subscribe(in int[] whats);
    void subscribeAny(boolean any);
}
