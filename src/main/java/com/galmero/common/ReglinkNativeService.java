/*
 * Wraps the IReglinkNativeService binder registered under "reglink.native_service" in a
 * process-wide singleton that forwards file, command, property and process calls to a native
 * service. getInstance looks the binder up once. If that lookup fails, the wrapped interface stays
 * null and each call does nothing or returns a fallback (false, -1, an empty string or null).
 * Callers should therefore check initSuccess, and they can call reconnect to look the service up
 * again. Most methods call the generated stub directly. open, shell, run and createPty instead
 * build Parcels by hand and call transact with the local transaction codes, reading a file
 * descriptor and sometimes a pid from the reply.
 */
package com.galmero.common;

import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.util.Log;

import com.galmero.services.IReglinkNativeService;

import org.jetbrains.annotations.NonNls;

/**
 * 系统接口ReglinkNativeService代理类，管理native层系统接口服务
 */
public final class ReglinkNativeService {

    /**
     * Filled from the reply of shell or run: the descriptor is read first, then the pid, and that
     * read order must match what the remote writes.
     */
    public static class ChildProcess {
        public ParcelFileDescriptor fd;
        public int pid;
    }

    private static final String TAG = "ReglinkNativeService";
    /**
     * Written first into every hand-built Parcel. It must equal the descriptor the remote stub
     * enforces, or the stub rejects the transaction.
     */
    private static final String DESCRIPTOR = "com.galmero.services.IReglinkNativeService";
    /**
     * Null while no service was found. reconnect replaces it without taking a lock.
     */
    IReglinkNativeService reglinkNativeService;

    /**
     * Constructs a new ReglinkNativeService proxy on top of
     * imp IReglinkNativeService impl.
     */
    private ReglinkNativeService(IReglinkNativeService imp) {
        reglinkNativeService = imp;
    }

    /**
     * 获取实例
     */
    private static ReglinkNativeService instance_;

    /**
     * Created lazily under the class lock. The instance is kept even when the lookup returned
     * null, so later calls do not retry the lookup; only reconnect does.
     */
    public synchronized static ReglinkNativeService getInstance() {
        if (null == instance_) {
            instance_ = new ReglinkNativeService(getReglinkNativeService());
        }
        return instance_;
    }

