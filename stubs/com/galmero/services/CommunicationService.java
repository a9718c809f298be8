package com.galmero.services;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's "Communication" service, the link to the MCU (a device, not here):
 * it records every frame written, in order, so a run can read the bytes back.
 */
public class CommunicationService extends ICommunicationService.Stub {
    public final List<byte[]> frames = new ArrayList<>();

    @Override
    public synchronized void write(byte[] data) {
        frames.add(data.clone());
    }

    @Override
    public void write2(byte b0, byte b1) {
        write(new byte[]{b0, b1});
    }

    @Override
    public void write3(byte b0, byte b1, byte b2) {
        write(new byte[]{b0, b1, b2});
    }

    @Override
    public void write4(byte b0, byte b1, byte b2, byte b3) {
        write(new byte[]{b0, b1, b2, b3});
    }

    @Override
    public void write5(byte b0, byte b1, byte b2, byte b3, byte b4) {
        write(new byte[]{b0, b1, b2, b3, b4});
    }
}
