/*
 * Messages are delivered on the sender's thread. sendMessage copies the client list under the lock
 * and calls each wanting client's handleMessage outside it, so a callback may register or
 * unregister without blocking. sendMessageSync does the same as sendMessage here.
 */
package com.galmero.services;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.galmero.parcel.Message;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the platform's message bus ("Message"). Each registered callback gets a client
 * that chooses what it receives; a message goes to every client subscribed to its what, at once,
 * or after its delay through a Handler on the main looper.
 */
public class MessageBus extends IMessageService.Stub {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<IBinder, Client> clients = new LinkedHashMap<>();

    static class Client extends IMessageClient.Stub {
        final IMessageCallback callback;
        final Set<Integer> whats = new HashSet<>();
        boolean any;
        String id;

        Client(IMessageCallback callback) {
            this.callback = callback;
        }

        @Override
        public void setId(String id) {
            this.id = id;
        }

        @Override
        public synchronized void subscribe(int[] whats) {
            for (int what : whats) {
                this.whats.add(what);
            }
        }

        @Override
        public void subscribeAny(boolean any) {
            this.any = any;
        }

        synchronized boolean wants(int what) {
            return any || whats.contains(what);
        }
    }

    @Override
    public IMessageClient registerCallback(IMessageCallback cb) {
        Client client = new Client(cb);
        synchronized (clients) {
            clients.put(cb.asBinder(), client);
        }
        return client;
    }

    @Override
    public void unregisterCallback(IMessageCallback cb) {
        synchronized (clients) {
            clients.remove(cb.asBinder());
        }
    }

    @Override
    public void sendEmptyMessage(int what) throws RemoteException {
        sendMessage(Message.obtain(what));
    }

    @Override
    public void sendEmptyMessageDelayed(int what, int delay) {
        sendMessageDelayed(Message.obtain(what), delay);
    }

    @Override
    public void sendMessage(Message msg) throws RemoteException {
        ArrayList<Client> targets;
        synchronized (clients) {
            targets = new ArrayList<>(clients.values());
        }
        for (Client client : targets) {
            if (client.wants(msg.what())) {
                client.callback.handleMessage(msg);
            }
        }
    }

    @Override
    public void sendMessageDelayed(final Message msg, int delay) {
        // A delayed message reaches clients only when the main looper runs this task, so a run
        // must let the main looper advance past the delay.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    sendMessage(msg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }, delay);
    }

    @Override
    public void sendMessageSync(Message msg) throws RemoteException {
        sendMessage(msg);
    }
}