    /**
     * 连接IReglinkNativeService服务
     */
    static IReglinkNativeService getReglinkNativeService() {
        try {
            // ServiceManager here is the reflection wrapper in this package. A null binder means
            // no service is registered under that name.
            IBinder b = ServiceManager.getService("reglink.native_service");
            if (b == null) {
                return null;
            }
            // asInterface returns the local object when the service lives in this process and a
            // proxy otherwise.
            return IReglinkNativeService.Stub.asInterface(b);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return null;
    }

    /**
     * 重连IReglinkNativeService服务
     */
    public boolean reconnect() {
        // Overwrites the current interface even when the lookup fails, so a failed reconnect
        // leaves the instance returning fallbacks until a later reconnect succeeds.
        reglinkNativeService = getReglinkNativeService();
        if (reglinkNativeService == null)
            return false;

        return true;
    }

    /**
     * 返回初始化是否成功，在调用ReglinkNativeService相关方法前请先调用该方法
     * 验证是否初始化成功
     *
     * @return boolean
     */
    public boolean initSuccess() {
        // Checks only that an interface was obtained. A remote process that has since died still
        // counts as initialised here.
        return !(reglinkNativeService == null);
    }


    /**
     * 修改文件的读写权限
     *
     * @param path 文件路径
     * @param mode 修改权限参数
     * @return boolean
     * @throws RemoteException
     */
    public boolean chmod(@NonNls String path, int mode) throws android.os.RemoteException {
        if (reglinkNativeService != null) {
            // The native call returns 0 on success; any other code becomes false.
            return reglinkNativeService.chmod(path, mode) == 0;
        }
        return false;
    }

    /**
     * 打开文件
     *
     * @param path 文件路径
     * @param flag 打开方式
     * @param mode 获取文件权限
     * @return android.os.ParcelFileDescriptor
     */
    private android.os.ParcelFileDescriptor open_mod(@NonNls String path, int flag, int mode) {

        try {
            if (reglinkNativeService == null)
                return null;

            // Parcels come from a pool. The finally block recycles both even when transact or
            // readException throws.
            android.os.Parcel _data = android.os.Parcel.obtain();
            android.os.Parcel _reply = android.os.Parcel.obtain();
            android.os.ParcelFileDescriptor _result;
            try {
                // The remote side reads the fields in this order: token, path, flag, mode.
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeString(path);
                _data.writeInt(flag);
                _data.writeInt(mode);
                reglinkNativeService.asBinder().transact(TRANSACTION_open, _data, _reply, 0);
                // Rethrows any exception the remote wrote into the reply before the descriptor is
                // read. The outer catch logs it and turns it into null.
                _reply.readException();
                _result = _reply.readFileDescriptor();
            } finally {
                _reply.recycle();
                _data.recycle();
            }
            return _result;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return null;
    }

    /**
     * These codes count up from FIRST_CALL_TRANSACTION and must keep the numbering the remote stub
     * uses, or a transact reaches the wrong remote method. This class transacts with the open,
     * shell, run and createPty codes.
     */
    static final int TRANSACTION_chmod = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_open = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_su = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_exec = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_addService = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_setCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_cat = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_writeTo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_shell = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_run = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_setParam = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
    static final int TRANSACTION_getParam = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
    static final int TRANSACTION_sendCommand = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
    static final int TRANSACTION_fsync = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
    static final int TRANSACTION_createPty = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);

    public android.os.IBinder asBinder() {
        return null;
    }


    /**
     * 启动子进程运行命令
     *
     * @param path 文件路径
     * @return ReglinkNativeService.ChildProcess
     */
    public ChildProcess shell_mod(@NonNls String path)
            throws android.os.RemoteException {
        // Every exception, including a RemoteException from transact, is caught and logged here.
        // So despite the throws clause, failures come back as null.
        try {
            if (reglinkNativeService == null)
                return null;

            ReglinkNativeService.ChildProcess _result;
            android.os.Parcel _data = android.os.Parcel.obtain();
            android.os.Parcel _reply = android.os.Parcel.obtain();
            try {
                _result = new ReglinkNativeService.ChildProcess();
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeString(path);
                reglinkNativeService.asBinder().transact(
                        ReglinkNativeService.TRANSACTION_shell, _data, _reply, 0);
                _reply.readException();
                // The reply carries the descriptor first and then the pid.
                _result.fd = _reply.readFileDescriptor();
                _result.pid = _reply.readInt();
            } finally {
                _reply.recycle();
                _data.recycle();
            }
            return _result;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return null;
    }

    /**
     * 启动子进程运行命令
     *
     * @param path 文件路径
     * @param arg0 运行命令参数0
     * @param arg1 运行命令参数1
     * @return ReglinkNativeService.ChildProcess
     */
    public ChildProcess run_mod(@NonNls String path, @NonNls String arg0,
                             @NonNls String arg1) throws android.os.RemoteException {
        try {
            if (reglinkNativeService == null)
                return null;

            android.os.Parcel _data = android.os.Parcel.obtain();
            android.os.Parcel _reply = android.os.Parcel.obtain();
            // The result object is created before the transaction, but on any failure the method
            // returns null rather than a partly filled object.
            ReglinkNativeService.ChildProcess _result = new ReglinkNativeService.ChildProcess();
            try {
                _data.writeInterfaceToken(DESCRIPTOR);
                // Three strings are written in the order path, arg0, arg1, which the remote reads
                // back in the same order.
                _data.writeString(path);
                _data.writeString(arg0);
                _data.writeString(arg1);
                reglinkNativeService.asBinder().transact(
                        ReglinkNativeService.TRANSACTION_run, _data, _reply, 0);
                _reply.readException();
                _result.fd = _reply.readFileDescriptor();
                _result.pid = _reply.readInt();
            } finally {
                _reply.recycle();
                _data.recycle();
            }
            return _result;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return null;
    }

    public android.os.ParcelFileDescriptor open(@NonNls String path, int flag, int mode)
            throws android.os.RemoteException {
        // Returns null both when there is no service and when the transaction fails; open_mod logs
        // the cause.
        return open_mod(path, flag, mode);
    }

    public int su(@NonNls String cmd) {
        if (reglinkNativeService != null) {
            try {
                // -1 covers both a missing service and a failed remote call.
                return reglinkNativeService.su(cmd);
            } catch (RemoteException e) {
                Log.e(TAG, e.toString());
                return -1;
            }
        }
        return -1;
    }

    public String exec(@NonNls String cmd) throws RemoteException {
        if (reglinkNativeService != null) {
            try {
                // The RemoteException is caught here, so a failed call returns an empty string,
                // the same as when no service is connected.
                return reglinkNativeService.exec(cmd);
            } catch (RemoteException e) {
                Log.e(TAG, e.toString());
                return "";
            }
        }
        return "";
    }

    public void addService(@NonNls String svcName, android.os.IBinder service)
            throws android.os.RemoteException {
        if (reglinkNativeService != null) {
            // Skipped silently when no service is connected. Failures of the remote call propagate
            // to the caller.
            reglinkNativeService.addService(svcName, service);
        }
    }

    /**
     * 读取文件
     *
     * @param path 文件路径
     * @return java.lang.String
     * @throws RemoteException
     */
    public String cat(@NonNls String path) throws android.os.RemoteException {
        if (reglinkNativeService != null) {
            // Only the missing-service case returns an empty string. A failed remote call throws
            // RemoteException.
            return reglinkNativeService.cat(path);
        }
        return "";
    }

    /**
     * 写入文件
     *
     * @param path 文件路径
     * @param str  写入字符串
     * @return int
     * @throws RemoteException
     */
    public int writeTo(@NonNls String path, @NonNls String str) throws
            android.os.RemoteException {
        if (reglinkNativeService != null) {
            // -1 means no service was connected; any other value comes from the native side.
            return reglinkNativeService.writeTo(path, str);
        }
        return -1;
    }

    public ChildProcess shell(@NonNls String path) throws android.os.RemoteException {
        if (reglinkNativeService != null) {
            return shell_mod(path);
        }
        return null;
    }

    public ChildProcess run(@NonNls String path, @NonNls String arg0, @NonNls String
            arg1) throws android.os.RemoteException {
        if (reglinkNativeService != null) {
            return run_mod(path, arg0, arg1);
        }
        return null;
    }

    /**
     * 修改系统属性
     *
     * @param param 系统属性项
     * @param value 系统属性内容
     * @return void
     * @throws RemoteException
     */
    public void setParam(@NonNls String param, @NonNls String value) throws android.os
            .RemoteException {
        if (reglinkNativeService != null) {
            // Skipped silently when no service is connected, so the caller cannot tell the
            // property was not set.
            reglinkNativeService.setParam(param, value);
        }
    }

    /**
     * 获取系统属性
     *
     * @param param 系统属性项
     * @return java.lang.String
     * @throws RemoteException
     */
    public String getParam(@NonNls String param) throws android.os.RemoteException {
        if (reglinkNativeService != null) {
            // Returns an empty string without a service, and the remote result otherwise.
            return reglinkNativeService.getParam(param);
        }
        return "";
    }

    /**
     * 发送命令到native服务
     *
     * @param name    命令名称
     * @param content 命令内容
     * @return int
     * @throws RemoteException
     */
    public int sendCommand(@NonNls String name, String content) throws android.os.RemoteException {
        if (reglinkNativeService != null) {
            // -1 means no service was connected; otherwise the native return code is passed
            // through.
            return reglinkNativeService.sendCommand(name, content);
        }
        return -1;
    }

    /**
     * 将内存缓冲区(包括已修改的inode数据块)立即刷盘
     *
     * @return void
     */
    public void fsync() {
        if (reglinkNativeService != null) {
            try {
                // fsync declares no exception, so a remote failure is only printed.
                reglinkNativeService.fsync();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 通过native服务创建伪终端
     *
     * @param fd_cmd 传给native服务的参数
     * @return android.os.ParcelFileDescriptor
     */
    private android.os.ParcelFileDescriptor createPty_mod(@NonNls String fd_cmd) {
        try {
            if (reglinkNativeService == null)
                return null;

            android.os.Parcel _data = android.os.Parcel.obtain();
            android.os.Parcel _reply = android.os.Parcel.obtain();
            android.os.ParcelFileDescriptor _result;
            try {
                // The request carries the token followed by the single fd_cmd string. The reply
                // holds one descriptor.
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeString(fd_cmd);
                reglinkNativeService.asBinder().transact(TRANSACTION_createPty, _data, _reply, 0);
                _reply.readException();
                _result = _reply.readFileDescriptor();
            } finally {
                _reply.recycle();
                _data.recycle();
            }
            return _result;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return null;

    }
    /**
     * Returns null instead of throwing when there is no service or the transaction fails.
     */
    public android.os.ParcelFileDescriptor createPty(@NonNls String fd_cmd) {
        return createPty_mod(fd_cmd);
    }
}
