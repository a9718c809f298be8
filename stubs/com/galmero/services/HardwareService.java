package com.galmero.services;

/**
 * Stand-in for the platform's "Hardware" service. The USB mode is kept as set; the storage paths
 * come from the system properties stubs.usb_storage, stubs.external_sd and stubs.internal_sd,
 * which point them at folders on this machine (by default the head unit's own paths).
 */
public class HardwareService extends IHardwareService.Stub {
    private String usbMode;

    @Override
    public String getUsbStoragePath() {
        return System.getProperty("stubs.usb_storage", "/mnt/usb_storage");
    }

    @Override
    public String getExternalSDCardPath() {
        return System.getProperty("stubs.external_sd", "/mnt/external_sd");
    }

    @Override
    public String getInternalSDCardPath() {
        return System.getProperty("stubs.internal_sd", "/mnt/sdcard");
    }

    @Override
    public synchronized void setUsbMode(String mode) {
        usbMode = mode;
    }

    @Override
    public synchronized String getUsbMode() {
        return usbMode;
    }
}
