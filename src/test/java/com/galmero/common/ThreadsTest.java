/*
 * Checks how WaitQueue hands results between threads, StopWatch timing and its log lines,
 * ThreadUtil.sleep, and the threads behind RlThreadHandler. later starts a background thread, and
 * waitUntilWaiting spins until a key is registered as waiting, so a notifyComplete is only sent
 * once its waiter exists. The timing assertions expect exact elapsed values from the test clock.
 */
package com.galmero.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * WaitQueue, StopWatch, RlThreadHandler and ThreadUtil.
 */
@RunWith(RobolectricTestRunner.class)
public class ThreadsTest {
    private static Thread later(Runnable work) {
        Thread thread = new Thread(work);
        thread.start();
        return thread;
    }

    /**
     * Spins with yield, with no timeout, until the key is registered as waiting.
     */
    private static void waitUntilWaiting(WaitQueue<String, String> queue, String key) {
        while (!queue.isWaiting(key)) {
            Thread.yield();
        }
    }

    @Test
    public void waitQueueHandsResultsToWaiters() throws Exception {
        final WaitQueue<String, String> queue = new WaitQueue<>();
        // A result can arrive before anyone waits: submit returns a handle, notifyComplete stores
        // the result against it, and waitResult returns it.
        Object handle = queue.submit("early");
        queue.notifyComplete("early", "first");
        assertEquals("first", queue.waitResult(handle));

        final AtomicReference<String> callback = new AtomicReference<>();
        // asyncCallback registers the key as waiting; notifyComplete returns true, calls the
        // callback with the key and the result, and the key then stops waiting.
        queue.asyncCallback("async", (key, result) -> callback.set(key + "=" + result));
        assertTrue(queue.isWaiting("async"));
        assertTrue(queue.notifyComplete("async", "done"));
        assertEquals("async=done", callback.get());
        assertFalse(queue.isWaiting("async"));

        // Run twice to show that a key can be reused once its earlier wait has completed.
        for (int i = 0; i < 2; i++) {
            later(() -> {
                waitUntilWaiting(queue, "k");
                queue.notifyComplete("k", "reply");
            });
            assertEquals("reply", queue.submitAndWait("k", 5000));
            assertFalse(queue.isWaiting("k"));
        }
        // A wait that times out returns null, the one-argument form uses the default set just
        // before it, and notifyComplete for a key nobody waits on returns false.
        assertNull(queue.submitAndWait("nobody", 20));
        queue.setDefaultTimeout(20);
        assertNull(queue.submitAndWait("nobody"));
        assertFalse(queue.notifyComplete("nobody", "late"));

        // After 40 ms, longer than the 20 ms default, a notifyComplete for another key returns
        // false and waitResult with 0 returns null for the older handle.
        Object late = queue.submit("late");
        ThreadUtil.sleep(40);
        assertFalse(queue.notifyComplete("other", "swept"));
        assertNull(queue.waitResult(late, 0));
        // Every submit returns its own handle object.
        assertNotSame(queue.submit("c"), queue.submit("d"));
    }

    @Test
    public void notifyAllCompletesEveryWaiter() throws Exception {
        final WaitQueue<String, String> queue = new WaitQueue<>();
        final List<String> results = new ArrayList<>();
        Thread a = later(() -> {
            String result = queue.submitAndWait("a", 5000);
            synchronized (results) {
                results.add("a=" + result);
            }
        });
        Thread b = later(() -> {
            String result = queue.submitAndWait("b", 5000);
            synchronized (results) {
                results.add("b=" + result);
            }
        });
        waitUntilWaiting(queue, "a");
        waitUntilWaiting(queue, "b");
        // notifyAll gives the same result to every waiting key; the results are sorted because the
        // two threads finish in no fixed order.
        queue.notifyAll("all");
        a.join(5000);
        b.join(5000);
        results.sort(null);
        assertEquals("[a=all, b=all]", results.toString());
    }

    @Test
    public void stopWatchLogsElapsedTimeAndThreadUtilSleeps() {
        StopWatch watch = new StopWatch("load");
        long before = SystemClock.uptimeMillis();
        // ThreadUtil.sleep advances uptime by exactly 30 ms, and the watch sees the same 30.
        ThreadUtil.sleep(30);
        assertEquals(30, SystemClock.uptimeMillis() - before);
        assertEquals(30, watch.elapsed());
        // done and doneAndReset each log the current label with its elapsed time under the tag
        // elapsed; doneAndReset then switches to parse and restarts the lap, while totalElapsed
        // counts from construction, so 30 + 5 = 35.
        watch.done();
        watch.doneAndReset("parse");
        ThreadUtil.sleep(5);
        watch.done();
        assertEquals(35, watch.totalElapsed());
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("elapsed")) {
            logged.add(item.msg);
        }
        assertEquals("[load 用时:30, load 用时:30, parse 用时:5]", logged.toString());
    }

    @Test
    public void threadHandlersRunWorkOnTheirOwnThreads() throws Exception {
        final List<String> threads = new ArrayList<>();
        final CountDownLatch ran = new CountDownLatch(3);
        Runnable record = () -> {
            synchronized (threads) {
                threads.add(Thread.currentThread().getName());
            }
            ran.countDown();
        };
        // The shared handler runs work on the thread named RlThreadHandler, and its looper is the
        // shared looper.
        RlThreadHandler.getSharedHandler().post(record);
        assertTrue(RlThreadHandler.getSharedLooper() == RlThreadHandler.getSharedHandler().getLooper());
        RlThreadHandler.newHandler("worker").post(record);
        // newHandler with a callback sends each message to that callback on a new thread named
        // after the second argument.
        Handler withCallback = RlThreadHandler.newHandler(msg -> {
            record.run();
            return true;
        }, "callback");
        withCallback.sendEmptyMessage(1);
        // The latch waits for all three runs, and the names are sorted because the threads finish
        // in no fixed order.
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        threads.sort(null);
        assertEquals("[RlThreadHandler, callback, worker]", threads.toString());
    }
}
