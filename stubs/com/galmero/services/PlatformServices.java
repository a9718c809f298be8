package com.galmero.services;

import android.content.Context;
import android.os.IBinder;

import com.galmero.common.ServiceNames;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowServiceManager;

/**
 * Stand-in for the platform services app (package com.galmero.services), which is another program
 * and not here. start() registers "reglink.droid" (this class), "nav_bar" and
 * "reglink.native_service" in Robolectric's service manager and the four providers, each new and
 * empty; getService hands out the sub-services by their ServiceNames.
 */
public class PlatformServices extends IDroidService.Stub {
    static PlatformServices current;

    public final MessageBus message = new MessageBus();
    public final HardwareService hardware = new HardwareService();
    public final PreferenceService preference = new PreferenceService();
    public final CommunicationService communication = new CommunicationService();
    public final NavBarService navBar = new NavBarService();
    public final NativeService nativeService = new NativeService();
    public ValueProvider.DeviceProfile deviceProfile;

    public static PlatformServices start(Context context) {
        current = new PlatformServices();
        register("reglink.droid", IDroidService.class, current);
        register("nav_bar", INavBarService.class, current.navBar);
        register("reglink.native_service", IReglinkNativeService.class, current.nativeService);
        Robolectric.setupContentProvider(ValueProvider.Preferences.class,
                "com.galmero.services.provider.preferences");
        Robolectric.setupContentProvider(ValueProvider.SharedVar.class,
                "com.galmero.services.provider.sharedvar");
        Robolectric.setupContentProvider(ValueProvider.class, "com.galmero.services.provider.app_prefs");
        current.deviceProfile = Robolectric.setupContentProvider(ValueProvider.DeviceProfile.class,
                "com.galmero.data.provider.device_profile");
        return current;
    }

    /**
     * Under Robolectric, android.os.ServiceManager.addService registers nothing, so services go
     * through its shadow; a name made unavailable before is available again.
     */
    static void register(String name, Class<? extends android.os.IInterface> type, android.os.IInterface service) {
        ShadowServiceManager.addBinderService(name, type, service);
        ShadowServiceManager.setServiceAvailability(name, true);
    }

    @Override
    public IBinder getService(String name) {
        switch (name) {
            case ServiceNames.Message:
                return message;
            case ServiceNames.Hardware:
                return hardware;
            case ServiceNames.Preference:
                return preference;
            case ServiceNames.Communication:
                return communication;
            default:
                return null;
        }
    }
}
