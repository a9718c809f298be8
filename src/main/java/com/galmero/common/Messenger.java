/*
 * Keeps one process-wide bridge to a remote message service, found through
 * ServiceManager.getDroidService().getService("Message"), both to send messages and to receive
 * them. Every send method looks the service up again and forwards the message to it; if the
 * service is missing the message is dropped, and a RemoteException is only printed. To receive, a
 * caller registers a message id with a Handler and/or Runnable. That registers the shared Callback
 * binder with the service, adds the id to whiteList and adds a MessageCallback to observers.
 * Incoming messages pass the whiteList check and then go to every observer whose key matches.
 * onPause and onDestroy unregister the binder, and only onDestroy clears observers.
 */
package com.galmero.common;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.SparseIntArray;

import com.galmero.services.IDroidService;
import com.galmero.services.IMessageCallback;
import com.galmero.services.IMessageClient;
import com.galmero.services.IMessageService;

import java.util.ArrayList;

/**
 *
 * <p>
 * 跨进程消息分发器
 */
public class Messenger {
    /**
     * Holds the application context, whose package name forms the client id given in
     * registerMessageCallback().
     */
    private Context context;
    /**
     * May stay null or stale, because checkMessageService only replaces it when a new lookup
     * succeeds.
     */
    private IMessageService messageService;
    private static Messenger singleton = null;
    /**
     * Created once and reused, so unregisterCallback is passed the same binder object that
     * registerCallback received.
     */
    private Callback callback;
    /**
     * Serializes registration and unregistration so two threads cannot both register the binder.
     */
    private Object locker = new Object();
    /**
     * Non-null means the binder is currently registered, and registerMessageCallback() uses it as
     * that flag.
     */
    private IMessageClient messageClient;
    /**
     * Guarded by synchronizing on the list itself; entries are only removed by onDestroy.
     */
    private ArrayList<MessageCallback> observers = new ArrayList<MessageCallback>();
    // 接受消息白名单
    private SparseIntArray whiteList = new SparseIntArray();
    /**
     * The lookup may fail here and leave messageService null; every later send or register call
     * tries again.
     */
    private Messenger(Context context) {
        this.context = context.getApplicationContext();
        checkMessageService();
    }

