/*
 * Drives ReglinkNativeService against the services that PlatformServices.start registers, covering
 * file access, shell commands, child processes, parameters, pseudo-terminals and service
 * registration, then RemoteInfoManager, BuildProp, ApLogUtils and SystemProperties. setUp starts
 * the platform and reconnects the service singleton, so every test begins with a bound service. A
 * test that makes the service unavailable must start the platform again before it expects calls to
 * succeed. Files go under a TemporaryFolder, while the DevicePaths rule places files and
 * directories at the absolute device paths the production code reads.
 */
package com.galmero.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Binder;
import android.os.ParcelFileDescriptor;

import com.galmero.services.IHardwareService;
import com.galmero.services.PlatformServices;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowServiceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;

/**
 * ReglinkNativeService and the classes that go through it, against the native service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private PlatformServices platform;
    private ReglinkNativeService service;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    @Rule
    public DevicePaths device = new DevicePaths();

    @Before
    public void setUp() {
        // The platform is started before reconnect so that reconnect binds to the services just
        // registered and not to whatever an earlier test left behind.
        platform = PlatformServices.start(context);
        service = ReglinkNativeService.getInstance();
        service.reconnect();
    }

    /**
     * Waits for the child's process to exit before reading, so all of its output is in the
     * descriptor; if the pid is already gone, ifPresent skips the wait and the read goes ahead.
     */
    private static String output(ReglinkNativeService.ChildProcess child) throws Exception {
        assertTrue(child.pid > 0);
        ProcessHandle.of(child.pid).ifPresent(p -> p.onExit().join());
        return read(child.fd);
    }

    private static String read(ParcelFileDescriptor fd) throws Exception {
        // The auto-close stream closes the descriptor when the read ends, so a descriptor passed
        // here is used up and must not be read again.
        try (InputStream in = new ParcelFileDescriptor.AutoCloseInputStream(fd)) {
            return new String(in.readAllBytes());
        }
    }

    @Test
    public void callsFallBackUntilTheServiceIsThere() throws Exception {
        // With the native service marked unavailable, each call below must return its fallback
        // value (false, null, -1 or an empty string) instead of throwing.
        ShadowServiceManager.setServiceAvailability("reglink.native_service", false);
        assertFalse(service.reconnect());
        assertFalse(service.initSuccess());
        String path = folder.newFile().getPath();
        assertFalse(service.chmod(path, 0600));
        assertNull(service.open(path, Fcntl.O_RDONLY, 0));
        assertEquals(-1, service.su("true"));
        assertEquals("", service.exec("echo hi"));
        assertEquals("", service.cat(path));
        assertEquals(-1, service.writeTo(path, "x"));
        assertNull(service.shell("/bin/true"));
        assertNull(service.run("/bin/echo", "a", "b"));
        assertEquals("", service.getParam("any"));
        assertEquals(-1, service.sendCommand("name", "content"));
        assertNull(service.createPty("sh"));

        // Starting the platform again registers the service anew, and the next reconnect must find
        // it and report success.
        platform = PlatformServices.start(context);
        assertTrue(service.reconnect());
        assertTrue(service.initSuccess());
    }

    @Test
    public void filesAreReadWrittenOpenedAndChmodded() throws Exception {
        String path = new File(folder.getRoot(), "a.txt").getPath();
        // writeTo returns 0 on success, and cat returns the file's whole contents.
        assertEquals(0, service.writeTo(path, "hello"));
        assertEquals("hello", service.cat(path));
        assertTrue(service.chmod(path, 0640));
        // The octal mode 0640 gives the owner read and write, the group read and others nothing,
        // which prints as rw-r-----.
        assertEquals("rw-r-----", PosixFilePermissions.toString(Files.getPosixFilePermissions(new File(path).toPath())));
        // chmod on a path that does not exist reports false.
        assertFalse(service.chmod(path + ".missing", 0640));
        assertEquals("hello", read(service.open(path, Fcntl.O_RDONLY, 0)));

        String created = new File(folder.getRoot(), "b.txt").getPath();
        // O_WRONLY | O_CREAT creates the file with mode 0600, which is checked below as rw-------.
        ParcelFileDescriptor fd = service.open(created, Fcntl.O_WRONLY | Fcntl.O_CREAT, 0600);
        try (OutputStream out = new FileOutputStream(fd.getFileDescriptor())) {
            out.write("new".getBytes());
        }
        // The stream writes through the descriptor's FileDescriptor, and the ParcelFileDescriptor
        // is closed on its own; fsync runs before cat reads the file back.
        fd.close();
        service.fsync();
        assertEquals("new", service.cat(created));
        assertEquals("rw-------", PosixFilePermissions.toString(Files.getPosixFilePermissions(new File(created).toPath())));
        // open on a missing path without O_CREAT returns null.
        assertNull(service.open(created + ".missing", Fcntl.O_RDONLY, 0));
    }

    @Test
    public void commandsChildrenParamsAndServices() throws Exception {
        // su returns the shell's exit status, so exit 3 yields 3, and exec returns standard output
        // including the trailing newline.
        assertEquals(0, service.su("exit 0"));
        assertEquals(3, service.su("exit 3"));
        assertEquals("hi\n", service.exec("echo hi"));

        File script = folder.newFile("child.sh");
        // The script prints its own pid through $$, so the expected text built from child.pid
        // proves that the pid shell returned is the script's process.
        Files.write(script.toPath(), "#!/bin/sh\necho from child $$\n".getBytes());
        assertTrue(service.chmod(script.getPath(), 0700));
        ReglinkNativeService.ChildProcess child = service.shell(script.getPath());
        assertEquals("from child " + child.pid + "\n", output(child));
        // run passes each argument separately, and echo joins them with one space.
        assertEquals("a b\n", output(service.run("/bin/echo", "a", "b")));

        service.setParam("galmero.native.test", "on");
        assertEquals("on", service.getParam("galmero.native.test"));
        // A value set with setParam is also visible through SystemProperties.get.
        assertEquals("on", SystemProperties.get("galmero.native.test", ""));
        assertEquals(0, service.sendCommand("reboot", "now"));
        // Each sendCommand is recorded on the platform's native service as name:content.
        assertEquals("[reboot:now]", platform.nativeService.commands.toString());

        ParcelFileDescriptor pty = service.createPty("sh");
        // Bytes written to the peer end held by the platform come out of the descriptor that
        // createPty returned; closing the peer lets readAllBytes in read reach the end of the
        // stream.
        try (OutputStream peer = new ParcelFileDescriptor.AutoCloseOutputStream(platform.nativeService.ptyPeer)) {
            peer.write("typed".getBytes());
        }
        assertEquals("typed", read(pty));

        // addService registers the hardware binder under a new name, and a change made on the
        // object is seen through ServiceManager, which shows that the same object was registered.
        service.addService("galmero.test", platform.hardware);
        platform.hardware.setUsbMode("host");
        assertEquals("host", IHardwareService.Stub.asInterface(ServiceManager.getService("galmero.test")).getUsbMode());
    }

    @Test
    public void remoteInfoRecordsTheCallingProcess() throws Exception {
        // The calling pid is set to this JVM's own pid, so /proc/<pid>/cmdline exists for the
        // manager to read as the process name.
        int pid = (int) ProcessHandle.current().pid();
        ShadowBinder.setCallingPid(pid);
        RemoteInfoManager manager = RemoteInfoManager.getInstance();
        RemoteInfoManager.RemoteInfo info = manager.add(platform.hardware);
        assertEquals(pid, info.pid);
        assertEquals(new String(Files.readAllBytes(new File("/proc/" + pid + "/cmdline").toPath())), info.processName);
        // With the calling pid changed to 1, adding the same binder again still reports the first
        // pid, so a second add of a known binder keeps the existing record.
        ShadowBinder.setCallingPid(1);
        assertEquals(pid, manager.add(platform.hardware).pid);
        assertEquals(info, manager.get(platform.hardware));
        manager.remove(platform.hardware);
        assertNull(manager.get(platform.hardware));
    }

    @Test
    public void buildPropReadsThePlatformFile() throws Exception {
        // The build prop file holds one key=value pair per line, and a missing key returns the
        // given default.
        device.file("/system/bin/reglink_build.prop", "ro.galmero.model=x25\nro.galmero.mcu=1.2\n");
        assertEquals("x25", BuildProp.getString("ro.galmero.model", ""));
        assertEquals("1.2", BuildProp.getString("ro.galmero.mcu", ""));
        assertEquals("none", BuildProp.getString("ro.galmero.missing", "none"));
    }

    @Test
    public void apLogsAreCopiedToTheFirstWritableStorage() throws Exception {
        // Before any log directory exists, the copy reports false.
        assertFalse(ApLogUtils.copyApLogToUsbStorage(context));
        device.file("/data/logs/aplogs/main.log", "log line");
        device.dir("/mnt/external_sd");
        device.dir("/mnt/sdcard");
        // Both storage directories exist, but only the first, /mnt/external_sd, receives the copy
        // along with an aplog_.txt file, and /mnt/sdcard is left untouched.
        assertTrue(ApLogUtils.copyApLogToUsbStorage(context));
        assertEquals("log line", new String(Files.readAllBytes(new File("/mnt/external_sd/aplogs/main.log").toPath())));
        assertTrue(new File("/mnt/external_sd/aplogs/aplog_.txt").exists());
        assertFalse(new File("/mnt/sdcard/aplogs").exists());
    }

    @Test
    public void systemPropertiesSetAndGet() {
        SystemProperties.set("galmero.prop.number", "42");
        SystemProperties.set("galmero.prop.flag", "true");
        SystemProperties.set("galmero.prop.text", "abc");
        assertEquals("42", SystemProperties.get("galmero.prop.number", ""));
        assertEquals(42, SystemProperties.getInt("galmero.prop.number", 0));
        // A value that is set but not numeric reads as 0, not as the default of 5; the default is
        // used only for keys that are not set.
        assertEquals(0, SystemProperties.getInt("galmero.prop.text", 5));
        assertTrue(SystemProperties.getBoolean("galmero.prop.flag", false));
        assertEquals("def", SystemProperties.get("galmero.prop.unset", "def"));
        assertEquals(7, SystemProperties.getInt("galmero.prop.unset", 7));
        assertTrue(SystemProperties.getBoolean("galmero.prop.unset", true));

        // With the reflected getBoolean method cleared, getBoolean yields false even though the
        // flag is true; the finally block puts the method back so later tests see the normal
        // lookup.
        Method getBoolean = SystemProperties.getBooleanMethod;
        SystemProperties.getBooleanMethod = null;
        try {
            assertFalse(SystemProperties.getBoolean("galmero.prop.flag", false));
        } finally {
            SystemProperties.getBooleanMethod = getBoolean;
        }
    }
}
