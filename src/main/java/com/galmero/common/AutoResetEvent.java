package com.galmero.common;

/**
 * A signal stays set until a wait takes it, and the wait resets it. A signal given before the wait
 * is therefore not lost. Interrupts are ignored.
 */
public class AutoResetEvent {
    private boolean signaled = false;

    public synchronized void await() {
        while (!signaled) {
            try {
                wait();
            } catch (InterruptedException ignore) {
            }
        }
        signaled = false;
    }

    /**
     * Returns after ms milliseconds at the latest, signaled or not; await(0) returns at once,
     * taking a signal that is set.
     */
    public synchronized void await(int ms) {
        long end = System.nanoTime() / 1000000 + ms;
        long left = ms;
        while (!signaled && left > 0) {
            try {
                wait(left);
            } catch (InterruptedException ignore) {
            }
            left = end - System.nanoTime() / 1000000;
        }
        signaled = false;
    }

    public synchronized void signalAll() {
        signaled = true;
        notifyAll();
    }
}
