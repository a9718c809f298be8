/*
 * Caches one settings section of the preference service as a Bundle: peek fetches it once, bundle
 * guarantees a non-null Bundle to edit, and save writes it back under the same section name.
 * saveAndBroadcastChanged also sends a SettingsChanged message carrying the section, which
 * Preferences.Callback matches against observer keys.
 */
package com.galmero.common;

import android.os.Bundle;
import android.os.RemoteException;

import com.galmero.parcel.Message;
import com.galmero.services.IMessageService;
import com.galmero.services.IPreferenceService;

import org.jetbrains.annotations.NonNls;

public class PreferenceHelper {

    String section;

    Bundle bundle;
    IPreferenceService preferenceService;

    boolean newBundle = true;

    public PreferenceHelper(IPreferenceService preferenceService, @NonNls String section) {
        this.preferenceService = preferenceService;
        this.section = section;
    }

    /**
     * After a remote failure the field stays null, so the next call asks the service again.
     */
    public Bundle peek() {
        if (bundle != null)
            return bundle;
        try {
            bundle = preferenceService.getBundle(section);
        } catch (RemoteException e) {
            ExceptionHandler.handleException(e);
        }
        return bundle;
    }

    /**
     * newBundle records whether the service had nothing for this section and an empty Bundle was
     * created here.
     */
    public Bundle bundle() {
        peek();
        if (bundle == null) {
            bundle = new Bundle();
            newBundle = true;
        } else
            newBundle = false;
        return bundle;
    }

    /**
     * Does nothing until peek or bundle has loaded or created the Bundle.
     */
    public void save() {
        if (bundle == null)
            return;
        try {
            preferenceService.setBundle(section, bundle);
        } catch (RemoteException e) {
            ExceptionHandler.handleException(e);
        }
    }

    /**
     * 通知指定客户端设置变化.
     */
    public void saveAndBroadcastChanged(IMessageService messageService) {
        this.save();
        Message message = Message.obtain(Broadcast.SettingsChanged);
        message.setParamString(section);
        message.setParamInt(0);
        try {
            messageService.sendMessage(message);
        } catch (RemoteException e) {
            ExceptionHandler.handleException(e);
        }

    }

}
