/*
 * Base activity that ties the shared SharedVar, Preferences and Messenger singletons to the
 * activity lifecycle. It also offers shortcuts for observing shared variables and preferences and
 * for sending or receiving messages. Each lifecycle method calls the framework first, then the
 * three singletons in the same order. A static count of live activities holds back the singletons'
 * teardown until the last one is destroyed. The register and send methods only forward to the
 * matching singleton.
 */
package com.galmero.common;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.galmero.parcel.Message;

/**
 * Forwards each lifecycle step to the shared singletons after the framework call. Preferences
 * keeps the application context of the first activity that reaches getInstance.
 */
public class ReglinkBaseActivity extends Activity {
    /**
     * Shared by every subclass instance: incremented in onCreate and decremented in onDestroy.
     * With two live activities, the first onDestroy takes it from 2 to 1 and returns, and the
     * second takes it to 0 and runs the teardown.
     */
    private static int liveActivities;

    @Override
    protected void onCreate(Bundle lastSavedInstance) {
        super.onCreate(lastSavedInstance);
        liveActivities++;
        SharedVar.getInstance(this).onCreate();
        Preferences.getInstance(this).onCreate();
        Messenger.getInstance(this).onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedVar.getInstance(this).onResume();
        Preferences.getInstance(this).onResume();
        Messenger.getInstance(this).onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SharedVar.getInstance(this).onPause();
        // Preferences drops its SettingsChanged subscription here for all observers; the next
        // onResume of any of these activities restores it.
        Preferences.getInstance(this).onPause();
        Messenger.getInstance(this).onPause();
    }

    @Override
    protected void onDestroy() {
        // The singletons' onDestroy clears every observer and callback they hold, not only those
        // registered by this activity, so it runs only when the last of these activities goes.
        super.onDestroy();
        if (--liveActivities > 0) {
            return;
        }
        SharedVar.getInstance(this).onDestroy();
        Preferences.getInstance(this).onDestroy();
        Messenger.getInstance(this).onDestroy();

    }

    /**
     * The Runnable is wrapped in a new ContentObserver the caller never sees, so the caller holds
     * no reference to remove it by. To keep a handle, use the ContentObserver overloads.
     */
    public void registerSharedVarObserver(String key, Runnable runnable) {
        SharedVar.getInstance(this).registerContentObserver(key, new ContentObserver(runnable));
    }

    public void registerSharedVarObserver(String[] key, Runnable runnable) {
        SharedVar.getInstance(this).registerContentObserver(key, new ContentObserver(runnable));
    }

    public void registerSharedVarObserver(String key, ContentObserver contentObserver) {
        SharedVar.getInstance(this).registerContentObserver(key, contentObserver);
    }

    public void registerSharedVarObserver(String[] key, ContentObserver contentObserver) {
        SharedVar.getInstance(this).registerContentObserver(key, contentObserver);
    }

    /**
     * Registering a preferences observer also subscribes Preferences to SettingsChanged at once,
     * even before onResume.
     */
    public void registerPreferencesObserver(String key, Runnable runnable) {
        Preferences.getInstance(this).registerContentObserver(key, new ContentObserver(runnable));
    }

    public void registerPreferencesObserver(String[] key, Runnable runnable) {
        Preferences.getInstance(this).registerContentObserver(key, new ContentObserver(runnable));
    }

    public void registerPreferencesObserver(String key, ContentObserver contentObserver) {
        Preferences.getInstance(this).registerContentObserver(key, contentObserver);
    }

    public void registerPreferencesObserver(String[] key, ContentObserver contentObserver) {
        Preferences.getInstance(this).registerContentObserver(key, contentObserver);
    }

    /**
     * The message methods forward their arguments unchanged to Messenger, delays included.
     */
    public void sendEmptyMessage(int msg) {
        Messenger.getInstance(this).sendEmptyMessage(msg);
    }

    public void sendEmptyMessageDelayed(int msg, int delayedMills) {
        Messenger.getInstance(this).sendEmptyMessageDelayed(msg, delayedMills);
    }

    public void sendMessage(Message msg) {
        Messenger.getInstance(this).sendMessage(msg);
    }

    public void sendMessageDelayed(Message msg, int delayedMills) {
        Messenger.getInstance(this).sendMessageDelayed(msg, delayedMills);
    }

    public void sendMessageSync(Message msg) {
        Messenger.getInstance(this).sendMessageSync(msg);
    }

    public void registerMessageCallback(int msg, Handler handler, int deliverMsg) {
        Messenger.getInstance(this).registerMessageCallback(msg, handler, deliverMsg);
    }

    public void registerMessageCallback(int msg, Handler handler, Runnable runnable) {
        Messenger.getInstance(this).registerMessageCallback(msg, handler, runnable);
    }

    public void registerMessageCallback(int msg, Runnable runnable) {
        Messenger.getInstance(this).registerMessageCallback(msg, runnable);
    }
}
