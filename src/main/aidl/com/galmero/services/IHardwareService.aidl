package com.galmero.services;

/** "Hardware": storage paths and the USB role. */
interface IHardwareService {
    String getUsbStoragePath();
    String getExternalSDCardPath();
    String getInternalSDCardPath();
    void setUsbMode(String mode);
    String getUsbMode();
}
