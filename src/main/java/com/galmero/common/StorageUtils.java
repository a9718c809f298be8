/*
 * Resolves storage mount paths for USB storage, the external SD card and the internal SD card by
 * asking a remote hardware service, looked up under the name "Hardware" through ServiceManager's
 * droid service. The service proxy is cached in a static field after the first lookup that yields
 * one. The path getters feed the existence checks, which test writability with FilePath.canWrite,
 * and the File builders, which join a relative path onto the looked-up root.
 */
package com.galmero.common;

import android.os.RemoteException;

import com.galmero.services.IDroidService;
import com.galmero.services.IHardwareService;

import java.io.File;

public class StorageUtils {
    /**
     * Filled lazily by getHardwareService; while it is null, each call tries the lookup again.
     */
    static IHardwareService hardwareService = null;

    /**
     * Looks up the remote service registered under the name "Hardware" and returns null when the
     * droid service is missing or that remote call throws.
     */
    private static IHardwareService getHardwareService() {
        if (null == hardwareService) {
            IDroidService droidService = ServiceManager.getDroidService();
            if (droidService == null) {
                return null;
            }
            try {
                // Once this assignment yields a non-null proxy, the null check above skips every
                // later lookup, so the same proxy is reused.
                hardwareService = IHardwareService.Stub.asInterface(droidService.getService("Hardware"));
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return hardwareService;
    }

    /**
     * Each path getter returns null when there is no hardware service or the remote call throws
     * RemoteException.
     */
    public static String getUsbStorage() {
        String ret = null;
        IHardwareService service = getHardwareService();
        try {
            ret = service == null ? null : service.getUsbStoragePath();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static String getExternalSDCard() {
        String ret = null;
        IHardwareService service = getHardwareService();
        try {
            ret = service == null ? null : service.getExternalSDCardPath();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static String getSDCard() {
        String ret = null;
        IHardwareService service = getHardwareService();
        try {
            ret = service == null ? null : service.getInternalSDCardPath();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Here "exists" means the path is writable according to FilePath.canWrite; a null path from
     * getUsbStorage is passed through unchanged.
     */
    public static boolean isUsbStorageExist() {
        String usbPath = getUsbStorage();
        if(FilePath.canWrite(usbPath)) {
            return true;
        }
        return false;
    }

    public static boolean isExternalSDExist() {
        String sdPath = getExternalSDCard();
        if(FilePath.canWrite(sdPath)) {
            return true;
        }
        return false;
    }

    /**
     * When getUsbStorage returns null, java.io.File treats filePath alone as the whole path, so
     * the result is not under any storage root.
     */
    public static File makeUsbStorageFile(String filePath) {
        String usbPath = getUsbStorage();
        return new File(usbPath, filePath);
    }

    public static File makeExternalSDFile(String filePath) {
        String sdPath = getExternalSDCard();
        return new File(sdPath, filePath);
    }
}
