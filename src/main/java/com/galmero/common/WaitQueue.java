/*
 * Pairs threads that wait for a result with code that later delivers it under a matching key. A
 * waiter calls submit or submitAndWait to enqueue a pooled entry, then blocks in waitResult on
 * that entry's AutoResetEvent. It wakes when notifyComplete stores a reply for the queued entries
 * whose key equals the given one, or when its timeout lapses. asyncCallback enqueues an entry
 * whose callback notifyComplete runs instead; that entry is then invalidated and swept. Finished
 * entries go back to a free pool of up to 20, and cleanWaitQueue also drops entries left
 * unanswered for twice their timeout.
 */
package com.galmero.common;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class WaitQueue<Key, Result> {
    private static final String TAG = "Synchronization";

    /**
     * Only controls the warning logged when notifyComplete finds no matching entry.
     */
    private boolean log = false;

    public static interface CompletionCallback<Key, Result> {
        void completion(Key key, Result result);
    }

    /**
     * One request slot: the key, the reply, the event its waiter blocks on, and the complete and
     * invalidated flag bits. submitTime and timeout let cleanWaitQueue judge staleness.
     */
    private class WaitObject {

        public static final int FLAG_INVALIDATE = 0x2;
        public static final int FLAG_COMPLETE = 0x4;

        public AutoResetEvent event;
        public CompletionCallback callback;
        public long submitTime;
        public long timeout;
        public Result reply;
        public Key key;
        /**
         * Volatile so waiting threads see flag bits set by the notifying thread.
         */
        public volatile int flag;

        public boolean isComplete() {
            return (flag & FLAG_COMPLETE) == FLAG_COMPLETE;
        }

        public void setComplete(boolean b) {
            if (b) {
                flag |= FLAG_COMPLETE;
            } else {
                flag &= ~FLAG_COMPLETE;
            }
        }

        public boolean isInvalidated() {
            return (flag & FLAG_INVALIDATE) == FLAG_INVALIDATE;
        }

        public void invalidate() {
            flag |= FLAG_INVALIDATE;
        }
    }

    /**
     * Reusable entries, taken from and returned to the end of the list.
     */
    private final ArrayList<WaitObject> freeWaitObjects = new ArrayList<>();
    /**
     * Guarded by its own lock, which is always taken inside the freeWaitObjects lock, in both
     * obtainWaitObj and recycleWaitObj.
     */
    private final ArrayList<WaitObject> activatedWaitObjects = new ArrayList<>();
    /**
     * Copy-on-write so notifyComplete, isWaiting, notifyAll and cleanWaitQueue can iterate while
     * other threads add or remove entries.
     */
    private final CopyOnWriteArrayList<WaitObject> waitQueue = new CopyOnWriteArrayList<>();
    /**
     * In milliseconds, since the sweep compares it with uptimeMillis differences; -1 means no wait
     * limit and also exempts an entry from the timeout sweep.
     */
    private int defaultTimeout = -1;

    /**
     * Takes the most recently freed object when the pool has one, then resets every field so
     * nothing from an earlier request carries over. Each object's event is created once and kept
     * across reuse; a signal still set on it is taken here.
     */
    private WaitObject obtainWaitObj() {
        WaitObject waitObj;
        synchronized (freeWaitObjects) {
            if (freeWaitObjects.isEmpty()) {
                waitObj = new WaitObject();
                waitObj.event = new AutoResetEvent();
            } else {
                waitObj = freeWaitObjects.get(freeWaitObjects.size() - 1);
                freeWaitObjects.remove(freeWaitObjects.size() - 1);
                synchronized (activatedWaitObjects) {
                    activatedWaitObjects.add(waitObj);
                }
            }
        }
        waitObj.event.await(0);
        waitObj.callback = null;
        waitObj.submitTime = 0;
        waitObj.timeout = defaultTimeout;
        waitObj.reply = null;
        waitObj.key = null;
        waitObj.flag = 0;
        return waitObj;
    }

    private void recycleWaitObj(WaitObject waitObj) {
        synchronized (freeWaitObjects) {
            synchronized (activatedWaitObjects) {
                activatedWaitObjects.remove(waitObj);
            }

            // A recycled entry beyond the 20 cached ones is simply dropped.
            if (freeWaitObjects.size() < 20) {
                // 空闲池里面缓存20个对象
                freeWaitObjects.add(waitObj);
            }
        }
    }

    public void setLogEnabled(boolean b) {
        log = b;
    }

    public boolean isWaiting(Key key) {
        boolean find = false;
        for (WaitObject waitObject : waitQueue) {
            // Entries that are complete but not yet removed by their waiter do not count as
            // waiting.
            if (waitObject.key.equals(key)
                    && !waitObject.isComplete()) {
                find = true;
                break;
            }
        }
        return find;
    }

    /**
     * The returned entry must be passed to waitResult to be removed; otherwise it stays queued
     * until a sweep finds it stale, which never happens with timeout -1.
     */
    public Object submit(Key key) {
        WaitObject waitObject = obtainWaitObj();
        waitObject.key = key;
        waitObject.submitTime = SystemClock.uptimeMillis();
        waitObject.setComplete(false);
        waitQueue.add(waitObject);
        return waitObject;
    }

    /**
     * The callback runs on the thread that calls notifyComplete, and the entry is swept right
     * after.
     */
    public void asyncCallback(Key key, CompletionCallback callback) {
        WaitObject waitObject = obtainWaitObj();
        waitObject.key = key;
        waitObject.submitTime = SystemClock.uptimeMillis();
        waitObject.setComplete(false);
        waitObject.callback = callback;
        waitQueue.add(waitObject);
    }

    public Result waitResult(Object waitObj) {
        return waitResult(waitObj, -1);
    }

    /**
     * A negative timeout falls back to defaultTimeout, and a negative default waits without limit.
     * Example: timeout -1 with defaultTimeout 3000 waits up to 3000 ms. The chosen wait is stored
     * in w.timeout for the sweep's staleness check.
     */
    public Result waitResult(Object waitObj, int timeout) {
        Result ret = null;
        WaitObject w = (WaitObject) waitObj;
        // A reply that arrived before the waiter got here is taken without blocking.
        if (!w.isComplete()) {
            if (timeout < 0) {
                if (defaultTimeout < 0) {
                    w.timeout = -1;
                    w.event.await();
                } else {
                    w.timeout = defaultTimeout;
                    w.event.await(defaultTimeout);
                }
            } else {
                w.timeout = timeout;
                w.event.await(timeout);
            }
        }

        // Checked again because cleanWaitQueue can signal the event without a reply; the waiter
        // then gets null.
        if (w.isComplete()) {
            ret = w.reply;
        } else {
            long currentTime = SystemClock.uptimeMillis();
            long cost = currentTime - w.submitTime;
            LogUtil.LOGE(TAG, "waitResult isComplete == false >>> " + "timeout:" + cost);
        }

        // Only the thread whose remove succeeds pools the entry, so a sweep that removed it first
        // is not followed by a second recycle of the same object.
        if (waitQueue.remove(w)) {
            recycleWaitObj(w);
        }
        return ret;
    }

    public Result submitAndWait(Key key) {
        Object waitObj = submit(key);
        return waitResult(waitObj);
    }

    public Result submitAndWait(Key key, int timeout) {
        Object waitObj = submit(key);
        return waitResult(waitObj, timeout);
    }

    /**
     * Completes every queued entry with an equal key, so several waiters on one key all get the
     * same result. Returns whether any entry matched.
     */
    public boolean notifyComplete(Key key, Result result) {
        boolean ret = false;
        boolean hasInvalidate = false;

        for (WaitObject waitObject : waitQueue) {
            if (key.equals(waitObject.key)) {
                ret = true;

                // The reply is set before the complete flag, and both before signalling, so a
                // waiter that sees the flag finds the result.
                waitObject.reply = result;
                waitObject.setComplete(true);

                if (waitObject.callback != null) {
                    hasInvalidate = true;
                    waitObject.invalidate();
                    // Runs synchronously on the notifying thread, before the event is signalled.
                    waitObject.callback.completion(key, result);
                }

                waitObject.event.signalAll();
            }
        }

        if (hasInvalidate) {
            cleanWaitQueue();
        }

        if (!ret) {
            if (log) {
                LogUtil.LOGW(TAG, "notifyComplete >>> " + "没有找到相应的等待线程，可能已经超时");
            }

            // With no match, the sweep still runs so stale entries do not pile up.
            cleanWaitQueue();
        }

        return ret;
    }

    private void removeIfInvalidate(WaitObject w) {
        if (w.isInvalidated()) {
            waitQueue.remove(w);
        }
    }

    /**
     * An entry is stale once the time elapsed since submit is at least twice its timeout. Example:
     * timeout 1000, submitted at 5000, swept at 7000 gives 2000 >= 2000, so its event is
     * signalled, waking any waiter with no result, and it is removed.
     */
    private void cleanWaitQueue() {
        long currentTime = SystemClock.uptimeMillis();

        ArrayList<WaitObject> toRemove = null;

        // Removal is deferred until after the scan and done through the same remove-then-recycle
        // guard as waitResult, so an entry is pooled only once.
        for (WaitObject waitObject : waitQueue) {
            if (waitObject.isInvalidated()) {
                waitObject.event.signalAll();
                if (toRemove == null) {
                    toRemove = new ArrayList<>();
                }
                toRemove.add(waitObject);
            } else if (waitObject.timeout != -1) {
                if (currentTime - waitObject.submitTime >= waitObject.timeout * 2) {
                    waitObject.event.signalAll();

                    if (toRemove == null) {
                        toRemove = new ArrayList<>();
                    }
                    toRemove.add(waitObject);
                }
            }
        }

        if (toRemove != null) {
            for (WaitObject obj : toRemove) {
                if (waitQueue.remove(obj)) {
                    recycleWaitObj(obj);
                }
            }
            toRemove.clear();
        }
    }

    /**
     * Completes every queued entry with the same result without running callbacks or removing
     * anything. Each blocked waiter removes its own entry in waitResult. Callback entries stay
     * queued unless a sweep finds them stale.
     */
    public void notifyAll(Result result) {
        for (WaitObject waitObject : waitQueue) {
            waitObject.reply = result;
            waitObject.setComplete(true);
            waitObject.event.signalAll();
        }
    }

    /**
     * Applies to entries obtained afterwards and to waits that pass a negative timeout.
     */
    public void setDefaultTimeout(int defaultTimeout) {
        this.defaultTimeout = defaultTimeout;
    }
}
