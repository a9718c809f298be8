/*
 * Notifies a caller that a key changed, either on a given Handler's thread or at once on the
 * calling thread. It runs a supplied Runnable if one was given, and otherwise the overridable
 * onChange(key). Keys of interest go into a set that is created on first use, which callers can
 * query with containsKey; dispatchOnChange does not consult that set.
 */
package com.galmero.common;

import android.os.Handler;

import java.util.HashSet;

public class ContentObserver  {

    private HashSet<String> observeKeys;
    private Handler handler;
    private Runnable runnable;
    public ContentObserver(Handler handler,Runnable runnable){
        this.handler = handler;
        this.runnable = runnable;
    }
    public ContentObserver(Runnable runnable){
        this(null,runnable);
    }
    public ContentObserver(Handler handler){
        this(handler,null);
    }
    public ContentObserver()
    {
        this(null,null);
    }
    /**
     * No-op hook for subclasses, reached only when no Runnable was given to the constructor.
     */
    public void onChange(String key)
    {

    }
    /**
     * Carries the key across handler.post, so onChange on the handler's thread sees the key that
     * was dispatched.
     */
    private final class NotificationRunnable implements Runnable {
        String changeKey;
        NotificationRunnable(String changeKey) {
            this.changeKey = changeKey;
        }
        public void run() {
            onChange(changeKey);
        }
    }

    public void setKey(String key)
    {
        if(observeKeys==null)
            observeKeys = new HashSet<>();
        observeKeys.add(key);
    }
    /**
     * A null array still leaves an empty set in place, and duplicate keys collapse in the HashSet.
     */
    public void setKey(String[] key)
    {
        if(observeKeys==null)
            observeKeys = new HashSet<>();
        if(key!=null){
            for (String item:key) {
                observeKeys.add(item);
            }
        }
    }
    public boolean containsKey(String key)
    {
        if(observeKeys==null)
            return false;
        return observeKeys.contains(key);
    }
    /**
     * Four paths: with a Handler the work is posted and runs later on that Handler's thread, and
     * without one it runs on the calling thread before this returns. A supplied Runnable takes
     * precedence over onChange, and in that case the key is not passed on.
     */
    public void dispatchOnChange(String key)
    {
        if(handler!=null) {
            if(runnable!=null)
                handler.post(runnable);
            else
                handler.post(new NotificationRunnable(key));
        }
        else
        {
            if(runnable!=null)
                runnable.run();
            else
                onChange(key);
        }
    }
}
