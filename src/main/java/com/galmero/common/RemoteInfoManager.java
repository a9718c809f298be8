/*
 * For each remote interface object, remembers the pid of the binder caller that first registered
 * it, along with that process's command line as returned by the native service's exec. One map,
 * guarded by its own lock, backs add, get, remove and clear.
 */
package com.galmero.common;

import android.os.IInterface;

import java.util.HashMap;

public class RemoteInfoManager {
    private static final RemoteInfoManager instance_ = new RemoteInfoManager();

    public static RemoteInfoManager getInstance() {
        return instance_;
    }

    public final static class RemoteInfo {
        public int pid;
        public String processName;

        @Override
        public String toString() {

            return "[" + pid + ", " + processName + "]";
        }
    }

    private HashMap<IInterface, RemoteInfo> remoteInfoHashMap = new HashMap<>();

    public void clear(){
        synchronized (remoteInfoHashMap){
            remoteInfoHashMap.clear();
        }
    }

    /**
     * Runs cat on /proc/<pid>/cmdline through the native service. On a RemoteException it falls
     * back to a label such as "pid: 1234".
     */
    private static String getProcessName(int pid){
        try {
            return ReglinkNativeService.getInstance().exec("cat /proc/" + pid + "/cmdline");
        } catch (android.os.RemoteException e) {
            e.printStackTrace();
            return "pid: " + pid;
        }
    }

    /**
     * Must run inside an incoming binder call, so that getCallingPid names the remote caller.
     * Adding the same interface again returns the first record unchanged. The exec call runs while
     * the map lock is held.
     */
    public RemoteInfo add(IInterface s){

        synchronized (remoteInfoHashMap){
            if (remoteInfoHashMap.containsKey(s))
                return remoteInfoHashMap.get(s);

            RemoteInfo info = new RemoteInfo();
            info.pid = android.os.Binder.getCallingPid();
            info.processName = getProcessName(info.pid);
            remoteInfoHashMap.put(s, info);
            return info;
        }
    }

    /**
     * Returns null for an interface that was never added or has been removed.
     */
    public RemoteInfo get(IInterface msgReceiver) {
        synchronized (remoteInfoHashMap){
            if (remoteInfoHashMap.containsKey(msgReceiver))
                return remoteInfoHashMap.get(msgReceiver);
            return null;
        }
    }
    public void remove(IInterface s){
        synchronized (remoteInfoHashMap){
            remoteInfoHashMap.remove(s);
        }
    }
}
