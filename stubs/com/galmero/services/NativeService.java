/*
 * Every request is carried out on this machine with this process's own rights. Commands and
 * sendCommand calls are kept in lists that a run can inspect, and setCallback ignores its
 * argument.
 */
package com.galmero.services;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.galmero.common.Fcntl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the platform's native root service, "reglink.native_service" (another program, not
 * here). It does the work on this machine, which plays the head unit: files, commands through sh,
 * child processes, system properties. open, shell, run and createPty arrive as the hand-built
 * transactions of ReglinkNativeService and are answered in onTransact with the layout it reads.
 */
public class NativeService extends IReglinkNativeService.Stub {
    private final List<ParcelFileDescriptor> handedOut = new ArrayList<>();
    public final List<String> commands = new ArrayList<>();
    /** The stand-in's end of the last descriptor that createPty gave out. */
    public ParcelFileDescriptor ptyPeer;

    @Override
    public int chmod(String path, int mode) {
        // PosixFilePermission.values() runs from OWNER_READ to OTHERS_EXECUTE, matching 0400
        // shifted right by i. For example, 0644 gives owner read and write, group read and others
        // read. Bits above 0777 (setuid, setgid, sticky) are dropped.
        PosixFilePermission[] bits = PosixFilePermission.values();
        Set<PosixFilePermission> permissions = EnumSet.noneOf(PosixFilePermission.class);
        for (int i = 0; i < 9; i++) {
            if ((mode & (0400 >> i)) != 0) {
                permissions.add(bits[i]);
            }
        }
        try {
            Files.setPosixFilePermissions(new File(path).toPath(), permissions);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    @Override
    public ParcelFileDescriptor open(String path, int flag, int mode) throws RemoteException {
        int access = flag & Fcntl.O_ACCMODE;
        int pfdMode = access == Fcntl.O_WRONLY ? ParcelFileDescriptor.MODE_WRITE_ONLY
                : access == Fcntl.O_RDWR ? ParcelFileDescriptor.MODE_READ_WRITE
                : ParcelFileDescriptor.MODE_READ_ONLY;
        // Only O_CREAT, O_TRUNC and O_APPEND are carried over; any other flag, O_EXCL included, is
        // ignored.
        if ((flag & Fcntl.O_CREAT) != 0) pfdMode |= ParcelFileDescriptor.MODE_CREATE;
        if ((flag & Fcntl.O_TRUNC) != 0) pfdMode |= ParcelFileDescriptor.MODE_TRUNCATE;
        if ((flag & Fcntl.O_APPEND) != 0) pfdMode |= ParcelFileDescriptor.MODE_APPEND;
        boolean created = !new File(path).exists();
        try {
            ParcelFileDescriptor pfd = ParcelFileDescriptor.open(new File(path), pfdMode);
            // The mode is applied only to a file that this call created.
            if (created && (flag & Fcntl.O_CREAT) != 0) {
                chmod(path, mode);
            }
            return pfd;
        } catch (IOException e) {
            throw new IllegalArgumentException(e.toString());
        }
    }

    @Override
    public int su(String cmd) {
        try {
            // The result is the command's exit code, or -1 when it could not be started or the
            // wait failed.
            return sh(cmd, ProcessBuilder.Redirect.DISCARD).waitFor();
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public String exec(String cmd) {
        try {
            Process process = sh(cmd, ProcessBuilder.Redirect.PIPE);
            try (InputStream in = process.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void addService(String name, IBinder service) throws RemoteException {
        String descriptor = service.getInterfaceDescriptor();
        try {
            PlatformServices.register(name, Class.forName(descriptor).asSubclass(IInterface.class),
                    service.queryLocalInterface(descriptor));
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e.toString());
        }
    }

    @Override
    public void setCallback(IBinder callback) {
    }

    @Override
    public String cat(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    @Override
    public int writeTo(String path, String str) {
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(str.getBytes(StandardCharsets.UTF_8));
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    @Override
    public ParcelFileDescriptor shell(String path) throws RemoteException {
        return spawn(path).fd;
    }

    @Override
    public ParcelFileDescriptor run(String path, String arg0, String arg1) throws RemoteException {
        return spawn(path, arg0, arg1).fd;
    }

    @Override
    public void setParam(String param, String value) {
        android.os.SystemProperties.set(param, value);
    }

    @Override
    public String getParam(String param) {
        return android.os.SystemProperties.get(param);
    }

    @Override
    public synchronized int sendCommand(String name, String content) {
        commands.add(name + ":" + content);
        return 0;
    }

    @Override
    public void fsync() {
        su("sync");
    }

    /**
     * No real terminal: a pipe whose other end the stand-in keeps in ptyPeer.
     */
    @Override
    public ParcelFileDescriptor createPty(String cmd) throws RemoteException {
        try {
            ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
            ptyPeer = pipe[1];
            return pipe[0];
        } catch (IOException e) {
            throw new IllegalStateException(e.toString());
        }
    }

    /**
     * Robolectric's Parcel passes a descriptor's number without a dup, so the stand-in keeps each
     * descriptor it hands out from being closed when collected.
     */
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        ParcelFileDescriptor fd;
        Child child = null;
        switch (code) {
            case TRANSACTION_open:
                data.enforceInterface(getInterfaceDescriptor());
                fd = open(data.readString(), data.readInt(), data.readInt());
                break;
            case TRANSACTION_shell:
                data.enforceInterface(getInterfaceDescriptor());
                child = spawn(data.readString());
                fd = child.fd;
                break;
            case TRANSACTION_run:
                data.enforceInterface(getInterfaceDescriptor());
                child = spawn(data.readString(), data.readString(), data.readString());
                fd = child.fd;
                break;
            case TRANSACTION_createPty:
                data.enforceInterface(getInterfaceDescriptor());
                fd = createPty(data.readString());
                break;
            default:
                return super.onTransact(code, data, reply, flags);
        }
        synchronized (handedOut) {
            handedOut.add(fd);
        }
        reply.writeNoException();
        reply.writeFileDescriptor(fd.getFileDescriptor());
        if (child != null) {
            reply.writeInt((int) child.process.pid());
        }
        return true;
    }

    private static Process sh(String cmd, ProcessBuilder.Redirect output) throws IOException {
        return new ProcessBuilder("sh", "-c", cmd).redirectOutput(output)
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
    }

    private static class Child {
        Process process;
        ParcelFileDescriptor fd;
    }

    /**
     * Starts the program with its output, errors included, going to a file of its own, and opens
     * that file for the caller to read.
     */
    private static Child spawn(String... command) throws RemoteException {
        try {
            File out = File.createTempFile("child", ".out");
            out.deleteOnExit();
            Child child = new Child();
            child.process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(out).start();
            child.fd = ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_READ_ONLY);
            return child;
        } catch (IOException e) {
            throw new IllegalArgumentException(e.toString());
        }
    }
}
