/*
 * Exercises the storage front ends Preferences, SharedVar, AppPreferences and DeviceProfile,
 * PreferenceHelper on top of the preference service, and the observer and callback registrations
 * of ReglinkBaseActivity, all backed by what PlatformServices.start registers. Values are written
 * and read through a mix of Context and ContentResolver overloads, so both kinds of call must
 * reach the same store. Counter records how many change notifications arrived and the key of the
 * last one. tearDown calls onDestroy on the Preferences, SharedVar and Messenger singletons after
 * each test.
 */
package com.galmero.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;

import com.galmero.services.IMessageService;
import com.galmero.services.IPreferenceService;
import com.galmero.services.PlatformServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Preferences, SharedVar, AppPreferences, DeviceProfile and PreferenceHelper through the
 * platform stand-in's providers and services.
 */
@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver cr = context.getContentResolver();
    private PlatformServices platform;

    @Before
    public void setUp() {
        platform = PlatformServices.start(context);
    }

    @After
    public void tearDown() {
        Preferences.getInstance(context).onDestroy();
        SharedVar.getInstance(context).onDestroy();
        Messenger.getInstance(context).onDestroy();
    }

    /**
     * Builds a Bundle holding one string entry, used to round-trip bundle values.
     */
    private static Bundle bundleOf(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    /**
     * Counts onChange calls and keeps the last key, so a test can check both that the watched key
     * fired and that other keys did not.
     */
    private static class Counter extends ContentObserver {
        int changes;
        String lastKey;

        @Override
        public void onChange(String key) {
            changes++;
            lastKey = key;
        }
    }

    @Test
    public void preferencesStoreEveryTypeAndTellObserversOfTheirKey() {
        // Each value is written through one overload and read through the other, so the test
        // passes only if both reach the same storage.
        Preferences.putInt(context, "p.int", 5);
        Preferences.putString(cr, "p.string", "five");
        Preferences.putBoolean(context, "p.bool", true);
        Preferences.putDouble(cr, "p.double", 5.5);
        Preferences.putBundle(context, "p.bundle", bundleOf("k", "v"));
        assertEquals(5, Preferences.getInt(cr, "p.int", 0));
        assertEquals("five", Preferences.getString(context, "p.string", null));
        assertTrue(Preferences.getBoolean(cr, "p.bool", false));
        assertEquals(5.5, Preferences.getDouble(context, "p.double", 0), 0);
        assertEquals("v", Preferences.getBundle(cr, "p.bundle").getString("k"));
        // Keys that were never written return the given default, and a missing bundle returns
        // null.
        assertEquals(7, Preferences.getInt(context, "p.never", 7));
        assertEquals("def", Preferences.getString(cr, "p.never", "def"));
        assertNull(Preferences.getBundle(context, "p.never"));

        Counter observer = new Counter();
        // The observer is tied to p.watched: a write to p.other leaves the count at 0, and a write
        // to p.watched raises it to 1 and reports that key.
        Preferences.getInstance(context).registerContentObserver("p.watched", observer);
        Preferences.putInt(context, "p.other", 1);
        assertEquals(0, observer.changes);
        Preferences.putInt(context, "p.watched", 1);
        assertEquals(1, observer.changes);
        assertEquals("p.watched", observer.lastKey);
    }

    @Test
    public void sharedVarStoresEveryTypeAndTellsObserversOfTheirKey() {
        SharedVar.putInt(context, SharedVar.KEY_GEAR, 3);
        SharedVar.putString(cr, SharedVar.KEY_ACC, "on");
        SharedVar.putBoolean(context, SharedVar.KEY_REVERSE, true);
        SharedVar.putDouble(cr, SharedVar.KEY_ILL, 0.5);
        SharedVar.putBundle(context, SharedVar.KEY_BROADCAST_MSG, bundleOf("k", "v"));
        assertEquals(3, SharedVar.getInt(cr, SharedVar.KEY_GEAR, 0));
        assertEquals("on", SharedVar.getString(context, SharedVar.KEY_ACC, null));
        assertTrue(SharedVar.getBoolean(cr, SharedVar.KEY_REVERSE, false));
        assertEquals(0.5, SharedVar.getDouble(context, SharedVar.KEY_ILL, 0), 0);
        assertEquals("v", SharedVar.getBundle(context, SharedVar.KEY_BROADCAST_MSG).getString("k"));
        // Keys that were never set return the defaults passed in.
        assertFalse(SharedVar.getBoolean(context, SharedVar.KEY_PARK_BRAKE, false));
        assertEquals(-1, SharedVar.getInt(context, SharedVar.KEY_LAMP, -1));

        Counter observer = new Counter();
        // Registration takes an array of keys; after unregisterContentObserver, a further write to
        // the same key no longer raises the count.
        SharedVar.getInstance(context).registerContentObserver(new String[]{SharedVar.KEY_LAMP}, observer);
        SharedVar.putInt(context, SharedVar.KEY_GEAR, 4);
        assertEquals(0, observer.changes);
        SharedVar.putInt(context, SharedVar.KEY_LAMP, 1);
        assertEquals(1, observer.changes);
        SharedVar.getInstance(context).unregisterContentObserver(observer);
        SharedVar.putInt(context, SharedVar.KEY_LAMP, 0);
        assertEquals(1, observer.changes);
    }

    @Test
    public void appPreferencesStoreEveryType() {
        // AppPreferences follows the same pattern: mixed overloads for writes and reads, defaults
        // for unknown keys and null for a missing bundle.
        AppPreferences.putInt(cr, "a.int", 1);
        AppPreferences.putString(context, "a.string", "one");
        AppPreferences.putBoolean(cr, "a.bool", true);
        AppPreferences.putDouble(context, "a.double", 1.5);
        AppPreferences.putBundle(cr, "a.bundle", bundleOf("k", "v"));
        assertEquals(1, AppPreferences.getInt(context, "a.int", 0));
        assertEquals("one", AppPreferences.getString(cr, "a.string", null));
        assertTrue(AppPreferences.getBoolean(context, "a.bool", false));
        assertEquals(1.5, AppPreferences.getDouble(cr, "a.double", 0), 0);
        assertEquals("v", AppPreferences.getBundle(context, "a.bundle").getString("k"));
        assertEquals(2, AppPreferences.getInt(cr, "a.never", 2));
        assertEquals("def", AppPreferences.getString(context, "a.never", "def"));
        assertNull(AppPreferences.getBundle(cr, "a.never"));
    }

    @Test
    public void deviceProfileCommandsChangeTheStoredValue() {
        // Each command changes the stored value: set to 5, inc to 6, two decs to 4, max with 9
        // gives 9 while max with 3 keeps 9, min with 2 gives 2, and after delete the read falls
        // back to -1.
        DeviceProfile.setInt(context, "d.count", 5);
        assertEquals(5, DeviceProfile.getInt(cr, "d.count", 0));
        DeviceProfile.inc(context, "d.count");
        assertEquals(6, DeviceProfile.getInt(cr, "d.count", 0));
        DeviceProfile.dec(context, "d.count");
        DeviceProfile.dec(context, "d.count");
        assertEquals(4, DeviceProfile.getInt(cr, "d.count", 0));
        DeviceProfile.max(context, "d.count", 9);
        DeviceProfile.max(context, "d.count", 3);
        assertEquals(9, DeviceProfile.getInt(cr, "d.count", 0));
        DeviceProfile.min(context, "d.count", 2);
        assertEquals(2, DeviceProfile.getInt(cr, "d.count", 0));
        DeviceProfile.delete(context, "d.count");
        assertEquals(-1, DeviceProfile.getInt(cr, "d.count", -1));

        // push appends even a duplicate, while addToSet skips the 1 already present and adds the
        // JSON string "two", so the stored text is [1,1,"two"].
        DeviceProfile.push(context, "d.list", "1");
        DeviceProfile.push(context, "d.list", "1");
        DeviceProfile.addToSet(context, "d.list", "1");
        DeviceProfile.addToSet(context, "d.list", "\"two\"");
        // The assertions read the platform's device profile map directly, which shows the raw
        // stored form of each value.
        assertEquals("[1,1,\"two\"]", platform.deviceProfile.values.get("d.list"));
        DeviceProfile.setString(cr, "d.name", "unit");
        DeviceProfile.setJSON(context, "d.json", "{}");
        DeviceProfile.setBoolean(cr, "d.bool", true);
        DeviceProfile.setDouble(context, "d.double", 2.5);
        assertEquals("unit", platform.deviceProfile.values.get("d.name"));
        assertEquals("{}", platform.deviceProfile.values.get("d.json"));
        // Booleans and doubles are stored as boxed values rather than as text.
        assertEquals(true, platform.deviceProfile.values.get("d.bool"));
        assertEquals(2.5, platform.deviceProfile.values.get("d.double"));
    }

    @Test
    public void preferenceHelperSavesASectionAndAnnouncesIt() throws Exception {
        // The preference service binder is fetched by name from the droid service.
        IPreferenceService service = IPreferenceService.Stub.asInterface(
                ServiceManager.getDroidService().getService(ServiceNames.Preference));
        PreferenceHelper helper = new PreferenceHelper(service, "audio");
        // peek gives null while nothing has been saved for the audio section.
        assertNull(helper.peek());
        helper.bundle().putInt("volume", 12);
        helper.save();
        // A second helper on the same section loads the saved bundle, and newBundle is false
        // because the section already existed.
        PreferenceHelper reader = new PreferenceHelper(service, "audio");
        assertEquals(12, reader.bundle().getInt("volume"));
        assertFalse(reader.newBundle);

        Counter observer = new Counter();
        // The observer watches the section name, so saveAndBroadcastChanged notifies it once
        // through the message service, and the service then holds the new value 13.
        Preferences.getInstance(context).registerContentObserver("audio", observer);
        reader.bundle().putInt("volume", 13);
        reader.saveAndBroadcastChanged(IMessageService.Stub.asInterface(
                ServiceManager.getDroidService().getService(ServiceNames.Message)));
        assertEquals(1, observer.changes);
        assertEquals(13, service.getBundle("audio").getInt("volume"));
    }

    @Test
    public void activityObserversHearChangesOnlyWhileResumed() {
        // The activity is created and resumed before it registers anything.
        ActivityController<ReglinkBaseActivity> controller =
                Robolectric.buildActivity(ReglinkBaseActivity.class).create().resume();
        ReglinkBaseActivity activity = controller.get();
        final int[] heard = new int[3];
        activity.registerSharedVarObserver("s.key", () -> heard[0]++);
        activity.registerPreferencesObserver("p.key", () -> heard[1]++);
        activity.registerMessageCallback(4001, () -> heard[2]++);

        // While the activity is resumed, each of the three channels fires exactly once.
        SharedVar.putInt(activity, "s.key", 1);
        Preferences.putInt(activity, "p.key", 1);
        activity.sendEmptyMessage(4001);
        assertEquals("[1, 1, 1]", java.util.Arrays.toString(heard));

        // After pause, none of the three channels reaches the callbacks.
        controller.pause();
        SharedVar.putInt(activity, "s.key", 2);
        Preferences.putInt(activity, "p.key", 2);
        activity.sendEmptyMessage(4001);
        assertEquals("[1, 1, 1]", java.util.Arrays.toString(heard));

        // A second activity is resumed, paused and destroyed while the first is resumed again;
        // destroying the second must not remove the first's registrations, so each channel counts
        // one more.
        ActivityController<ReglinkBaseActivity> second = Robolectric.buildActivity(ReglinkBaseActivity.class).create();
        second.resume().pause();
        controller.resume();
        second.destroy();
        SharedVar.putInt(activity, "s.key", 3);
        Preferences.putInt(activity, "p.key", 3);
        activity.sendEmptyMessage(4001);
        assertEquals("[2, 2, 2]", java.util.Arrays.toString(heard));
        // The activity is paused and destroyed so its registrations end with the test.
        controller.pause().destroy();
    }
}
