/*
 * Keeps a binder connection to the IDroidService and tells registered listeners when it connects
 * or dies. initialize posts a bind message to a main-looper Handler and registers a package-added
 * receiver. bindService retries every 500 ms until the service appears, then links a death
 * recipient and notifies listeners. On death, the reference is cleared and listeners get
 * onDisconnected. A rebind is then scheduled unless the services.installing property is "1"; in
 * that case the package-added broadcast for the services package triggers the next bind.
 */
package com.galmero.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.galmero.services.IDroidService;

import java.util.ArrayList;

public class ServiceMonitor {

    private static final String TAG = "ServiceMonitor";
    /**
     * Internal event names; broadcast maps them to onConnected or onDisconnected.
     */
    public static final String ev_service_connected = "ev_service_connected";
    public static final String ev_service_disconnected = "ev_service_disconnected";

    private static final String ServicePackageName = "com.galmero.services";
    private static final int MSG_BIND_SERVICE = 1;

    IDroidService droidService;
    Context context;

    private static final class SingletonHolder {
        //使用SingleHolder类实现单例
        static ServiceMonitor instance = new ServiceMonitor();
    }

    /**
     * The holder class is initialised on the first getInstance, so the main-looper Handler is
     * created at that point.
     */
    public static ServiceMonitor getInstance() {
        return ServiceMonitor.SingletonHolder.instance;
    }


    /**
     * Every bind attempt runs on the main thread. binderDied runs on a binder thread, so
     * droidService is written from both.
     */
    private Handler H = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_BIND_SERVICE:
                    bindService();
                    break;
            }
            return false;
        }
    });

    public boolean initialize(Context context){
        // A second initialize keeps the first context and returns true without binding again.
        if (this.context != null){
            Log.w(TAG, "already initialized");
            return true;
        }
        this.context = context;
        // Posted rather than called directly, so that even the first lookup runs on the main
        // looper.
        H.obtainMessage(MSG_BIND_SERVICE, 0, 0).sendToTarget();
        monitorServiceInstall();
        return true;
    }

    /**
     * Only the receiver is unregistered. Listeners, pending bind messages and the death link are
     * left in place. An error for a receiver that was never registered is printed.
     */
    public void cleanup(){
        try {
            context.unregisterReceiver(serviceInstallReceiver);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void bindService(){
        droidService = ServiceManager.getDroidService();
        if (droidService == null) {
            // Keeps polling every 500 ms, with no limit, while the service is not registered.
            H.sendEmptyMessageDelayed(MSG_BIND_SERVICE, 500);
        } else {
            linkToDeath();
            // Listeners are told only after the death link is in place; a failed link retries.
            if (droidService != null) {
                broadcast(ev_service_connected);
            }
        }
    }

    private void monitorServiceInstall() {
        // Package broadcasts carry a "package:<name>" data URI. Without the data scheme, the
        // filter would match none of them.
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        context.registerReceiver(serviceInstallReceiver, filter);
    }

    private void linkToDeath() {
        if (droidService == null) {
            H.sendEmptyMessageDelayed(MSG_BIND_SERVICE, 500);
            return;
        }
        try {
            droidService.asBinder().linkToDeath(new IBinder.DeathRecipient() {
                @Override
                public void binderDied() {
                    droidService = null;
                    Log.e(TAG, "services died");
                    broadcast(ev_service_disconnected);
                    // While an install is in progress, no retry is queued. The package-added
                    // broadcast starts the rebind instead.
                    if (!isServiceInstalling()) {
                        H.sendEmptyMessageDelayed(MSG_BIND_SERVICE, 500);
                    }
                }
            }, 0);
        } catch (RemoteException e) {
            e.printStackTrace();
            droidService = null;
            H.sendEmptyMessageDelayed(MSG_BIND_SERVICE, 500);
        }
    }

    private BroadcastReceiver serviceInstallReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                String dataString = intent.getDataString();
                if (dataString != null) {
                    // A substring match, so for example "com.galmero.services.extra" also triggers
                    // a bind.
                    if (dataString.contains(ServicePackageName)) {
                        Log.e(TAG, "services installed");
                        H.obtainMessage(MSG_BIND_SERVICE, 0, 0).sendToTarget();
                    }
                }
            }
        }
    };

    private void broadcast(String event){
        // Listeners are called while the list lock is held, on the main thread for connect and on
        // a binder thread for death. A callback must not call addConnectionListener, because
        // changing the list during this loop throws ConcurrentModificationException.
        synchronized (listener) {
            for (OnServiceConnection l : listener) {
                // Any event other than connected is delivered as a disconnect.
                if (ev_service_connected.equals(event)) {
                    l.onConnected();
                } else {
                    l.onDisconnected();
                }
            }
        }
    }

    private boolean isServiceInstalling() {
        // Only the exact value "1" counts as installing; a missing property defaults to "0".
        return SystemProperties.get("services.installing", "0").equals("1");
    }

    ArrayList<OnServiceConnection> listener = new ArrayList<>();

    public void addConnectionListener(OnServiceConnection onServiceConnection){
        // A listener added while connected gets onConnected at once and then stays registered for
        // later events.
        if (droidService != null){
            onServiceConnection.onConnected();
        }

        synchronized (listener){
            listener.add(onServiceConnection);
        }
    }

    public interface OnServiceConnection{
        void onConnected();
        void onDisconnected();
    }
}
