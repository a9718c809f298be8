package com.galmero.services;

/**
 * "reglink.native_service". ReglinkNativeService sends open, shell, run and createPty as
 * hand-built transactions numbered FIRST_CALL_TRANSACTION + n, so the order below must stay.
 * Their replies carry the exception, a raw file descriptor and, for shell and run, the pid.
 */
interface IReglinkNativeService {
    int chmod(String path, int mode);
    ParcelFileDescriptor open(String path, int flag, int mode);
    int su(String cmd);
    String exec(String cmd);
    void addService(String name, IBinder service);
    void setCallback(IBinder callback);
    String cat(String path);
    int writeTo(String path, String str);
    ParcelFileDescriptor shell(String path);
    ParcelFileDescriptor run(String path, String arg0, String arg1);
    void setParam(String param, String value);
    String getParam(String param);
    int sendCommand(String name, String content);
    void fsync();
    ParcelFileDescriptor createPty(String cmd);
}