    /**
     * Looks the service up again on every call. If the droid service is null or the lookup
     * throws, the previous messageService stays as it was.
     */
    private void checkMessageService() {
        try {
            IDroidService droidService = ServiceManager.getDroidService();
            if (droidService != null) {
                messageService = IMessageService.Stub.asInterface(droidService.getService("Message"));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The application context of the first caller's Context is kept for the life of the singleton.
     * Contexts passed on later calls are ignored.
     */
    public static Messenger getInstance(Context context) {
        if (singleton == null) {
            singleton = new Messenger(context);
        }
        return singleton;
    }


    /**
     * Returns true when the binder was already registered, without any IPC, or when registration
     * has just succeeded. It returns false when the service is unavailable, registerCallback
     * returns null, or a RemoteException is thrown.
     */
    boolean registerMessageCallback() {
        synchronized (locker) {
            if (callback == null) {
                callback = new Callback();
            }
            if (messageClient != null) {
                return true;
            }
            try {
                // Looks the service up again so that a service which appeared after construction
                // is still used.
                checkMessageService();
                if (messageService == null) {
                    return false;
                }
                messageClient = messageService.registerCallback(callback);
                if (messageClient == null) {
                    return false;
                }
                // The id is the package name followed by "-Messenger".
                messageClient.setId(context.getPackageName() + "-Messenger");
                // Messages that arrive are filtered locally against whiteList in
                // Callback.handleMessage.
                messageClient.subscribeAny(true);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * messageClient is cleared even when the service is null or the IPC throws, so the next
     * register call starts a fresh registration. Observers and whiteList are kept.
     */
    void unregisterMessageCallback() {
        synchronized (locker) {
            if (messageClient != null && messageService != null) {
                try {
                    messageService.unregisterCallback(callback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            messageClient = null;
        }
    }

    public void onResume() {
        registerMessageCallback();
    }

    public void onPause() {
        unregisterMessageCallback();
    }

    public void onCreate() {
    }

    /**
     * whiteList is not cleared here; only the observers go.
     */
    public void onDestroy() {
        unregisterMessageCallback();
        synchronized (observers) {
            observers.clear();
        }
    }

    /**
     * 加入白名单
     *
     * @param messages
     */
    private void addWhiteMsg(int... messages) {
        synchronized (whiteList) {
            for (int message : messages) {
                whiteList.append(message, 1);
            }
        }
    }


    /**
     * When the message arrives, handler receives an empty message whose what is msgId. Each call
     * adds a new observer, so registering the same message twice delivers it twice.
     */
    public void registerMessageCallback(int message, Handler handler, int msgId) {
        onResume();
        addWhiteMsg(message);
        synchronized (observers) {
            MessageCallback callback = new MessageCallback(handler, msgId);
            callback.setKey(message);
            observers.add(callback);
        }
    }

    /**
     * The runnable is posted to handler's thread when the message arrives.
     */
    public void registerMessageCallback(int message, Handler handler, Runnable runnable) {
        onResume();
        addWhiteMsg(message);
        synchronized (observers) {
            MessageCallback callback = new MessageCallback(handler, runnable);
            callback.setKey(message);
            observers.add(callback);
        }
    }

    /**
     * With no handler, the runnable runs directly on the binder thread that delivers the message,
     * while the observers lock is held.
     */
    public void registerMessageCallback(int message, Runnable runnable) {
        onResume();
        addWhiteMsg(message);
        synchronized (observers) {
            MessageCallback callback = new MessageCallback(runnable);
            callback.setKey(message);
            observers.add(callback);
        }
    }

    /**
     * Like every send method, this one re-resolves the service first and silently does nothing if
     * none is found.
     */
    public void sendEmptyMessage(int what) {
        checkMessageService();
        if (messageService != null) {
            try {
                messageService.sendEmptyMessage(what);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * mills is passed to the service unchanged; any delay happens there.
     */
    public void sendEmptyMessageDelayed(int what, int mills) {
        checkMessageService();
        if (messageService != null) {
            try {
                messageService.sendEmptyMessageDelayed(what, mills);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void sendMessage(com.galmero.parcel.Message msg) {
        checkMessageService();
        if (messageService != null) {
            try {
                messageService.sendMessage(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void sendMessageDelayed(com.galmero.parcel.Message msg, int delay) {
        checkMessageService();
        if (messageService != null) {
            try {
                messageService.sendMessageDelayed(msg, delay);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 同步发送消息
     *
     * @param msg
     */
    public void sendMessageSync(com.galmero.parcel.Message msg) {
        // Forwards to the service's sendMessageSync.
        checkMessageService();
        if (messageService != null) {
            try {
                messageService.sendMessageSync(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送消息,发送的消息会回调Runable
     *
     * @param msg
     */
    public void call(com.galmero.parcel.Message msg, final Runnable callback) {
        // Uses the calling thread's Looper for the reply Handler, so it must be called on a thread
        // that has one. The runnable runs there whenever the remote side sends anything to the
        // "callback" Messenger.
        checkMessageService();
        if (messageService != null) {
            // Creates a bundle when the message has none, so the "callback" entry can be added.
            if (msg.bundle() == null) {
                msg.setBundle(new Bundle());
            }
            msg.bundle().putParcelable("callback", new android.os.Messenger(new Handler() {
                @Override
                public void handleMessage(android.os.Message msg) {
                    if (callback != null) {
                        callback.run();
                    }
                }
            }));
            try {
                messageService.sendMessage(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送消息,发送的消息会回调Callback
     *
     * @param msg
     */
    public void call(com.galmero.parcel.Message msg, final Handler.Callback callback) {
        // Same as the Runnable variant, but the callback receives the android.os.Message that the
        // remote side sent back.
        checkMessageService();
        if (messageService != null) {
            if (msg.bundle() == null) {
                msg.setBundle(new Bundle());
            }
            msg.bundle().putParcelable("callback", new android.os.Messenger(new Handler() {
                @Override
                public void handleMessage(android.os.Message msg) {
                    if (callback != null) {
                        callback.handleMessage(msg);
                    }
                }
            }));
            try {
                messageService.sendMessage(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binder stub given to the service, and its handleMessage runs on a binder thread.
     */
    class Callback extends IMessageCallback.Stub {

        @Override
        public void handleMessage(com.galmero.parcel.Message msg) throws RemoteException {

            synchronized (whiteList) {
                // get returns -1 for ids that were never added, so only registered ids get
                // through.
                if(whiteList.get(msg.what(), -1) != 1) return;
            }


            synchronized (observers) {
                for (MessageCallback observer : observers) {
                    if (observer != null) {
                        if (observer.containsKey(msg.what())) {
                            observer.dispatchMessageCallback(msg.what());
                        }
                    }
                }
            }
        }
    }

    /**
     * Holds one delivery target and the set of message ids it answers to.
     */
    public static class MessageCallback {
        private Handler handler;
        private int deliverMessage;
        private Runnable runnable;
        private SparseIntArray observeKeys;

        public MessageCallback(Handler handler, Runnable runnable) {
            this.handler = handler;
            this.runnable = runnable;
        }

        public MessageCallback(Runnable runnable) {
            this(null, runnable);
        }

        public MessageCallback(Handler handler, int deliverMessage) {
            this.handler = handler;
            this.deliverMessage = deliverMessage;
        }

        public void setKey(int key) {
            if (observeKeys == null) {
                observeKeys = new SparseIntArray();
            }
            observeKeys.append(key, 1);
        }

        /**
         * A null array still creates an empty key set.
         */
        public void setKey(int[] key) {
            if (observeKeys == null) {
                observeKeys = new SparseIntArray();
            }
            if (key != null) {
                for (int value: key)
                    observeKeys.append(value, 1);
            }
        }

        /**
         * Returns false until setKey has been called at least once.
         */
        public boolean containsKey(int key) {
            if (observeKeys == null) {
                return false;
            }
            return observeKeys.get(key, -1) == 1;
        }

        /**
         * A handler with a runnable posts the runnable. A handler alone gets
         * sendEmptyMessage(deliverMessage); for example, MessageCallback(handler, 5) makes handler
         * receive what 5. Without a handler the runnable runs inline, and if both are null nothing
         * happens.
         */
        public void dispatchMessageCallback(int msg) {
            if (handler != null) {
                if (runnable != null) {
                    handler.post(runnable);
                } else {
                    handler.sendEmptyMessage(deliverMessage);
                }
            } else {
                if (runnable != null) {
                    runnable.run();
                }
            }
        }
    }
}
