/*
 * Runs the library end to end the way an app would: it starts the platform services, writes a
 * preference that has an observer, sends a message that has a registered callback, and sends an
 * MCU watchdog frame. Each listener is registered before the action that should reach it. The
 * frame printed at the end is read back from the started platform's communication service, which
 * keeps the frames it received.
 */
package com.galmero.example;

import android.content.Context;

import com.galmero.common.Broadcast;
import com.galmero.common.ContentObserver;
import com.galmero.common.Format;
import com.galmero.common.Messenger;
import com.galmero.common.Preferences;
import com.galmero.common.ServiceManager;
import com.galmero.common.ServiceNames;
import com.galmero.mcu.MCUProtocol;
import com.galmero.parcel.Message;
import com.galmero.services.ICommunicationService;
import com.galmero.services.PlatformServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The library used as an app uses it, against the platform stand-in in stubs/:
 * mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PlatformServices platform = PlatformServices.start(context);

        // The observer is registered before the write below, so a change made by that write can
        // reach it under the key "volume".
        Preferences.getInstance(context).registerContentObserver("volume", new ContentObserver() {
            @Override
            public void onChange(String key) {
                System.out.println("observer: " + key + " changed");
            }
        });
        Preferences.putInt(context, "volume", 12);
        // The default 0 would print only if no value were stored under "volume".
        System.out.println("preference volume = " + Preferences.getInt(context, "volume", 0));

        Messenger messenger = Messenger.getInstance(context);
        // The callback is keyed by the ToggleMute code, so only a message obtained with that same
        // code triggers it.
        messenger.registerMessageCallback(Broadcast.ToggleMute, new Runnable() {
            @Override
            public void run() {
                System.out.println("message received: " + Broadcast.getName(Broadcast.ToggleMute));
            }
        });
        messenger.sendMessage(Message.obtain(Broadcast.ToggleMute));

        // asInterface wraps the binder registered under the communication service name as an
        // ICommunicationService.
        ICommunicationService link = ICommunicationService.Stub.asInterface(
                ServiceManager.getDroidService().getService(ServiceNames.Communication));
        new MCUProtocol(link).setWatchDog(5);
        // frames.get(0) is the first frame the service received, here the one setWatchDog(5)
        // produced, printed as spaced hex bytes.
        System.out.println("MCU frame sent: " + Format.hexFormat(platform.communication.frames.get(0)));
    }
}
