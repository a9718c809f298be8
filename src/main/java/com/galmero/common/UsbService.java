/*
 * Switches and queries the USB role, host or device, through the remote hardware service
 * registered as "Hardware". getUsbService builds one shared instance on the first successful
 * lookup and returns it afterwards. Until then it returns null and retries the lookup on each
 * call. The mode methods send or compare the strings "host" and "device" and swallow
 * RemoteException, so a failed setter has no effect and a failed query reports false.
 */
package com.galmero.common;

import android.content.Context;
import android.os.RemoteException;

import com.galmero.services.IDroidService;
import com.galmero.services.IHardwareService;

public class UsbService {
    public static final String USB_HOST = "host";
    public static final String USB_DEVICE = "device";

    IHardwareService hardwareService;

    UsbService(IHardwareService hardwareService) {
        this.hardwareService = hardwareService;
    }

    private static UsbService instance_;

    /**
     * Returns the cached instance without checking it again; a null droid service, a null proxy or
     * a RemoteException all give null and leave nothing cached.
     */
    public static UsbService getUsbService(Context context) {
        if(instance_ != null) {
            return instance_;
        }

        IDroidService droidService = ServiceManager.getDroidService();
        if(droidService == null) {
            return null;
        }
        try {
            IHardwareService hardwareService = IHardwareService.Stub.asInterface(droidService.getService("Hardware"));
            if(hardwareService == null) {
                return null;
            }
            instance_ = new UsbService(hardwareService);
            return instance_;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setHostMode() {
        try {
            hardwareService.setUsbMode(USB_HOST);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setDeviceMode() {
        try {
            hardwareService.setUsbMode(USB_DEVICE);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public boolean isHostMode() {
        try {
            // Any reported mode other than exactly "host", null included, yields false;
            // isDeviceMode works the same way for "device".
            return USB_HOST.equals(hardwareService.getUsbMode());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isDeviceMode() {
        try {
            return USB_DEVICE.equals(hardwareService.getUsbMode());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }
}
