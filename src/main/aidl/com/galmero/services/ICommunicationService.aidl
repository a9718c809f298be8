package com.galmero.services;

/** "Communication": the link to the MCU; each call writes one frame. */
interface ICommunicationService {
    void write(in byte[] data);
    void write2(byte b0, byte b1);
    void write3(byte b0, byte b1, byte b2);
    void write4(byte b0, byte b1, byte b2, byte b3);
    void write5(byte b0, byte b1, byte b2, byte b3, byte b4);
}
